/*
 * Builds the home information screen: a title bar with the user's avatar on the left and a publish
 * action on the right, above sliding tabs with one HomeListFragment page per tag. init sizes the
 * avatar, sets the title, binds the views and calls requestTabList. That request asks
 * NetWorkHelper for cached tag data and then for network data. Both callbacks rebuild tabList as a
 * leading all-categories entry followed by the fetched tags, then install a new adapter. tabList
 * is shared by the adapter, the change check in isUpdateTagList and the publish screen. onResume
 * refreshes the avatar and the red dot each time the screen is shown.
 */
package com.tortatix.esports.ui.home.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.ClickTopCallback;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.network.disk.AbstractDiskDataSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.center.MyCenterFragment;
import com.tortatix.esports.ui.post.PostPreFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InfoMainFragment extends BaseTitleFragment implements View.OnClickListener{

    private SlidingTabLayout tabLayout;

    private ViewPager mViewPgaer;

    private List<ClickTopCallback> callbackList;

    private List<TagListBean.TagBean> tabList;

    private LoadingHelper mLoadingHelper;

    private View redDotView;

    /**
     * Runs on every resume, so a login or logout done on another screen shows up here. A
     * logged-out user gets the default icon and no red dot.
     */
    @Override
    public void onResume() {
        super.onResume();
        backView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (UserManager.getInstance(getActivity()).isLogin()) {
            ImageLoader.getInstance(getActivity()).loadAvatar(getContext(), UserManager.getInstance(getContext()).getUserInfo().getAvatar(), backView, LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));
            if (SystemManager.getInstance(getActivity()).isShowRedDot()) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        } else {
            backView.setImageResource(R.drawable.home_no_avatar_icon);
            redDotView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.info_main_layout;
    }

    /**
     * The views must be bound in initViewPager before requestTabList runs, because the request
     * callbacks and the loading helper use mViewPgaer and tabLayout.
     */
    @Override
    protected void init() {
        callbackList = new ArrayList<>();
        ViewGroup.LayoutParams params = backView.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.home_avatar_size);
        // Makes the avatar square, using the height from the dimension resource.
        params.height = params.width;
        backView.setLayoutParams(params);
        setRightViewRes(R.string.publish_article, 0, this);
        setTitleStr(R.string.info);
        redDotView = findViewById(R.id.red_dot_view);
        initViewPager();
        setListener();
        requestTabList();
    }

    private void initViewPager() {
        tabList = new ArrayList<>();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPgaer = (ViewPager) findViewById(R.id.home_view_pager);
    }

    private void setListener() {
        backView.setOnClickListener(this);
        getTitleBar().setOnClickListener(this);
    }

    /**
     * Returns the live list, including the leading all-categories entry; it is handed to the
     * publish screen.
     */
    public List<TagListBean.TagBean> getTabList() {
        return tabList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title bar forwards to the visible page's clickTop. curFragment is set by
            // the adapter's setPrimaryItem. The adapter stays null until the first non-empty tag
            // list arrives, so taps before that are ignored.
            case R.id.layout_title_bar:
                if (mViewPgaer.getAdapter() != null) {
                    ((ViewPagerAdaper)mViewPgaer.getAdapter()).curFragment.clickTop();
                }
                break;
            case R.id.left_view:
                StartActHelper.startAct(getActivity(), MyCenterFragment.class.getName(), null);
                break;
            // Publishing requires a login; logged-out users are sent to the login screen instead.
            case R.id.right_view:
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    startActivity(PostPreFragment.getStartIntent(getActivity(), getTabList()));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
        }
    }

    /**
     * Shows the loading view, then builds two requests to the same "tag/list" endpoint with
     * different flag values. One is handed to NetWorkHelper as the disk source and the other as
     * the network source. The retry view calls this method again.
     */
    private void requestTabList() {
        getLoadingHelper().showLoadingView();
        Observable<Result<TagListBean>> diskSource = RetrofitManager.getInstance(getActivity())
                .getCommonAPIService()
                .requestTagList("1.0", false, "tag/list", true);
        Observable<Result<TagListBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getCommonAPIService()
                .requestTagList("1.0", true, "tag/list", false);
        NetWorkHelper.getInstance().<TagListBean>requestDiskThenNetData("tag/list", diskSource, netSource, true,
                new AbstractDiskDataSubscriber<TagListBean>(this, "tag/list") {
                    @Override
                    public void onGetDiskData(TagListBean tagListBean) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A cached result is applied only when it holds tags. A missing or empty
                        // cache leaves the loading view up until the network answers.
                        if (tagListBean.getList() != null && !tagListBean.getList().isEmpty()) {
                            getLoadingHelper().showContentView();
                            tabList.clear();
                            // Position 0 is always the all-categories entry, so after a rebuild
                            // tabList is one longer than the fetched list. isUpdateTagList relies
                            // on this offset.
                            tabList.add(EsportUtils.getAllCategBean(getActivity()));
                            tabList.addAll(tagListBean.getList());
                            mViewPgaer.setAdapter(new ViewPagerAdaper(getActivity(), getChildFragmentManager(),
                                    tabList));
                            tabLayout.setViewPager(mViewPgaer);
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                    }
                }, new SimpleNetSubscriber<TagListBean>(this, "tag/list") {
                    @Override
                    protected void success(TagListBean tagListBean, String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A network result rebuilds the pager only when it differs from the tabs
                        // already shown. This avoids resetting the pages when the cache already
                        // matched.
                        if (isUpdateTagList(tagListBean.getList())) {
                            getLoadingHelper().showContentView();
                            tabList.clear();
                            tabList.add(EsportUtils.getAllCategBean(getActivity()));
                            tabList.addAll(tagListBean.getList());
                            mViewPgaer.setAdapter(new ViewPagerAdaper(getActivity(), getChildFragmentManager(),
                                    tabList));
                            tabLayout.setViewPager(mViewPgaer);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        // The retry view appears only when no tabs are shown yet. If cached tabs
                        // are on screen, a network failure leaves them as they are.
                        if (tabList == null || tabList.isEmpty()) {
                            getLoadingHelper().showRetryView();
                        }
                    }
                });
    }

    /**
     * Returns false for a null or empty new list, so existing tabs are never cleared. Otherwise it
     * returns true when there are no tabs yet, when the sizes differ after allowing for the
     * leading entry, or when any tag at the same position differs. For example, current [all, A,
     * B] and new [A, C]: 3 == 2+1, A matches A, B differs from C, so the result is true.
     */
    private boolean isUpdateTagList(List<TagListBean.TagBean> newTabList) {
        if (newTabList != null && !newTabList.isEmpty()) {
            if (tabList.isEmpty()) {
                return true;
            } else {
                if (tabList.size() == newTabList.size() + 1) {
                    for (int i = 0; i < newTabList.size(); i ++) {
                        if (!isTagBeanEqual(tabList.get(i + 1), newTabList.get(i))) {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTagBeanEqual(TagListBean.TagBean lhs, TagListBean.TagBean rhs) {
        // Two tags count as equal only when both their ids and their names match.
        return lhs.getId().equals(rhs.getId()) && lhs.getName().equals(rhs.getName());
    }

    /**
     * Created lazily on first use, with its view built against mViewPgaer. Its retry click runs
     * the whole tag request again.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestTabList();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mViewPgaer);
        }
        return mLoadingHelper;
    }

    /**
     * State-saving pager adapter that builds each page's HomeListFragment from the tag id at that
     * position, and records the page currently in front.
     */
    private class ViewPagerAdaper extends FragmentStatePagerAdapter {

        FragmentManager fragmentManager;

        List<TagListBean.TagBean> list;

        private Context context;

        private HomeListFragment curFragment;

        public ViewPagerAdaper(Context context, FragmentManager fm, List<TagListBean.TagBean> list) {
            super(fm);
            this.context = context;
            this.fragmentManager = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Reads the outer tabList, which is the same list instance that both callers pass in
            // as list. The tag id goes under "tag_key" for the page fragment.
            bundle.putString("tag_key", tabList.get(position).getId());
            return Fragment.instantiate(context, HomeListFragment.class.getName(), bundle);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getName();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Remembers the page now in front so a title-bar tap can call its clickTop.
            curFragment = (HomeListFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

}
