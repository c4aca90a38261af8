/*
 * Fallback row for custom messages. It inflates the text layout and finds its TextView once; each
 * bind then writes a fixed notice followed by the attachment's numeric type.
 */
package com.tortatix.esports.live.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;
import com.tortatix.esports.live.session.extension.CustomAttachment;

/**
 * A custom message of a type this version has no view for: says so, with the type.
 */
public class MsgViewHolderDefCustom extends MsgViewHolderBase {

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
        // The cast requires that this holder is only bound to messages whose attachment is a
        // CustomAttachment.
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        // The raw type number is shown, so the row still says which type arrived.
        textContent.setText("暂不支持的消息类型：" + attachment.getType());
    }
}
