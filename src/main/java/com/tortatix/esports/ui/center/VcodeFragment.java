/*
 * Runs the SMS verification-code step shared by the register, password-reset, bind-phone and
 * unbind-phone flows, with the flow picked by the "action" argument. init reads the arguments,
 * wires the views and asks the server for a code; the value the server returns is kept in
 * encryptCode. On verify, the typed code is passed through EncryptUtil.vcodeEncrypt and compared
 * locally with that value, and only on a match does goToNext act. Register and reset hand
 * encryptCode on to the next fragment through the host TopBarWrapper, while bind and unbind send
 * their own request and close the activity. A 60-second CountDownTimer keeps the resend button
 * disabled after each code that arrives.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tortatix.esports.bean.VerifyBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.top.TopBarWrapper;

public class VcodeFragment extends BaseTitleFragment {
	private static String TAG = VcodeFragment.class.getSimpleName();
	protected TopBarWrapper mTopBarWrapper;
	private TextView textPhone;
	private EditText editVcode;
	private ImageView imageClear;
	private TextView textReplay;
	private TextView textVerify;

	private String phoneNum;
	private String password;
	/**
	 * Set only when a code request succeeds with a non-null bean; until then it is null, so
	 * checkVcode returns false and the verify button only shows the wrong-code toast.
	 */
	private String encryptCode;
	/**
	 * Expected to be "register", "find_pwd", "bind_phone" or "unbind_phone"; any other value makes
	 * goToNext do nothing.
	 */
	private String action;
	private boolean isModify;

	private Context mContext;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vcode;
	}

	@Override
	protected void init() {
		setTitleStr(R.string.input_vcode);
		initData();
		initView();
		// 初始调用一次，其余点击重发调用
		vcodeRequest();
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
	 * Called only after checkVcode has matched the typed code against encryptCode.
	 */
	public void goToNext() {
		if (mTopBarWrapper != null) {
			editVcode.clearFocus();
			Bundle bundle = new Bundle();
			if (action.equals("register")) {
				bundle.putString("action", "register");
				bundle.putString("phone", phoneNum);
				bundle.putString("password", password);
				// The next screen receives the server-supplied value, not the digits the user
				// typed.
				bundle.putString("vcode", encryptCode);
				mTopBarWrapper.replaceFragment(SetNicknameFragment.class, bundle);
			} else if (action.equals("find_pwd")) {
				bundle.putString("account", phoneNum);
				bundle.putString("vcode", encryptCode);
				bundle.putBoolean("isModify", isModify);
				mTopBarWrapper.replaceFragment(SetPwdFragment.class, bundle);
			} else if (action.equals("bind_phone")) {
				bindPhoneRequest();
			} else if (action.equals("unbind_phone")) {
				unbindPhoneRequest();
			}
		}
	}

	private void initData() {
		Bundle bundle = getArguments();
		action = bundle.getString("action");
		phoneNum = bundle.getString("phone");
		password = bundle.getString("password");
		// getBoolean yields false when the caller did not supply "isModify".
		isModify = bundle.getBoolean("isModify");
	}

	private void initView() {
		mContext = getActivity();
		textPhone = (TextView) findViewById(R.id.text_phone);
		editVcode = (EditText) findViewById(R.id.edit_vcode);
		imageClear = (ImageView) findViewById(R.id.image_clear);
		textReplay = (TextView) findViewById(R.id.text_replay);
		textVerify = (TextView) findViewById(R.id.text_verify);
		// Shows the masked number from InputRuleUtils.getSecretPhone, not the raw phoneNum.
		textPhone.setText(
				"您的手机 " + InputRuleUtils.getSecretPhone(phoneNum) + "\n会收到一条含有4位数字验证码的短信");

		editVcode.setFocusable(true);
		editVcode.setFocusableInTouchMode(true);
		editVcode.requestFocus();

		textReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vcodeRequest();
			}
		});
		textVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkVcode())
					goToNext();
				else {
					ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_vcode);
				}
			}
		});
		imageClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editVcode.setText(null);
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
	 * 校验验证码是否合法
	 */
	private boolean checkVcode() {
		// Empty input is rejected without calling the encryptor; otherwise the encrypted input
		// must equal encryptCode exactly.
		String vCode = editVcode.getText().toString();
		if (!TextUtils.isEmpty(vCode)) {
			String code = EncryptUtil.vcodeEncrypt(vCode);
			if (code.equals(encryptCode)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Counts 60000 ms down in 1000 ms ticks, and onTick shows whole seconds by integer division
	 * (59999 ms shows 59). It starts only on a successful code response, and onFinish re-enables
	 * resend.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			textReplay.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		public void onFinish() {
			textReplay.setEnabled(true);
			textReplay.setText("重发");
		}
	};

	/**
	 * 发送验证码请求
	 */
	private void vcodeRequest() {
		// The progress dialog is dismissed in both success and fail, so every path closes it.
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_request_vcode));
		final String netTag = "vcode";
		DataProvider
				.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().requestVcode(phoneNum), netTag, false)
				.subscribe(new SimpleNetSubscriber<VcodeBean>(this, netTag) {
			@Override
			protected void success(VcodeBean vcodeBean, String msg) {
				super.success(vcodeBean, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("发送验证码" + msg);
				// With a null bean, encryptCode keeps its earlier value and the countdown does not
				// start, so resend stays enabled.
				if (vcodeBean != null) {
					encryptCode = vcodeBean.getVcode();
					// Calling start again restarts the countdown from 60 seconds.
					timer.start();
					textReplay.setEnabled(false);
				}
			}

			@Override
			protected void fail(int code, String msg) {
				super.fail(code, msg);
				ProgressUtils.dismissProgress();
			}
		});
	}

	/**
	 * 绑定手机请求
	 */
	private void bindPhoneRequest() {
		// Sends the phone number together with encryptCode; on success the number is stored in
		// UserManager and the whole activity is closed.
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
		final String netTag = "phone_bind";
		DataProvider.getNormalNetObservable(
				RetrofitManager.getInstance(mContext).getUserAPIService().bindPhone(phoneNum, encryptCode), netTag, false)
				.subscribe(new SimpleNetSubscriber<VerifyBean>(this, netTag) {
			@Override
			protected void success(VerifyBean verifyBean, String msg) {
				super.success(verifyBean, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("绑定手机" + msg);
				UserManager.getInstance(mContext).savePhone(phoneNum);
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
	 * 解绑手机请求
	 */
	private void unbindPhoneRequest() {
		ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
		final String netTag = "phone_unbind";
		DataProvider
				.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().unbindPhone(encryptCode), netTag, false)
				.subscribe(new SimpleNetSubscriber<VerifyBean>(this, netTag) {
			@Override
			protected void success(VerifyBean verifyBean, String msg) {
				super.success(verifyBean, msg);
				ProgressUtils.dismissProgress();
				ToastUtils.getInstance(mContext).showToast("解绑手机" + msg);
				// Unbinding stores an empty string as the saved phone.
				UserManager.getInstance(mContext).savePhone("");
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
