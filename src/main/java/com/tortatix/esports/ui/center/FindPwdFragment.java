/*
 * First step of password recovery. The phone number is checked locally with
 * InputRuleUtils.isMobileNO and then sent to the account verification request while a progress
 * dialog shows. On success the number moves on to VcodeFragment through the host's TopBarWrapper.
 * On failure only the progress dialog is closed here. Navigation relies on the host implementing
 * TopBarWrapper: without it, both moving on after success and the back arrow do nothing.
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

/**
 * 找回密码第一步：输入手机号，服务器确认账号存在后进入 VcodeFragment（"find_pwd"），再到 SetPwdFragment。
 */
public class FindPwdFragment extends BaseTitleFragment {

    /**
     * Set in onCreate only when the host activity implements TopBarWrapper; otherwise it stays
     * null, and every use checks for that.
     */
    protected TopBarWrapper mTopBarWrapper;
    private Context mContext;
    private EditText editPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setphone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof TopBarWrapper) {
            mTopBarWrapper = (TopBarWrapper) getActivity();
        }
    }

    @Override
    protected void init() {
        setTitleStr("找回密码");
        // The activity serves as the context for the toasts, the progress dialog and the request.
        mContext = getActivity();
        editPhone = (EditText) findViewById(R.id.edit_phone);
        TextView textNext = (TextView) findViewById(R.id.text_next);
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number shows a toast and sends no request.
                if (InputRuleUtils.isMobileNO(editPhone.getText().toString())) {
                    verifyAccountRequest();
                } else {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_phone);
                }
            }
        });
        // backView is inherited from BaseTitleFragment; its click goes to the host's goBack.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopBarWrapper != null) {
                    mTopBarWrapper.goBack();
                }
            }
        });
    }

    public void goToNext(String phone) {
        if (mTopBarWrapper != null) {
            Bundle bundle = new Bundle();
            // The action value "find_pwd" tells the next screen which flow it belongs to; phone
            // carries the verified number.
            bundle.putString("action", "find_pwd");
            bundle.putString("phone", phone);
            mTopBarWrapper.replaceFragment(VcodeFragment.class, bundle);
        }
    }

    private void verifyAccountRequest() {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_verify_phone));
        // The same tag is given to both DataProvider and SimpleNetSubscriber for this request.
        String netTag = "verify_account";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService()
                .verifyAccount(editPhone.getText().toString()), netTag, false)
                .subscribe(new SimpleNetSubscriber<VerifyBean>(this, netTag) {
                    @Override
                    protected void success(VerifyBean rel, String msg) {
                        // super.success runs first, so the base subscriber's handling happens
                        // before the progress dialog closes and navigation starts.
                        super.success(rel, msg);
                        ProgressUtils.dismissProgress();
                        // The field is read again when the reply arrives; the number is not kept
                        // from when the request was sent.
                        goToNext(editPhone.getText().toString());
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        // Only the progress dialog is closed here; everything else about the
                        // failure is left to the base fail.
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }
}
