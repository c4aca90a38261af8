/*
 * Shows three MyCommentListFragment pages in a tabbed ViewPager, with types "0", "1" and "2"
 * titled at-me, reply-me and my-comment. A title-bar button toggles delete mode, and it is visible
 * only on the third tab. The arguments choose the starting tab and whether the reply tab shows a
 * red dot. The button flips isDeleteMode and passes it to the page the adapter last made primary,
 * and a Boolean false arriving on RxBus while the fragment is resumed turns the mode off again.
 * Selecting a tab resets delete mode and asks that page to load its data.
 */
package com.tortatix.esports.ui.center.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MyCommentFragment extends BaseTitleFragment {
    /**
     * Argument keys. A value of "1" under REPLY_ME_KEY shows the red dot on the reply tab.
     */
    public static final String AT_ME_KEY = "at_me_key";
    public static final String REPLY_ME_KEY = "reply_me_key";

    private View dotView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<MyCommentListFragment> fragmentList;
    private String newAtMe;
    private String newReplyMe;
    /**
     * Starting tab from the "index" argument, 0 when missing. It indexes fragmentList, so it must
     * be 0, 1 or 2.
     */
    private int curIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.viewpager_layout;
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            newAtMe = bundle.getString(AT_ME_KEY, "0");
            newReplyMe = bundle.getString(REPLY_ME_KEY, "0");
            curIndex = bundle.getInt("index", 0);
        }
        setTitleStr(R.string.comment);
        initView();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout)findViewById(R.id.tab_layout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        // A limit of 2 on each side of any page covers all three, so no page is torn down while
        // switching.
        viewPager.setOffscreenPageLimit(2);
        fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Each page gets its list type through the "type" argument: "0", "1" or "2", in tab order.
        bundle.putString("type", "0");
        fragmentList.add((MyCommentListFragment)Fragment.instantiate(getActivity(), MyCommentListFragment.class
                .getName(), bundle));

        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        fragmentList.add((MyCommentListFragment)Fragment.instantiate(getActivity(), MyCommentListFragment.class
                .getName(), bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        fragmentList.add((MyCommentListFragment)Fragment.instantiate(getActivity(), MyCommentListFragment.class
                .getName(), bundle2));

        viewPager.setAdapter(new FavorViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList));
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(curIndex);
        // Only the starting page gets loadFromNet set here. The other pages get loadNetData from
        // tabSelect when their tab is chosen.
        fragmentList.get(curIndex).loadFromNet = true;
        setListener();
    }

    /**
     * Shared by the button listener, tabSelect and the RxBus callback; each of them resets or
     * flips it and then redraws the button.
     */
    private boolean isDeleteMode = false;
    private Subscription subscription;

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier subscription is dropped before subscribing again, so repeated resumes do not
        // stack handlers.
        RxUtil.unSubscribe(subscription);
        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Only Boolean false is acted on. True and every other event, such as the
                // selection array the adapter posts, are ignored.
                if (event instanceof Boolean) {
                    if(!(Boolean)event){
                        isDeleteMode = false;
                        updateDeleteView(isDeleteMode);
                    }
                }
            }
        });
    }

    /**
     * False shows a square icon sized by delete_btn_size. True shows the cancel text; height
     * copies width, so both become WRAP_CONTENT.
     */
    private void updateDeleteView(boolean isDeleteMode) {
        if (isDeleteMode == false) {
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = (int)getResources().getDimension(R.dimen.delete_btn_size);
            params.height = params.width;
            rightView.setLayoutParams(params);
            rightView.setText("");
            rightView.setBackgroundResource(R.drawable.delete_selector);
        } else {
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = params.width;
            rightView.setLayoutParams(params);
            rightView.setText(R.string.cancel);
            rightView.setBackgroundResource(R.color.transparent);
        }

    }

    @Override
    public void onStop() {
        // Pairs with the subscription made in onResume, so no bus events reach this fragment while
        // it is stopped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onStop();
    }

    private void setListener() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteMode) {
                    isDeleteMode = false;
                } else {
                    isDeleteMode = true;
                }
                updateDeleteView(isDeleteMode);
                LogUtils.d("comment_debug", "isDeleteMode=" + isDeleteMode);
                // currentFragment is null until the pager first sets a primary item, and then the
                // toggle only updates the button.
                Fragment fragment = ((FavorViewPagerAdapter)viewPager.getAdapter()).currentFragment;
                if (fragment != null) {
                    ((MyCommentListFragment)fragment).setEditState(isDeleteMode);
                }
            }
        });
    }

    /**
     * Shows the button in the look of the current mode, which tabSelect has just reset to false.
     */
    private void showDeleteBtn() {
        rightView.setVisibility(View.VISIBLE);
        updateDeleteView(isDeleteMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class FavorViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {
        private List<MyCommentListFragment> fragmentList;
        private Context context;
        /**
         * Updated in setPrimaryItem, so it is the page the pager shows now; the delete button acts
         * on it.
         */
        public Fragment currentFragment;

        public FavorViewPagerAdapter(FragmentManager fm, Context context, List<MyCommentListFragment> fragmentList) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object != null) {
                currentFragment = (Fragment)object;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets an "@" before its title; position 2 and above fall through to the
            // my-comment title.
            return position == 0 ? "@" + getString(R.string.at_me) : position == 1 ? getString(R.string.reply_me) : getString(R.string.my_comment);
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tab_layout, parent, false);
            // The dot appears only on tab 1, and only when newReplyMe is "1". Its view is kept in
            // dotView so tabSelect can hide it later.
            if (position == 1 && "1".equals(newReplyMe)) {
                dotView = view.findViewById(R.id.red_dot_view);
                dotView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public void tabSelect(View view) {
            LogUtils.i("comment_debug", "tabSelect");
            // The tab's index is its position among its siblings in the tab strip, so tab views
            // must be direct children in page order.
            ViewGroup group = ((ViewGroup)view.getParent());
            int index = group.indexOfChild(view);
            // Any tab switch leaves delete mode. On tab 2 the button comes back in its normal
            // state and the page is told to leave edit state; every other tab hides the button.
            isDeleteMode = false;
            if (index != 2) {
                rightView.setVisibility(View.GONE);
            } else {
                showDeleteBtn();
                fragmentList.get(index).setEditState(isDeleteMode);
            }

            // The red dot is hidden once the reply tab is selected and is not shown again while
            // this view lives.
            if (index == 1 && dotView != null) {
                dotView.setVisibility(View.GONE);
            }
            LogUtils.e("comment_debug", "tabSelect index=" + index);
            // Each tabSelect asks the selected page to load, whatever its type.
            fragmentList.get(index).loadNetData();
        }

        @Override
        public void tabUnselect(View view) {
            LogUtils.i("comment_debug", "tabUnselect");
        }
    }

}
