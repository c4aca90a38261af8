/*
 * Tip row that uses the middle layout and shows the message's own content rather than an
 * attachment. Returning true from isMiddleItem marks it as a middle item for MsgViewHolderBase.
 */
package com.tortatix.esports.live.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;

/**
 * A tip message: its text as a notice in the middle of the room, without avatar or name.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView text_content;

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_middle;
    }

    @Override
    protected void inflateContentView() {
        text_content = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void bindContentView() {
        // getContent is the message text itself, so this row needs no attachment.
        text_content.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
