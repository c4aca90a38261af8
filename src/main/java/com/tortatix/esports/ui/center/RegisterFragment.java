/*
 * Runs the first step of registration. It reads a phone number and a password, checks them
 * locally, asks the server to verify the phone, and on success replaces itself with VcodeFragment
 * with action "register", the phone and the password. All navigation goes through the host
 * activity when it implements TopBarWrapper; otherwise goBack, finish and goToNext do nothing.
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

public class RegisterFragment extends BaseTitleFragment {
    private static String TAG = RegisterFragment.class.getSimpleName();
    private TextView textNext;
    private EditText editPhone, editPwd;
    private Context mContext;
    protected TopBarWrapper mTopBarWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured once here; a host that is not a TopBarWrapper leaves mTopBarWrapper
        // null.
        if (getActivity() instanceof TopBarWrapper) {
            this.mTopBarWrapper = ((TopBarWrapper) getActivity());
        }
    }

    public void goBack() {
        if (this.mTopBarWrapper != null) {
            this.mTopBarWrapper.goBack();
        }
    }

    public void finish() {
        if (this.mTopBarWrapper != null) {
            this.mTopBarWrapper.finish();
        }
    }

    public void goToNext(String phone, String password) {
        if (this.mTopBarWrapper != null) {
            // Focus is cleared from both fields before the fragment is replaced.
            editPhone.clearFocus();
            editPwd.clearFocus();
            Bundle bundle = new Bundle();
            bundle.putString("action", "register");
            bundle.putString("phone", phone);
            bundle.putString("password", password);
            mTopBarWrapper.replaceFragment(VcodeFragment.class, bundle);
        }
    }

    @Override
    protected void init() {
        setTitleStr(R.string.register);
        initView();
    }

    private void initView() {
        mContext = getActivity();
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editPwd = (EditText) findViewById(R.id.edit_pwd);
        textNext = (TextView) findViewById(R.id.text_next);
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the password, so each click shows at most one error
                // toast, and the request is sent only when both checks pass.
                if (!InputRuleUtils.isMobileNO(editPhone.getText().toString())) {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_phone);
                } else if (!InputRuleUtils.isPasswordAvailable(editPwd.getText().toString())) {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_wrong_pwd);
                } else {
                    verifyPhoneRequest();
                }
            }
        });
        // The title bar's back view uses the host's goBack instead of the default back handling.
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
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().verifyPhone(editPhone
                .getText().toString()), netTag, false).subscribe(new SimpleNetSubscriber<VerifyBean>(this, netTag) {
            @Override
            protected void success(VerifyBean rel, String msg) {
                super.success(rel, msg);
                ProgressUtils.dismissProgress();
                // The fields are read again when the response arrives, so any edit made while the
                // request was running is what gets passed on.
                goToNext(editPhone.getText().toString(), editPwd.getText().toString());
            }

            @Override
            protected void fail(int code, String msg) {
                // On failure only the progress dialog is dismissed; the user stays on this screen.
                super.fail(code, msg);
                ProgressUtils.dismissProgress();
            }
        });
    }
}
