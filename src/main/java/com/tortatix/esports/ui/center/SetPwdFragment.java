/*
 * Sets or resets the account password after a verification-code step. The arguments supply the
 * account, the code and isModify. isModify selects resetPassword, which sends the new password and
 * code, or setPassword, which also sends the account. The password is validated locally and
 * encrypted with EncryptUtil.vcodeEncrypt before sending. On success the user is marked as having
 * a password and the host activity closes.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.utils.EncryptUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.InputRuleUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.VcodeBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.top.TopBarWrapper;

public class SetPwdFragment extends BaseTitleFragment {
	
	private static String TAG = SetPwdFragment.class.getSimpleName();
	
	protected TopBarWrapper mTopBarWrapper;
	private Context mContext;
	private EditText editPwd;
	private TextView textFinish;
	/**
	 * Read from the arguments; account is sent only when isModify is false.
	 */
	private String account;
	private String vcode;
	private boolean isModify;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setpwd;
	}

	@Override
	protected void init() {
		setTitleStr(R.string.set_pwd);
		initData();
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
	
	private void initData() {
		Bundle bundle = getArguments();
		account = bundle.getString("account");
		vcode = bundle.getString("vcode");
		// getBoolean returns false when the key is absent, so setPassword is the default path.
		isModify = bundle.getBoolean("isModify");
	}
	
	private void initView() {
		mContext = getActivity();
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		textFinish = (TextView) findViewById(R.id.text_finish);
		
		editPwd.setFocusable(true);
		editPwd.setFocusableInTouchMode(true);
		editPwd.requestFocus();
		
		textFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Invalid passwords only show a toast, and no request or progress dialog starts.
				if (!InputRuleUtils.isPasswordAvailable(editPwd.getText().toString())) {
					ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_pwd);
				}else {
					setPwdRequest();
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

	private void setPwdRequest() {
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
		String netTag = "set_pwd";
		// When isModify is true, resetPassword is called without the account; when false,
		// setPassword is called with it. Both encrypt the field text at the moment the request is
		// built.
		DataProvider.getNormalNetObservable((isModify ?
				RetrofitManager.getInstance(mContext).getUserAPIService()
					.resetPassword(EncryptUtil.vcodeEncrypt(editPwd.getText().toString()), vcode) :
				RetrofitManager.getInstance(mContext).getUserAPIService()
					.setPassword(account, EncryptUtil.vcodeEncrypt(editPwd.getText().toString()), vcode)
				),
				netTag,
				false)
		.subscribe(new SimpleNetSubscriber<VcodeBean>(this, netTag) {

			@Override
			protected void success(VcodeBean rel, String msg) {
				super.success(rel, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("密码修改" + msg);
				// Records locally that a password now exists, whichever of the two requests was
				// sent.
				UserManager.getInstance(mContext).savehasPwd(true);
				
				// Closes the whole activity, not just this fragment, and sets no result code.
				getActivity().finish();
			}

			@Override
			protected void fail(int code, String msg) {
				super.fail(code, msg);
				ProgressUtils.dismissProgress();
			}
		});
	}
}
