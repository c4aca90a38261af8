/*
 * Collects a report about an item and sends it to the server through the "tipoff/commit" request,
 * then closes itself on success. The caller supplies the item's type and id through start, and
 * both go into the request unchanged. The radio listener sets the shared reason field, the text
 * watcher caps the length of the description, and commit reads both to decide whether to send. A
 * progress dialog covers the request and is dismissed on either outcome.
 */
package com.tortatix.esports.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.StringConstants;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class ReportActivity extends BaseActivity {
    private static final String TAG = "ReportActivity";
    private RadioGroup rg;
    private EditText content;
    private TextView commitBtn;
    private String reason;
    private String type;
    private String id;

    /**
     * Both extras are read back in init under the same keys; a missing extra leaves the field
     * null, and null is passed on to the report call.
     */
    public static void start(Context c, String type, String id) {
        Intent in = new Intent(c, ReportActivity.class);
        in.putExtra("type", type);
        in.putExtra("id", id);
        c.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_act_layout);
        init();
        setListener();
    }

    private void init() {
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        initTitle(R.string.report);
        rg = (RadioGroup) findViewById(R.id.report_rg);
        content = (EditText) findViewById(R.id.edit_content);
        commitBtn = (TextView) findViewById(R.id.text_submit);
    }

    private void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked button into the reason code sent to the server. Any other id
                // leaves the previous reason unchanged. The field stays null until a button is
                // checked, and commit rejects a null reason.
                switch (checkedId) {
                    case R.id.ad_rb:
                        reason = "0";
                        break;
                    case R.id.salacious_rb:
                        reason = "1";
                        break;
                    case R.id.other_rb:
                        reason = "2";
                        break;
                }
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(TAG, "onTextChanged start = " + start + "  count=" + count + "  before" + before + "  s=" + s.toString());
                // Text over the limit is cut back to its first MAX_REPORT_LENGTH characters. With
                // a limit of 200, pasting to 205 keeps characters 0 to 199. Calling setText here
                // fires this watcher again, but the new text is exactly at the limit, so the check
                // fails and the recursion stops.
                if (s.length() > StringConstants.MAX_REPORT_LENGTH) {
                    ToastUtils.getInstance(ReportActivity.this).showToast(R.string.comment_length_limit);
                    CharSequence newCharSequence = s.subSequence(0, StringConstants.MAX_REPORT_LENGTH);
                    content.setText(newCharSequence);
                    // After setText the cursor would otherwise go back to the start, so it is
                    // moved to the end of the trimmed text.
                    content.setSelection(newCharSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // A reason must be chosen first. Text is required only for reason "2"; with other reasons
        // an empty description is sent as an empty string.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.getInstance(this).showToast(R.string.no_choose_reason);
        } else if ("2".equals(reason) && TextUtils.isEmpty(content.getText().toString())) {
            ToastUtils.getInstance(this).showToast(R.string.no_report_content);
        } else {

            // The dismiss call in both success and fail makes sure the progress dialog never
            // outlives the request.
            ProgressUtils.showProgress(this, getString(R.string.commit_progress));
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getCommonAPIService().report(type,
                    id, reason, content.getText().toString()), "tipoff/commit", false).subscribe(new SimpleNetSubscriber<EmptyBean>(this, "tipoff/commit") {
                @Override
                protected void success(EmptyBean bean, String msg) {
                    super.success(bean, msg);
                    ToastUtils.getInstance(ReportActivity.this).showToast(R.string.report_success);
                    ProgressUtils.dismissProgress();
                    // The screen closes only on success, so after a failure the user's choice and
                    // text are still there to retry.
                    finish();
                }

                @Override
                protected void fail(int code, String msg) {
                    super.fail(code, msg);
                    ProgressUtils.dismissProgress();
                }
            });
        }
    }
}
