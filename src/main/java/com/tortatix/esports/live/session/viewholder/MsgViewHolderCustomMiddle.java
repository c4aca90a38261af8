/*
 * Renders a middle attachment as a single styled text line. bindContentView sets the content and
 * picks colours from the attachment's type, and the holder reports itself as a middle item and
 * hides the sender name.
 */
package com.tortatix.esports.live.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;
import com.tortatix.esports.live.session.extension.MiddleCustomAttachment;

public class MsgViewHolderCustomMiddle extends MsgViewHolderBase {

    protected TextView text_content;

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
        MiddleCustomAttachment attachment = (MiddleCustomAttachment) message.getAttachment();
        int type = attachment.type;
        String content = attachment.content;
        text_content.setText(content);
        // Type 1 is dim text on a transparent background and type 2 is white on red. Other types
        // change only the text, leaving the colours as they were.
        if (type == 1) {
            text_content.setTextColor(context.getResources().getColor(R.color.white_30));
            text_content.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }else if(type == 2){
            text_content.setTextColor(context.getResources().getColor(R.color.white));
            text_content.setBackgroundColor(context.getResources().getColor(R.color.red_ff2e2f));
        }
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    public void setNameTextView() {
        // Unlike the census and KDA holders, no name text is set here.
        nameTextView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
