// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrolling strip of tabs bound to a ViewPager.
// Titles come from the adapter or are given; an adapter that is a CustomTabProvider makes its own
// tab views (the title goes into the view, or its first TextView). A click selects the page and is
// reported to the OnTabSelectListener; the selected tab is marked selected.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);

        void tabSelect(View tab);

        void tabUnselect(View tab);
    }

    /**
     * The selected and unselected text colours are fixed here. FlycoTabLayout's SlidingTabLayout
     * takes them from layout attributes and setters.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#FF6A00");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private boolean scrollEnabled = true;
    private int currentTab = -1;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = vp.getAdapter();
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = titles != null && i < titles.length ? titles[i] : adapter.getPageTitle(i);
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i);
            } else {
                tab = new TextView(getContext());
                ((TextView) tab).setGravity(Gravity.CENTER);
            }
            TextView titleView = findTitleView(tab);
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!scrollEnabled) {
                        return;
                    }
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = -1;
        // The first selection waits for the first layout, when the pager has made its pages.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (currentTab == -1) {
                    updateSelection(viewPager.getCurrentItem());
                }
            }
        });
    }

    private static TextView findTitleView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitleView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateSelection(int position) {
        if (position == currentTab) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        CustomTabProvider provider = adapter instanceof CustomTabProvider ? (CustomTabProvider) adapter : null;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            TextView title = findTitleView(tab);
            if (title != null) {
                title.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            }
            if (provider != null) {
                if (selected) {
                    provider.tabSelect(tab);
                } else if (i == currentTab) {
                    provider.tabUnselect(tab);
                }
            }
        }
        currentTab = position;
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
        updateSelection(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** While false, the tabs don't switch pages. */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * This is empty here, so nothing follows a swipe until the page settles. The library's
     * SlidingTabLayout tracks the position and offset here to slide its indicator and scroll the
     * tab strip along.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
