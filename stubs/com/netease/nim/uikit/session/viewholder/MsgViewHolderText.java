// Stand-in for the NetEase IM UI kit's text message view holder.
package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        bodyTextView.setTextColor(0xffffffff);
        bodyTextView.setBackgroundColor(0xff2a2c33);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        bodyTextView.setPadding(padding, padding, padding, padding);
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setText(message.getContent());
    }
}
