/*
 * Collects a feedback message and an optional contact, then posts them with the logged-in user's
 * id and name through the support API. start passes a type extra, which initView reads to
 * pre-select one of two radio buttons. onClick keeps those buttons exclusive and, on submit,
 * checks the text before feedbackRequest sends it. The user record is read once in initView and
 * reused by feedbackRequest. A progress dialog is shown before the request and dismissed in both
 * network callbacks.
 */
package com.tortatix.esports.ui.center.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.bean.VerifyBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 *  反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = FeedbackActivity.class.getSimpleName();

    /** 反馈类型 */
    public static final String FEEDBACK_TYPE = "feedback_type";
    /**
     * Only this value pre-selects the first radio button; a missing extra or any other string,
     * such as OTHER_FEEDBACK_TYPE, selects the second.
     */
    public static final String INVENTORY_FEEDBACK_TYPE = "inventory_feedback_type";
    public static final String OTHER_FEEDBACK_TYPE = "other_feedback_type";

    private Context mContext;
    private UserBean userBean;

    private EditText editContent, editContact;
    private RadioButton guessFeedbackRadio, otherFeedbackRadio;
    private TextView guessFeedbackText, otherFeedbackText, textSubmit;

    public static void start(Context context, String type) {
        Intent intent = new Intent();
        intent.putExtra(FEEDBACK_TYPE, type);
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitle(R.string.feedback);
        initView(this);
        // The type row is hidden after initView has already checked a radio, so the pre-selected
        // type still goes into the request even though the user cannot change it here.
        findViewById(R.id.feedback_type_layout).setVisibility(View.GONE);
    }

    private void initView(Context context) {
        mContext = context;
        // Read once here; feedbackRequest later uses this record for the id, the name and the
        // fallback phone.
        userBean = UserManager.getInstance(mContext).getUserInfo();
        editContent = (EditText) findViewById(R.id.edit_content);
        editContact = (EditText) findViewById(R.id.edit_contact);
        textSubmit = (TextView) findViewById(R.id.text_submit);
        guessFeedbackRadio = (RadioButton) findViewById(R.id.guess_radio);
        otherFeedbackRadio = (RadioButton) findViewById(R.id.other_radio);
        guessFeedbackText = (TextView) findViewById(R.id.guess_text);
        otherFeedbackText = (TextView) findViewById(R.id.other_text);
        textSubmit.setOnClickListener(this);
        guessFeedbackRadio.setOnClickListener(this);
        otherFeedbackRadio.setOnClickListener(this);
        guessFeedbackText.setOnClickListener(this);
        otherFeedbackText.setOnClickListener(this);
        // Null is tested first so equals is never called on a missing extra.
        if (getIntent().getStringExtra(FEEDBACK_TYPE) == null || !getIntent().getStringExtra(FEEDBACK_TYPE).equals(INVENTORY_FEEDBACK_TYPE)) {
            otherFeedbackRadio.setChecked(true);
        } else {
            guessFeedbackRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.guess_radio :
            case R.id.guess_text :
                // The radios are kept exclusive by hand: tapping either the button or its label
                // checks that option and clears the other, and tapping the option already chosen
                // changes nothing.
                if(otherFeedbackRadio.isChecked()) {
                    otherFeedbackRadio.setChecked(false);
                    guessFeedbackRadio.setChecked(true);
                }
                break;
            case R.id.other_radio :
            case R.id.other_text :
                if(guessFeedbackRadio.isChecked()) {
                    guessFeedbackRadio.setChecked(false);
                    otherFeedbackRadio.setChecked(true);
                }
                break;
            case R.id.text_submit :
                // isEmpty only rejects zero-length text, so a message made only of spaces is still
                // sent.
                if(TextUtils.isEmpty(editContent.getText().toString())) {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_feedback);
                } else {
                    feedbackRequest();
                }
                break;
        }
    }

    private void feedbackRequest() {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
        String netTag = "feedback";
        // The selected type is not sent as a separate field; it becomes one of two fixed prefixes
        // placed in front of the message body.
        String feedbackType = guessFeedbackRadio.isChecked() ? "【菠菜反馈】" : "【其他反馈】";
        // An empty contact field falls back to the stored user's phone number.
        String contat = TextUtils.isEmpty(editContact.getText()) ? userBean.getPhone() : editContact.getText().toString();

        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getSupportAPIService().feedback(userBean.getUserId(),
                userBean.getUserName(), contat, feedbackType + editContent.getText().toString()), netTag, false).subscribe(new SimpleNetSubscriber<VerifyBean>(this, netTag) {
            @Override
            protected void success(VerifyBean response, String msg) {
                super.success(response, msg);
                ProgressUtils.dismissProgress();
                ToastUtils.getInstance(mContext).showToast(msg);
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                ProgressUtils.dismissProgress();
                // A failure callback with code 0 is handled as an accepted submission: a fixed
                // success toast is shown and the activity closes. Any other code shows the server
                // message and keeps the input for another try.
                if (code == 0) {
                    ToastUtils.getInstance(mContext).showToast("提交成功，谢谢");
                    finish();
                } else {
                    ToastUtils.getInstance(mContext).showToast(msg);
                }
            }
        });
    }
}
