/*
 * Shows a plain text message. bindContentView finds the text view and fills it from
 * getDisplayText, which reads the "text" entry of message.content.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;

public class HistoryViewHolderText extends HistoryViewHolderBase {
    private TextView textContent;
    private Context mContext;

    public HistoryViewHolderText(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_text;
    }

    /**
     * Left empty because the text view lookup is done in bindContentView on every bind.
     */
    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        textContent = (TextView) findViewById(R.id.text_content);
        textContent.setText(getDisplayText());
    }

    /**
     * Both background hooks return 0 instead of a drawable resource id.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Protected so that a subclass can change the shown text. The "text" entry must be a String,
     * or the cast throws.
     */
    protected String getDisplayText() {
        String text = (String)message.content.get("text");
        return text;
    }

    /**
     * Shows the left avatar from avatar_url with uikit_live_zhibo as the drawable argument, and
     * hides the right avatar.
     */
    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(mContext).loadCircleImageToView(mContext, message.avatar_url, avatarLeft,
                R.drawable.uikit_live_zhibo);
    }
}
