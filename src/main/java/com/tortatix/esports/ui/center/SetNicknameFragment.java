/*
 * Collects a nickname and, depending on the "action" argument, finishes a phone registration,
 * finishes a third-party registration, or changes the current user's nickname. initData reads the
 * arguments and sets the title. initView wires the clear, finish and back buttons. The finish
 * handler validates the nickname and then calls one of three request methods. Each request shows a
 * progress dialog, subscribes through DataProvider, and dismisses the dialog on both success and
 * fail. After either registration succeeds, the returned user is stored, the device is reported
 * for push, and the host activity finishes with result code 2.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.DeviceUtil;
import com.tools.utils.EncryptUtil;
import com.tools.utils.ToastUtils;
import com.umeng.message.UmengRegistrar;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.InputRuleUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.top.TopBarWrapper;

public class SetNicknameFragment extends BaseTitleFragment {
	
	private static String TAG = SetNicknameFragment.class.getSimpleName();
	
	/**
	 * Set only when the host activity implements TopBarWrapper; otherwise it stays null and goBack
	 * and finish do nothing.
	 */
	protected TopBarWrapper mTopBarWrapper;
	private Context mContext;
	private EditText editNickname;
	private ImageView imageClear;
	private TextView textFinish;
	
	/**
	 * Mode selector from the arguments. With "register", "third_register" or "change_nickname" a
	 * request is sent; any other non-empty value still validates the nickname but sends no
	 * request.
	 */
	private String action;
	/**
	 * Earlier registration steps supply these, and only registerRequest uses them; the password is
	 * encrypted only when it is sent.
	 */
	private String phoneNum;
	private String password;
	private String vCode;

	/**
	 * Third-party identity values that only thirdLoginRequest uses.
	 */
	private String thirdType;
	private String openId;
	private String thirdAvatar;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setnickname;
	}

	@Override
	protected void init() {
		// Arguments are read first, so the title is set from action before the views are wired.
		initData();
		initView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is resolved once here rather than on every navigation call.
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
		// The arguments Bundle is dereferenced directly, so the fragment must be created with one;
		// a missing key just gives null.
		Bundle bundle = getArguments();
		action = bundle.getString("action");
		phoneNum = bundle.getString("phone");
		password = bundle.getString("password");
		vCode = bundle.getString("vcode");
		
		thirdType = bundle.getString("third_type");
		openId = bundle.getString("open_id");
		thirdAvatar = bundle.getString("third_avatar");
		
		// Both registration modes share one title; an empty or unknown action leaves the title as
		// the base class set it.
		if (!TextUtils.isEmpty(action)) {
			if(action.equals("register")
					|| action.equals("third_register")) {
				setTitleStr(R.string.set_nickname);
			}else if(action.equals("change_nickname")) {
				setTitleStr(R.string.change_nickname);
			}
		}
		
	}
	
	private void initView() {
		mContext = getActivity();
		
		editNickname = (EditText) findViewById(R.id.edit_nickname);
		imageClear = (ImageView) findViewById(R.id.image_clear);
		textFinish = (TextView) findViewById(R.id.text_finish);
		
		editNickname.setFocusable(true);
		editNickname.setFocusableInTouchMode(true);
		editNickname.requestFocus();
		
		imageClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editNickname.setText(null);
			}
		});
		
		textFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no action, a tap does nothing at all, not even validation. Otherwise an
				// invalid nickname only shows a toast and no request starts.
				if (!TextUtils.isEmpty(action)) {
					if (!InputRuleUtils.isUsernameAvailable(editNickname.getText().toString())) {
						ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_username);
					}else {
						if(action.equals("register")) {
							registerRequest();
						}else if(action.equals("change_nickname")) {
							changenickRequest();
						}else if(action.equals("third_register")) {
							thirdLoginRequest();
						}
					}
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

	/**
	 * Sends the phone, the encrypted password, the typed nickname and the verification code; the
	 * nickname is read when the request is built.
	 */
	private void registerRequest() {
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_register));
		String netTag = "register";
		DataProvider.getNormalNetObservable(
				RetrofitManager.getInstance(mContext).getUserAPIService().requestRegister(
						phoneNum,
						EncryptUtil.vcodeEncrypt(password),
						editNickname.getText().toString(),
						vCode),
				netTag,
				false)
		.subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {
			@Override
			protected void success(UserBean userBean, String msg) {
				super.success(userBean, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("注册" + msg);
				
				// The user is saved before the device report goes out and before the activity
				// closes.
				UserManager.getInstance(mContext).saveUserInfo(userBean);

				sendDeviceInfo();
				
				// Result code 2 is what the launching activity receives; thirdLoginRequest sets
				// the same code.
				getActivity().setResult(2);
				getActivity().finish();
			}
			
			@Override
			protected void fail(int code, String msg) {
				super.fail(code, msg);
				// On failure only the dialog is dismissed, so the screen stays open for another
				// attempt.
				ProgressUtils.dismissProgress();
			}
		});
	}
	
	/**
	 * Sends only the new nickname.
	 */
	private void changenickRequest() {
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
		String netTag = "set_info";
		DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService()
				.changeNickname(editNickname.getText().toString()),
				netTag,
				false)
		.subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {

			@Override
			protected void success(UserBean userBean, String msg) {
				super.success(userBean, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("昵称修改" + msg);
				// The stored name is read from the text field again, not from userBean, so it is
				// whatever the field holds when the response arrives.
				UserManager.getInstance(mContext).saveUserName(editNickname.getText().toString());
				// Closes the host activity directly, without setting a result code.
				getActivity().finish();
			}

			@Override
			protected void fail(int code, String msg) {
				super.fail(code, msg);
				ProgressUtils.dismissProgress();
			}
		});
	}

	/**
	 * Registers the third-party identity with the typed nickname and the avatar taken from the
	 * arguments.
	 */
	private void thirdLoginRequest() {
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
		String netTag = "login_third";
		DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService()
				.thirdLogin(thirdType, openId, editNickname.getText().toString(), thirdAvatar),
				netTag,
				false)
		.subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {

			@Override
			protected void success(UserBean userBean, String msg) {
				super.success(userBean, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("第三方注册" + msg);
				UserManager.getInstance(mContext).saveUserInfo(userBean);

				sendDeviceInfo();

				getActivity().setResult(2);
				getActivity().finish();
			}

			@Override
			protected void fail(int code, String msg) {
				super.fail(code, msg);
				ProgressUtils.dismissProgress();
			}
		});
	}

	/**
	 * Reports the push registration id and the device id, and is skipped when the fragment is no
	 * longer attached.
	 */
	private void sendDeviceInfo() {
		if (getActivity() != null) {
			String device_token = UmengRegistrar.getRegistrationId(getActivity());
			String device_id = DeviceUtil.getDeviceId(getActivity());

			DataProvider.getNormalNetObservable(
					RetrofitManager.getInstance(getActivity()).getCommonAPIService()
							.regDevice(device_token, device_id),
					"client/bootscreen", false)
					.subscribe(new SimpleNetSubscriber<EmptyBean>(this, "push/reg_device") {
								   @Override
								   protected void success(EmptyBean emptyBean, String msg) {
									   super.success(emptyBean, msg);
								   }

								   // This callback is empty and does not call super, so a failed
								   // report stays silent and does not affect the finished
								   // registration.
								   @Override
								   protected void fail(int code, String msg) {
								   }
							   }
					);
		}
	}
}
