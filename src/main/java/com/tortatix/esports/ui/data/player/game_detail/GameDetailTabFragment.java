/*
 * Hosts a match detail screen with a tab pager of web pages, a share button and a bottom bar for
 * favoring and commenting. init reads the ids, builds the page list and wires the pager, then sets
 * up the bottom bar, which needs the views found in initView. The favor state lives in isFavored.
 * It is loaded from the server only on the logged-in user's own match, and it flips only after a
 * favor or disfavor request succeeds. The tab index kept by the adapter's tabSelect decides which
 * page the share button asks for an image.
 */
package com.tortatix.esports.ui.data.player.game_detail;

import android.content.Context;
import android.os.Bundle;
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
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.IsFavoredBean;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameDetailTabFragment extends BaseTitleFragment implements View.OnClickListener {

    private String matchId;
    private String steamId;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragmentList;
    private boolean isFavored;
    private int index;


    private LinearLayout tvParent1;
    private ImageView imageView1;
    private TextView bottomTv1;

    private LinearLayout tvParent2;
    private ImageView imageView2;
    private TextView bottomTv2;

    private LinearLayout tvParent3;
    private ImageView imageView3;
    private TextView bottomTv3;

    /**
     * Opens this fragment inside CommonFragmentActivity. The "id" and "steam_id" keys must match
     * the ones read in init.
     */
    public static void start(Context context, String id, String steamId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("steam_id", steamId);
        CommonFragmentActivity.start(context, GameDetailTabFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_detail_tab_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.game_detail);
        setRightImageViewRes(R.drawable.icon_share, this);
        matchId = getArguments().getString("id");
        steamId = getArguments().getString("steam_id");
        fragmentList = new ArrayList<>();
        // fragmentList is filled before initView because the pager adapter is built from it. Every
        // entry is a CommonWebViewFragment, and onClick relies on that when it casts the selected
        // page for sharing.
        fragmentList.add(CommonWebViewFragment.init(getActivity(),
                String.format(Locale.getDefault(), "http://data.example/static/match_detail.html?matchId=%s", matchId),
                LoadingHelper.THEME_TYPE.DATA_THEME));
        initView();
        initBottomLayout();
    }

    private void initView() {
        tvParent1 = (LinearLayout) findViewById(R.id.text1_parent);
        imageView1 = (ImageView) findViewById(R.id.image1);
        bottomTv1 = (TextView) findViewById(R.id.text1);

        tvParent2 = (LinearLayout) findViewById(R.id.text2_parent);
        imageView2 = (ImageView) findViewById(R.id.image2);
        bottomTv2 = (TextView) findViewById(R.id.text2);

        tvParent3 = (LinearLayout) findViewById(R.id.text3_parent);
        imageView3 = (ImageView) findViewById(R.id.image3);
        bottomTv3 = (TextView) findViewById(R.id.text3);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild the web pages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList));
        // setViewPager needs the adapter already set, because it reads the page count and titles
        // from it.
        tabLayout.setViewPager(viewPager);
    }

    private void initBottomLayout() {
        // The first bottom slot is not used on this screen.
        tvParent1.setVisibility(View.GONE);
        // Favoring is only offered on the logged-in user's own matches
        if (isSelf()) {
            // initFavorLayout first shows the not-favored state, since isFavored is still false.
            // The isFavored() request corrects it once the server answers.
            initFavorLayout();
            isFavored();
        } else {
            tvParent2.setVisibility(View.GONE);
        }

        bottomTv3.setText(R.string.match_comment);
        // The label starts without a count, and getCommentCount appends the count when its request
        // succeeds.
        getCommentCount();

        tvParent3.setOnClickListener(this);
        // The favor slot gets a listener even when it is hidden. A GONE view receives no clicks,
        // so onClick only sees the favor slot on the user's own match.
        tvParent2.setOnClickListener(this);
    }


    private void initFavorLayout() {
        // The icon shows the current state, and the label names the action a tap will perform.
        if (isFavored) {
            imageView2.setImageResource(R.drawable.data_favored_icon);
            bottomTv2.setText(R.string.disfavor);
        } else {
            imageView2.setImageResource(R.drawable.data_favor_icon);
            bottomTv2.setText(R.string.favor);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_view:
                ((CommonWebViewFragment) fragmentList.get(index)).share(new Shareable.shareCallBack() {
                    @Override
                    public void callBack(String url) {
                        ShareBean shareBean = new ShareBean();
                        shareBean.setTitle(GameDetailTabFragment.this.getString(R.string.share_title));
                        shareBean.setImg(url);
                        ESportShareActivity.start(getActivity(), shareBean, true);
                    }
                });
                break;

            case R.id.text2_parent:
                // The current flag picks the request, so a tap favors an unfavored match and
                // removes an existing favor.
                if (isFavored) {
                    disFavor();
                } else {
                    favor();
                }
                break;
            case R.id.text3_parent:
                CommentListAct.start(getActivity(), "4", matchId);
                break;
        }
    }

    /**
     * Returns true only when a user is logged in and both steam ids are non-empty and equal. A
     * logged-out user, a missing id or a mismatch all give false.
     */
    private boolean isSelf() {
        boolean isLogin = UserManager.getInstance(getActivity()).isLogin();
        if (isLogin) {
            String userSteamId = UserManager.getInstance(getActivity()).getUserInfo().getSteamId();
            if (!TextUtils.isEmpty(userSteamId) && !TextUtils.isEmpty(steamId) && steamId.equals(userSteamId)) {
                return true;
            }
        }
        return false;
    }

    private void getCommentCount() {
        NetWorkHelper.getInstance().getCommentCount("4", matchId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(this, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        // Shows the label with the count in parentheses; for example, a count of
                        // 12 gives the label followed by "(12)". A failed request leaves the plain
                        // label set in initBottomLayout.
                        bottomTv3.setText(getString(R.string.match_comment) + "(" + commentCountBean.getCommentCount() + ")");
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
    }

    private void favor() {
        // The progress dialog stays up until the request ends, because both success and fail
        // dismiss it.
        ProgressUtils.showProgress(getActivity(), R.string.commit_progress);
        DataProvider.getNormalNetObservable(RetrofitManager
                        .getInstance(getActivity())
                        .getCommonAPIService()
                        .favor("2", matchId),
                "me/favor", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/favor") {
                    @Override
                    protected void success(EmptyBean emptyBean, String msg) {
                        super.success(emptyBean, msg);
                        // The state flips only after the server confirms, so a failed request
                        // leaves the flag and the bottom bar as they were.
                        isFavored = true;
                        initFavorLayout();
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    private void disFavor() {
        ProgressUtils.showProgress(getActivity(), R.string.commit_progress);
        DataProvider.getNormalNetObservable(RetrofitManager
                        .getInstance(getActivity())
                        .getCommonAPIService()
                        .disFavor("2", matchId),
                "me/favor", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/favor") {
                    @Override
                    protected void success(EmptyBean emptyBean, String msg) {
                        super.success(emptyBean, msg);
                        // Mirrors favor: the flag becomes false only on success, and a failure
                        // just closes the progress dialog.
                        isFavored = false;
                        initFavorLayout();
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }


    private void isFavored() {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getCommonAPIService()
                .isFavored(matchId, "2"), "me/favor", false)
                .subscribe(new SimpleNetSubscriber<IsFavoredBean>(this, "me/favor") {
                    @Override
                    protected void success(IsFavoredBean isFollowBean, String msg) {
                        super.success(isFollowBean, msg);
                        // Only the string "1" means favored, and any other value, including null,
                        // counts as not favored. Comparing from the literal avoids a
                        // NullPointerException when the value is null.
                        if ("1".equals(isFollowBean.getIsFavored())) {
                            isFavored = true;
                        } else {
                            isFavored = false;
                        }
                        initFavorLayout();
                    }

                    // A failed check keeps the default not-favored display.
                    @Override
                    protected void fail(int code, String msg) {
                    }
                });
    }


    /**
     * Supplies the pager's pages from the shared fragmentList and reports the selected tab back to
     * the outer fragment through index.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {
        private Context context;
        private List<Fragment> fragmentList;
        public Fragment currentFragment;


        public ViewPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragmentList) {
            super(fragmentManager);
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
            // Records the page the pager currently shows. A null object leaves the previous value
            // in place.
            if (object != null) {
                currentFragment = ((Fragment) object);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are picked by position: 0 gives the summary title, 1 the detail title, 2 the
            // playback title, and any higher position the achievement title.
            return position == 0
                    ? GameDetailTabFragment.this.getString(R.string.game_summary)
                    : position == 1
                    ? GameDetailTabFragment.this.getString(R.string.data_detail)
                    : position == 2
                    ? GameDetailTabFragment.this.getString(R.string.game_playback)
                    : GameDetailTabFragment.this.getString(R.string.get_achievement);
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            // Every tab is inflated from the same comment_tab_layout view.
            View tabView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.comment_tab_layout, parent, false);
            return tabView;
        }

        @Override
        public void tabSelect(View tab) {
            // The tab's position among its parent's children is used as the page index. This
            // requires the tab views to be direct children of one parent, added in page order.
            ViewGroup vp = (ViewGroup) tab.getParent();
            index = vp.indexOfChild(tab);
        }

        @Override
        public void tabUnselect(View tab) {
        }
    }
}
