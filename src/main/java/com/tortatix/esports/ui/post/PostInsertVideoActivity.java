/*
 * Screen with one text field and a confirm button for a video link. A click checks the trimmed
 * text and either shows a hint, or sends the link on the RxBus and closes the screen.
 */
package com.tortatix.esports.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tortatix.esports.R;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 * 发帖时插入视频链接。确认后以事件 6（选中视频）把链接交给 PostPrePresenter。
 */
public class PostInsertVideoActivity extends BaseActivity implements View.OnClickListener {

    private EditText editUrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PostInsertVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_insert_video);
        initTitle("插入视频");
        editUrl = (EditText) findViewById(R.id.edit_video_url);
        // The activity is the click listener for this view only, so onClick does not need to check
        // v.
        findViewById(R.id.text_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url = editUrl.getText().toString().trim();
        // Rejects empty input and anything that does not start with the http_prefix string
        // resource. The check is case-sensitive, because startsWith is.
        if (TextUtils.isEmpty(url) || !url.startsWith(getString(R.string.http_prefix))) {
            toast(R.string.hint_invalid_video);
        } else {
            RxBus.getInstance().send(new RxEvent<>(6, url));
            finish();
        }
    }
}
