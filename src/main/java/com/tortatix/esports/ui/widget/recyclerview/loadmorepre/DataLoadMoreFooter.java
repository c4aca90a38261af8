/*
 * A load-more footer that keeps the default footer's behavior but colors its text with the
 * white_ff color. It registers the given listener as soon as it is constructed.
 */
package com.tortatix.esports.ui.widget.recyclerview.loadmorepre;

import android.content.Context;

import com.tools.customview.widget.recycler.loadmore.DefaultLoadMoreFooter;
import com.tools.customview.widget.recycler.loadmore.LoadMoreFooter;
import com.tortatix.esports.R;

public class DataLoadMoreFooter extends DefaultLoadMoreFooter
{
    public DataLoadMoreFooter(Context context, LoadMoreFooter.LoadMoreListener loadMoreListener)
    {
        super(context);
        text.setTextColor(context.getResources().getColor(R.color.white_ff));
        setLoadMoreListener(loadMoreListener);
    }
}
