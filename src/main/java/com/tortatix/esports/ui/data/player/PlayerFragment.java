/*
 * Shows one player's data as five pages in a ViewPager: two web pages (overview and trend), then
 * heroes, games, and enemies and friends. A three-slot bottom bar changes with the current page,
 * with whether the viewed steam id is the logged-in user's own, and with bind mode. init reads the
 * arguments, builds the page list, and hands it to the adapter in initView before the bottom bar
 * is drawn. The fields index, isSelf, isFollowed and isTrendCompared are shared: tabSelect,
 * onClick and the network callbacks update them, and then call the initBottom methods to redraw
 * the bar.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.base.utils.SteamBindHelper;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.base.model.IsMyFollowWrapper;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.base.ui.webview.CompareStatusCallback;
import com.tortatix.esports.ui.base.ui.webview.PullToRefreshWebViewFragment;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;
import com.tortatix.esports.ui.data.steam.SteamBindDialog;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 个人数据页面
 */

public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Slot 1 holds compare, slot 2 holds follow, and slot 3 holds the comment count or the bind
     * button. Each LinearLayout parent is the click target, and the initBottom methods change its
     * image and text.
     */
    private LinearLayout tvParent1, tvParent2, tvParent3;
    private TextView bottomTv1, bottomTv2, bottomTv3;
    private ImageView imageView1, imageView2, imageView3;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * isSelf is cached once in init and cleared by unbindSteam. isTrendCompared holds the last
     * state reported by the trend page, or a cancel made in onClick.
     */
    private boolean isSelf, isFollowed, isTrendCompared, isBindSteam;
    private String steamName, steamId, avatar;
    /**
     * Current page position. It starts from the "index" argument and tabSelect updates it. It
     * chooses the bottom layout, the slot-1 click action and the share content.
     */
    private int index;
    /**
     * Last status code the trend page reported. It is written in the callback but not read
     * anywhere else in this class.
     */
    private int compareStatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_layout_new, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Without arguments, index stays 0, isBindSteam stays false, and steamId, steamName and
        // avatar stay null.
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            steamId = getArguments().getString("id");
            isBindSteam = getArguments().getBoolean("is_bind_steam", false);
            steamName = getArguments().getString("name", "");
            avatar = getArguments().getString("avatar", "");
        }
        // Casts at positions 0 and 1, share(), getShareCallback and getPageTitle all rely on this
        // page order. The R.array.player_tabs array must have at least five entries, because
        // titles are read by position.
        fragmentList = new ArrayList<>();
        fragmentList.add(PullToRefreshWebViewFragment.init(getActivity(), String.format(Locale.getDefault(), "http://api.esports.example/static/steam_overview.html?steamId=%s", steamId), true, LoadingHelper.THEME_TYPE.DATA_THEME));
        fragmentList.add(CommonWebViewFragment.init(getActivity(), String.format(Locale.getDefault(), "http://api.esports.example/static/steam_trend.html?steamId=%s", steamId), true, LoadingHelper.THEME_TYPE.DATA_THEME));
        fragmentList.add(HeroListFragment.init(getActivity(), steamId, false));
        fragmentList.add(GameFrament.init(getActivity(), steamId, null, null, false));
        fragmentList.add(EnemyAndFriendFragment.init(getActivity(), steamId));

        initView(view);
        // Only the two web pages track visibility. At most one of them is marked showing, matching
        // the starting page, and tabSelect repeats the same rule on every tab change.
        if (index == 0) {
            ((PullToRefreshWebViewFragment) fragmentList.get(0)).setIsShowing(true);
            ((CommonWebViewFragment) fragmentList.get(1)).setIsShowing(false);
        } else if (index == 1) {
            ((PullToRefreshWebViewFragment) fragmentList.get(0)).setIsShowing(false);
            ((CommonWebViewFragment) fragmentList.get(1)).setIsShowing(true);
        } else {
            ((PullToRefreshWebViewFragment) fragmentList.get(0)).setIsShowing(false);
            ((CommonWebViewFragment) fragmentList.get(1)).setIsShowing(false);
        }
        // Must be set before initBottomLayout, because initBottomSummary and initBottomHero read
        // this field.
        isSelf = isSelf();
        // In bind mode there is no follow query and no compare callback. The comment count in
        // onResume and tabSelect's bottom bar are skipped too, so slot 3 stays the bind button.
        if (isBindSteam) {
            initBindBottom();
        } else {
            initBottomLayout(index);
            // On one's own profile there is no follow button and no comparing with oneself, so
            // neither the follow query nor the compare callback is set up.
            if (!isSelf) {
                // This is asynchronous. Until it answers, isFollowed is false, so slot 2 first
                // shows the add-follow label.
                isFollowed();
                ((CommonWebViewFragment) fragmentList.get(1)).setCompareStatusCallback(new CompareStatusCallback() {
                    @Override
                    public void statusCallback(int status) {
                        // Example: status 6 sets isTrendCompared to true, so slot 1 reads cancel
                        // compare. Statuses 0 to 5 set it to false, and 3 also shows a loading
                        // toast. A code outside 0 to 6 leaves the flag as it was.
                        compareStatus = status;
                        switch (compareStatus) {
                            case 0:
                                isTrendCompared = false;
                                break;
                            case 1:
                                isTrendCompared = false;
                                break;
                            case 2:
                                isTrendCompared = false;
                                break;
                            case 3:// 加载中，提示加载中
                                ToastUtils.getInstance(getActivity()).showToast(R.string.loading_data);
                                isTrendCompared = false;
                                break;
                            case 4:
                                isTrendCompared = false;
                                break;
                            case 5:// 未对比，button显示对比
                                isTrendCompared = false;
                                break;
                            case 6:  // 已对比，button显示取消对比
                                isTrendCompared = true;
                                break;
                        }
                        initBottomTrend();
                    }
                });
            }
        }
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tvParent1 = (LinearLayout) view.findViewById(R.id.text1_parent);
        imageView1 = (ImageView) view.findViewById(R.id.image1);
        bottomTv1 = (TextView) view.findViewById(R.id.text1);
        tvParent2 = (LinearLayout) view.findViewById(R.id.text2_parent);
        imageView2 = (ImageView) view.findViewById(R.id.image2);
        bottomTv2 = (TextView) view.findViewById(R.id.text2);
        tvParent3 = (LinearLayout) view.findViewById(R.id.text3_parent);
        imageView3 = (ImageView) view.findViewById(R.id.image3);
        bottomTv3 = (TextView) view.findViewById(R.id.text3);
        // With five pages, a limit of 4 keeps every other page attached from any position. The web
        // pages are therefore not torn down on a tab switch, and their isLoadFinish state carries
        // over.
        viewPager.setOffscreenPageLimit(4);
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        // The current item is set before the tab layout is attached, so the tab strip starts on
        // the same page.
        viewPager.setCurrentItem(index);
        // The tab strip belongs to the host activity. Only a host implementing ViewPagerSwitcher
        // gets its SlidingTabLayout tied to this pager.
        if (getActivity() instanceof ViewPagerSwitcher) {
            ((ViewPagerSwitcher) getActivity()).getTabLayout().setViewPager(viewPager);
        }
        setClickListener();
    }

    private void setClickListener() {
        tvParent1.setOnClickListener(this);
        tvParent2.setOnClickListener(this);
        tvParent3.setOnClickListener(this);
    }

    /**
     * Returns the list entry at the pager's current position rather than the adapter's
     * currentFragment. It returns null before initView has run.
     */
    public Fragment getCurFragment() {
        if (viewPager != null && viewPagerAdapter != null)
            return viewPagerAdapter.getItem(viewPager.getCurrentItem());
        else
            return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isBindSteam) {
            // The count is fetched on every resume, not just once, so it is reloaded after
            // returning from the comment list opened by slot 3.
            getCommentCount();
        }
    }

    // 查看是否已经关注
    private void isFollowed() {
        // On failure nothing happens, so the button keeps its not-followed label.
        NetWorkHelper.getInstance().isMyFollow(steamId, 3)
                .subscribe(new SimpleNetSubscriber<IsMyFollowWrapper>(this, "me/isFollowed") {
                    @Override
                    protected void success(IsMyFollowWrapper isFollowBean, String msg) {
                        // The response carries an int; only 1 counts as followed.
                        isFollowed = 1 == isFollowBean.isFollowed;
                        initFollowView(isFollowed);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                    }
                });
    }

    // 关注
    private void follow() {
        // The progress dialog is dismissed on both the success and the fail path, so it does not
        // stay open after the request ends.
        ProgressUtils.showProgress(getActivity(), R.string.commit_progress);
        // The final argument, false here and true in cancelFollow, is the only difference between
        // the two requests.
        NetWorkHelper.getInstance().commitFollow(steamId, 3, false)
                .subscribe(new SimpleNetSubscriber<Object>(this, "me/follow") {
                    @Override
                    protected void success(Object bean, String msg) {
                        // The flag flips only after the server succeeds, so a failed request
                        // leaves the button as it was.
                        isFollowed = true;
                        initFollowView(isFollowed);
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    // 取消关注
    private void cancelFollow() {
        ProgressUtils.showProgress(getActivity(), R.string.commit_progress);
        NetWorkHelper.getInstance().commitFollow(steamId, 3, true)
                .subscribe(new SimpleNetSubscriber<Object>(this, "me/follow") {
                    @Override
                    protected void success(Object bean, String msg) {
                        isFollowed = false;
                        initFollowView(isFollowed);
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }


    /**
     * Maps a page to its bar: 0 gives summary, 1 gives trend, and 2, 3, 4 or any other value give
     * the hero layout. Slot 3 is never touched here.
     */
    private void initBottomLayout(int index) {
        switch (index) {
            case 0:
                initBottomSummary();
                break;
            case 1:
                initBottomTrend();
                break;
            default:
                initBottomHero();
                break;
        }
    }

    /**
     * 综述
     */
    private void initBottomSummary() {
        // On the summary page the compare entry shows even on one's own profile. Clicking it opens
        // the compare screen with this player saved as a candidate.
        tvParent1.setVisibility(View.VISIBLE);
        imageView1.setImageResource(R.drawable.icon_tab_compare);
        bottomTv1.setText(R.string.edit_compare);
        if (isSelf) {
            tvParent2.setVisibility(View.GONE);
        } else {
            initFollowView(isFollowed);
        }
    }

    /**
     * 自己或好友，通过标志位来需判断对比可见与否
     */
    private void initBottomTrend() {
        // This recomputes from UserManager instead of reading the cached isSelf field used by the
        // other bottom layouts.
        if (isSelf()) {
            tvParent1.setVisibility(View.GONE);
            tvParent2.setVisibility(View.GONE);
        } else {
            tvParent1.setVisibility(View.VISIBLE);
            // The label follows isTrendCompared, which the trend page callback and onClick keep up
            // to date.
            if (isTrendCompared) {
                imageView1.setImageResource(R.drawable.icon_tab_remove);
                bottomTv1.setText(R.string.cancel_compare);
            } else {
                imageView1.setImageResource(R.drawable.icon_tab_compare);
                bottomTv1.setText(R.string.compare_with_me);
            }
            initFollowView(isFollowed);
        }
    }

    /**
     * 常用英雄等页面，不显示对比；自己不显示关注
     */
    private void initBottomHero() {
        // Slot 1 is hidden on pages 2 to 4, so onClick's slot-1 branch never runs for those pages.
        tvParent1.setVisibility(View.GONE);
        if (isSelf) {
            tvParent2.setVisibility(View.GONE);
        } else {
            initFollowView(isFollowed);
        }

    }

    /**
     * 关注按钮
     */
    private void initFollowView(boolean isFollowed) {
        // This forces slot 2 visible, so it is only called when the viewed player is not the user.
        // That keeps the follow button hidden on one's own profile.
        tvParent2.setVisibility(View.VISIBLE);
        if (isFollowed) {
            imageView2.setImageResource(R.drawable.icon_tab_remove);
            bottomTv2.setText(R.string.cancel_focus);
        } else {
            imageView2.setImageResource(R.drawable.icon_tab_add);
            bottomTv2.setText(R.string.add_follow);
        }
    }

    /**
     * 任何情况下都只需要绑steam的功能
     */
    private void initBindBottom() {
        // In bind mode only slot 3 is shown, relabelled as the bind button. onResume and tabSelect
        // skip their changes so the label stays.
        tvParent1.setVisibility(View.GONE);
        tvParent2.setVisibility(View.GONE);
        imageView3.setImageResource(R.drawable.icon_tab_add);
        bottomTv3.setText(R.string.bind_user);
    }


    /**
     * Returns true only when the user is logged in, both ids are non-empty, and the ids are equal.
     * An empty id on either side means not self.
     */
    private boolean isSelf() {
        boolean isLogin = UserManager.getInstance(getActivity()).isLogin();
        if (isLogin) {
            String userSteamId = UserManager.getInstance(getActivity()).getUserInfo().getSteamId();
            if (!TextUtils.isEmpty(userSteamId)
                    && !TextUtils.isEmpty(steamId)
                    && steamId.equals(userSteamId)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * On success the count goes into slot 3 through the leave_words format string. On failure the
     * previous text is kept.
     */
    private void getCommentCount() {
        NetWorkHelper.getInstance().getCommentCount("7", steamId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(this, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        bottomTv3.setText(getString(R.string.leave_words, commentCountBean.getCommentCount()));
                    }

                    @Override
                    protected void fail(int code, String msg) {
                    }
                });
    }

    /**
     * After the server confirms the unbind, local steam data is deleted and the bar for the
     * current page is redrawn. The user is now treated as viewing someone else's profile.
     */
    private void unbindSteam() {
        ProgressUtils.showProgress(getActivity(), R.string.commit_progress);
        DataProvider.getNormalNetObservable(
                RetrofitManager.getInstance(getActivity()).getUserAPIService().unbindSteam(), "bind_steam", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "bind_steam") {
                    @Override
                    protected void success(EmptyBean steamBindBean, String msg) {
                        super.success(steamBindBean, msg);
                        UserManager.getInstance(getActivity()).deleteSteamData();
                        // The cached field is cleared here because init is the only other place
                        // that sets it.
                        isSelf = false;
                        initBottomLayout(index);
                        ToastUtils.getInstance(getActivity()).showToast(R.string.unbind_steam_success);
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text1_parent:
                // Summary page: saves the viewed player as a PlayerBean with isPro "0", then opens
                // the compare screen with compare_from 0 and page_index 0.
                if (index == 0) {
                    PlayerBean bean = new PlayerBean(steamId, avatar, steamName, "");
                    bean.setIsPro("0");
                    PlayerBean.saveOrUpdate(bean);
                    Bundle bundle = new Bundle();
                    bundle.putInt("compare_from", 0);
                    bundle.putInt("page_index", 0);
                    StartActHelper.startAct(getActivity(),
                            DataCompareFragment.class.getName(),
                            bundle);
                } else if (index == 1) {
                    // A trend comparison needs the logged-in user's own steam id. Without a bound
                    // account, the bind dialog is shown instead.
                    if (UserManager.getInstance(getActivity()).isBindSteam()) {
                        if (isTrendCompared) {
                            // A cancel clears the flag at once. Starting a compare does not set
                            // it; the flag only becomes true once the trend page reports status 6
                            // through the callback.
                            isTrendCompared = false;
                            ((CommonWebViewFragment) fragmentList.get(index)).steamTrendCancelCompare();
                        } else {
                            ((CommonWebViewFragment) fragmentList.get(index)).steamTrendCompare(
                                    UserManager.getInstance(getActivity()).getUserInfo().getSteamId()
                            );
                        }
                        // Redraws slot 1 at once, so after a cancel the label goes back to compare
                        // with me without waiting for the page.
                        initBottomTrend();
                    } else {
                        new SteamBindDialog(getActivity()).showDialog();
                    }
                }
                break;
            case R.id.text2_parent:
                // Mirrors the hidden slot 2 on one's own profile, so no follow request is made for
                // oneself.
                if (!isSelf) {
                    if (isFollowed) {
                        cancelFollow();
                    } else {
                        follow();
                    }
                }
                break;
            case R.id.text3_parent:
                // In bind mode slot 3 binds this steam id. Otherwise it opens the comment list
                // with the same "7" and steamId that getCommentCount queries.
                if (isBindSteam) {
                    new SteamBindHelper(this).bindSteam(steamId);
                } else {
                    CommentListAct.start(getActivity(), "7", steamId);
                }
                break;
        }
    }

    /**
     * Pages 0 and 1 share the web content with the host's app bar as a header, which needs a
     * PlayerActivity host. Pages 2 to 4 share a screenshot, and any other index shares nothing.
     */
    public void share() {
        switch (index) {
            case 0:
                ((PullToRefreshWebViewFragment) fragmentList.get(0)).shareWithHeader(((PlayerActivity) getActivity()).getAppBarLayout(), getShareCallback(index));
                break;
            case 1:
                ((CommonWebViewFragment) fragmentList.get(1)).shareWithHeader(((PlayerActivity) getActivity()).getAppBarLayout(), getShareCallback(index));
                break;
            case 2:
            case 3:
            case 4:
                PwrdUtil.screenshot(getActivity(), getShareCallback(index));
                break;
        }
    }

    /**
     * Picks the share text by page. The default branch covers page 0 and any unexpected index.
     */
    private Shareable.shareCallBack getShareCallback(int index) {
        String content;
        switch (index) {
            case 1:
                content = "Dota2个人数据--趋势";
                break;
            case 2:
                content = "Dota2个人数据--常用英雄";
                break;
            case 3:
                content = "我的场Dota2比赛你怎么看？";
                break;
            case 4:
                content = "Dota2个人数据--对手&队友";
                break;
            default:
                content = "Dota2个人数据--综述";
                break;
        }
        return PwrdUtil.getCommonShareCallback(getActivity(), content);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Serves the prebuilt fragments from the list it is given. It also acts as the tab provider,
     * so tab changes reach tabSelect.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {
        private Context context;
        private List<Fragment> fragmentList;
        private String[] tabs;
        public Fragment currentFragment;

        public ViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;
            tabs = context.getResources().getStringArray(R.array.player_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance every time, so fragmentList.get(i) and the page the pager
            // shows are the same object.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The super call must come first so the base adapter finishes its own bookkeeping
            // before the field is updated.
            super.setPrimaryItem(container, position, object);
            if (object != null) {
                currentFragment = (Fragment) object;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if the tabs array is shorter than the page list.
            return tabs[position];
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            // Every tab is inflated from the same layout, and nothing is bound into it here.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tab_layout, parent, false);
            return tabView;
        }

        @Override
        public void tabSelect(View tab) {
            // In bind mode a tab change leaves the bottom bar untouched; index and the web pages
            // follow the tab in both modes.
            ViewGroup parent = (ViewGroup) tab.getParent();
            // The page index comes from the tab's position among its parent's children, so tab
            // views must be direct children in page order.
            index = parent.indexOfChild(tab);
            if (index == 0) {
                ((PullToRefreshWebViewFragment) fragmentList.get(0)).setIsShowing(true);
                ((CommonWebViewFragment) fragmentList.get(1)).setIsShowing(false);
                // The web page loads lazily: it loads only if it has not finished, so coming back
                // to a loaded page does not reload it.
                if (!((PullToRefreshWebViewFragment) fragmentList.get(0)).isLoadFinish) {
                    ((PullToRefreshWebViewFragment) fragmentList.get(0)).loadUrl();
                }
            } else if (index == 1) {
                ((PullToRefreshWebViewFragment) fragmentList.get(0)).setIsShowing(false);
                ((CommonWebViewFragment) fragmentList.get(1)).setIsShowing(true);
                if (!((CommonWebViewFragment) fragmentList.get(1)).isLoadFinish) {
                    ((CommonWebViewFragment) fragmentList.get(1)).loadUrl();
                }
            } else {
                ((PullToRefreshWebViewFragment) fragmentList.get(0)).setIsShowing(false);
                ((CommonWebViewFragment) fragmentList.get(1)).setIsShowing(false);
            }
            // Outside bind mode the bar is redrawn for the new page, for example switching to page
            // 1 shows the trend compare state.
            if (!isBindSteam) {
                initBottomLayout(index);
            }
        }

        /**
         * Nothing is needed here, because tabSelect resets the showing flags of both web pages on
         * every change.
         */
        @Override
        public void tabUnselect(View tab) {

        }
    }
}
