/*
 * Asks for a phone number to bind, checks its format locally, and asks the server to verify it. On
 * success it replaces itself with VcodeFragment, passing action "bind_phone" and the number.
 * Navigation goes through the host activity only when that activity implements TopBarWrapper.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.InputRuleUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.VerifyBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.top.TopBarWrapper;

public class SetPhoneFragment extends BaseTitleFragment {
	
	private static String TAG = SetPhoneFragment.class.getSimpleName();
	
	protected TopBarWrapper mTopBarWrapper;
	private Context mContext;
	private EditText editPhone;
	private TextView textNext;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setphone;
	}

	@Override
	protected void init() {
		setTitleStr(R.string.phone_bind);
		initView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof TopBarWrapper) {
			mTopBarWrapper = (TopBarWrapper) getActivity();
		}
	}

	public void goBack() {
	    if (mTopBarWrapper != null) {
	        mTopBarWrapper.goBack();
	    }
	}
	
	public void finish() {
	    if (mTopBarWrapper != null) {
	        mTopBarWrapper.finish();
	    }
	}
	
	/**
	 * Without a TopBarWrapper host this does nothing, so a verified number leads to no next
	 * screen.
	 */
	public void goToNext(String phone) {
		if (mTopBarWrapper != null) {
			Bundle bundle = new Bundle();
			bundle.putString("action", "bind_phone");
			bundle.putString("phone", phone);
	        mTopBarWrapper.replaceFragment(VcodeFragment.class, bundle);
		}
	}
	
	private void initView() {
		mContext = getActivity();
		editPhone = (EditText) findViewById(R.id.edit_phone);
		textNext = (TextView) findViewById(R.id.text_next);
		
		editPhone.setFocusable(true);
		editPhone.setFocusableInTouchMode(true);
		editPhone.requestFocus();
		
		textNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a number that passes InputRuleUtils.isMobileNO reaches the server; any
				// other input shows a toast.
				if (InputRuleUtils.isMobileNO(editPhone.getText().toString())) {
					verifyPhoneRequest();
				}else {
					ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_phone);
				}
			}
		});
		
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void verifyPhoneRequest() {
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_verify_phone));
		String netTag = "verify_phone";
		DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService()
				.verifyPhone(editPhone.getText().toString()),
				netTag,
				false)
		.subscribe(new SimpleNetSubscriber<VerifyBean>(this, netTag) {

			@Override
			protected void success(VerifyBean rel, String msg) {
				super.success(rel, msg);
				ProgressUtils.dismissProgress();
				// The number is read from the field again when the response arrives, so the next
				// screen gets the current text.
				goToNext(editPhone.getText().toString());
			}

			@Override
			protected void fail(int code, String msg) {
				super.fail(code, msg);
				// On failure the user stays on this screen with the typed number kept.
				ProgressUtils.dismissProgress();
			}
		});
	}
}
