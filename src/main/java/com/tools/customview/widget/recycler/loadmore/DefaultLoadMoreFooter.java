/*
 * Builds, in code, a centred row with a small spinner and a grey label, and maps each footer state
 * to what that row shows. It starts in the complete state, so it takes no space until a load
 * begins.
 */
package com.tools.customview.widget.recycler.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;

/**
 * 默认底部：加载中显示转圈和文字，出错和没有更多时只显示文字，加载完成时收起
 */
public class DefaultLoadMoreFooter extends LoadMoreFooter {
    private LinearLayout content;
    private ProgressBar progressBar;
    /**
     * Protected, so a subclass can restyle the label; onStateChanged still overwrites its text in
     * the loading, error and no-more states.
     */
    protected TextView text;

    public DefaultLoadMoreFooter(Context context) {
        super(context);
        int padding = LayoutUtil.GetPixelByDIP(context, 12);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutUtil.GetPixelByDIP(context, 16),
                LayoutUtil.GetPixelByDIP(context, 16));
        lp.rightMargin = LayoutUtil.GetPixelByDIP(context, 8);
        content.addView(progressBar, lp);

        text = new TextView(context);
        text.setTextSize(13);
        text.setTextColor(Color.GRAY);
        content.addView(text);

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Width match_parent and height wrap_content; when the list hosts the footer in a row
        // container, it passes params of the same size.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(STATE_COMPLETE);
    }

    @Override
    protected void onStateChanged(int state) {
        // GONE rather than INVISIBLE, so in the complete state the row takes no height; the label
        // text is left as it was, since it is not shown.
        content.setVisibility(state == STATE_COMPLETE ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            text.setText("正在加载...");
        } else if (state == STATE_ERROR) {
            text.setText("加载失败，点击重试");
        } else if (state == STATE_NO_MORE) {
            text.setText("没有更多了");
        }
    }
}
