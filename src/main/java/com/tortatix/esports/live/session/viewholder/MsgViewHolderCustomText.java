/*
 * Shows a custom text attachment's value as plain message text, drawn as an incoming message with
 * a visible time and a fixed default avatar.
 */
package com.tortatix.esports.live.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;
import com.tortatix.esports.live.session.extension.TextCustomAttachment;

public class MsgViewHolderCustomText extends MsgViewHolderBase {

    private TextView textContent;

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_text;
    }
    @Override
    protected void inflateContentView() {
        textContent = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void bindContentView() {

        TextCustomAttachment attachment = (TextCustomAttachment) message.getAttachment();
        // The value is set as is, so an empty or null value simply shows no text.
        String content = attachment.getValue();
        textContent.setText(content);
    }


    @Override
    public void setNameTextView() {
        // The name stays hidden even though the sender account is written into it.
        nameTextView.setVisibility(View.GONE);
        //设置昵称
        nameTextView.setText(message.getFromAccount());

    }
    @Override
    public void setTimeTextView() {
        // The time is formatted from the message timestamp by the UI kit's TimeUtil.
        timeTextView.setVisibility(View.VISIBLE);
        String time = TimeUtil.getTimeShowString(message.getTime(), false);
        timeTextView.setText(time);
    }

    @Override
    public void setHeadImageView() {
        // Only the left avatar is shown, with a fixed drawable as the fallback.
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        avatarLeft.loadBuddyAvatarWithDefault(message.getFromAccount(), R.drawable.uikit_live_zhibo);
    }
}
