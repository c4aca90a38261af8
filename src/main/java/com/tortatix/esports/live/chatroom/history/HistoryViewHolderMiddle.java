/*
 * Renders a one-line notice in the history list. bindContentView reads the content and type
 * strings from message.content, sets the text, and picks one of three colour schemes from type.
 * isMiddleItem reports the row as a middle item to HistoryViewHolderBase.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;

import java.util.Map;

public class HistoryViewHolderMiddle extends HistoryViewHolderBase {

    protected LinearLayout layout_middle;
    protected TextView text_content;
    private Context context;

    public HistoryViewHolderMiddle(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_middle;
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    protected void inflateContentView() {
        layout_middle = (LinearLayout) findViewById(R.id.layout_middle);
        text_content = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> map = message.content;
        String json = map.toString();
        // type must be present, because equals is called on it. The text is set before the branch,
        // so the branches change only colours.
        String action_type = (String)map.get("type");
        String content = (String)map.get("content");
        text_content.setText(content);
        // "1" gives dim white_30 text with no backgrounds, "2" white text on a red_ff2e2f text
        // background, and any other value white text in a black_36 row. Every branch sets all
        // three colours, so each bind fully replaces the previous scheme.
        if (action_type.equals("1")) {
            layout_middle.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            text_content.setTextColor(context.getResources().getColor(R.color.white_30));
            text_content.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if (action_type.equals("2")) {
            layout_middle.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            text_content.setTextColor(context.getResources().getColor(R.color.white));
            text_content.setBackgroundColor(context.getResources().getColor(R.color.red_ff2e2f));
        } else {
            layout_middle.setBackgroundColor(context.getResources().getColor(R.color.black_36));
            text_content.setTextColor(context.getResources().getColor(R.color.white));
            text_content.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Returning true marks this holder as a middle item for the base class.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
