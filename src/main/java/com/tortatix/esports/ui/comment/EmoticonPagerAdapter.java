/*
 * Splits the emoticon list into pages of PAGE_SIZE and builds each page on demand as a
 * RecyclerView grid with EMOTICON_COLUMN_COUNT columns; all pages share one click callback. The
 * page count comes from the caller, not from the list, so every page index must start inside the
 * list.
 */
package com.tortatix.esports.ui.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.esports.bean.EmoticonBean;

import java.util.List;

/**
 * 表情分页：每页 EMOTICON_ROW_COUNT * EMOTICON_COLUMN_COUNT 格，最后一格为删除键，其余依次放表情。
 */
public class EmoticonPagerAdapter extends PagerAdapter {
    /**
     * One cell per page is kept for the delete key, hence the minus one; with 3 rows and 7 columns
     * a page would hold 20 emoticons.
     */
    private static final int PAGE_SIZE = InputDialog.EMOTICON_ROW_COUNT * InputDialog.EMOTICON_COLUMN_COUNT - 1;

    private Context context;
    private List<EmoticonBean> list;
    private InputDialog.EmoticonClickCallback itemListener;
    private int pagerCount;

    public EmoticonPagerAdapter(Context context, List<EmoticonBean> list,
                                InputDialog.EmoticonClickCallback itemListener, int pagerCount) {
        this.context = context;
        this.list = list;
        this.itemListener = itemListener;
        this.pagerCount = pagerCount;
    }

    @Override
    public int getCount() {
        return pagerCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with PAGE_SIZE 20 and 45 emoticons, page 2 starts at 40 and takes items 40 to
        // 44; Math.min keeps the last page from running past the list.
        int start = position * PAGE_SIZE;
        EmoticonAdapter adapter = new EmoticonAdapter(context,
                list.subList(start, Math.min(start + PAGE_SIZE, list.size())));
        adapter.setItemClickListener(itemListener);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, InputDialog.EMOTICON_COLUMN_COUNT));
        recyclerView.setAdapter(adapter);
        // Added at full size; the returned view is the page's key, which isViewFromObject compares
        // by identity and destroyItem removes.
        container.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
