/*
 * Row for a plain chat message: shows the sender's name and avatar on the left and the "text"
 * value from the content map, with the time line always hidden.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;

public class HistoryViewHolderCommentText extends HistoryViewHolderBase {

    private TextView textContent;
    private Context mContext;

    // constructor
    public HistoryViewHolderCommentText(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.comment_message_item_text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        // The text view is looked up on every bind, since inflateContentView is left empty.
        textContent = (TextView) findViewById(R.id.text_content);
        textContent.setText(getDisplayText());
    }

    protected String getDisplayText() {
        // A missing "text" key gives null, and the view then shows no text; a non-String value
        // fails the cast.
        String content = (String) message.content.get("text");
        return content;
    }

    @Override
    public void setNameTextView() {
        nameTextView.setVisibility(View.VISIBLE);
        nameTextView.setText(message.sender_name);
    }

    @Override
    public void setTimeTextView() {
        // Replaces the base gap check, so chat rows never display a time.
        timeTextView.setVisibility(View.GONE);
    }

    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(mContext).loadCircleImageToView(mContext, message.avatar_url, avatarLeft, R.drawable.live_avatar_icon);
    }

}
