/*
 * Hosts the guessing home screen. It has a title bar with the user avatar, notice and ranking
 * buttons, a tab strip over a ViewPager of match lists, and a dismissible important-notice banner.
 * onActivityCreated calls init, which builds the views and then starts two separate requests. The
 * tag list result creates one GuessMatchListFragment page per tag. The notice focus request sends
 * the newest notice id stored in shared preferences. Its result shows the banner when the
 * important-notice id differs from the last one saved, and adds a red dot over the notice button
 * when newer notices are flagged. onResume refreshes the avatar and the personal dot from the
 * login state.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.center.MyCenterFragment;
import com.tortatix.esports.ui.home.main.guess.bean.GuessNoticeBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessTagListBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class GuessMainFragment extends BaseTitleFragment implements View.OnClickListener, TestDataInterface<GuessTagListBean> {
    private static final String TAG = GuessMainFragment.class.getName();
    private View mPersonDot;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mTipLayout;
    private TextView mTipContent;
    /**
     * Starts empty and is replaced by the server list on success. fail checks it to decide whether
     * the retry view is needed.
     */
    private List<GuessTagListBean.GuessTagBean> mTabList = new ArrayList<>();

    private LoadingHelper mLoadingHelper;
    /**
     * Holds the latest notice result so banner clicks can save its important-notice id. It is null
     * until the notice request succeeds.
     */
    private GuessNoticeBean mGuessNoticeBean;

    /**
     * Preference key for the id of the important notice the user last tapped or closed. It is
     * compared with the server's id to decide whether the banner shows again.
     */
    private static final String SP_GUESS_IMPORTANT_NOTICE_ID = "GuessImportantNoticeId";
    /**
     * Public because GuessNoticeListFragment writes the first notice id of a refresh under this
     * key. requestNoticeTip then sends that id with the next notice request.
     */
    public static final String SP_GUESS_NEWEST_NOTICE_ID = "GuessNewestNoticeId";
    private String mNewestNoticeId;
    private String mImportantNoticeId;

    private ImageView mNoticeDot;
    private final static String TITLE = "竞猜";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, once the activity is available, because it uses getActivity for
        // resources, preferences and network calls.
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_main;
    }

    @Override
    protected void init() {
        initView();
        requestTabList();
        requestNoticeTip();
    }


    private void initView() {
        setTitleStr(TITLE);

        // The back slot becomes a square avatar button sized by home_avatar_size, and its clicks
        // go through onClick.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)backView.getLayoutParams();
        layoutParams.width = (int)getResources().getDimension(R.dimen.home_avatar_size);
        layoutParams.height = layoutParams.width;
        backView.setOnClickListener(this);
        mPersonDot = findViewById(R.id.red_dot_view);

        // Both right-hand buttons show only an icon and send their clicks to onClick.
        setViewRes(rightView, "", R.drawable.guess_notice, this);
        setViewRes(rightSecondView, "", R.drawable.guess_ranking, this);

        mTabLayout = (SlidingTabLayout)findViewById(R.id.tab_layout);
        mViewPager = (ViewPager)findViewById(R.id.view_pager);

        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mTipLayout.setOnClickListener(this);
        mTipContent = (TextView) mTipLayout.findViewById(R.id.content);

        // The close icon inside the banner has its own onClick case, which dismisses the banner
        // without opening the notice list.
        ImageView ivClose = (ImageView) mTipLayout.findViewById(R.id.close);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // FIT_XY stretches the loaded avatar to fill the square set in initView.
        backView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Checked on every resume, so a login or logout done elsewhere updates the avatar and the
        // dot when the user returns.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            // The avatar load uses the screen width for both target dimensions.
            ImageLoader.getInstance(getActivity()).loadAvatar(getContext(),
                    UserManager.getInstance(getContext()).getUserInfo().getAvatar(), backView,
                    LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));

            //红点
            if (SystemManager.getInstance(getActivity()).isShowRedDot()) {
                mPersonDot.setVisibility(View.VISIBLE);
            }
            else {
                mPersonDot.setVisibility(View.GONE);
            }
        } else {
            backView.setImageResource(R.drawable.home_no_avatar_icon);
            mPersonDot.setVisibility(View.GONE);
        }
    }

    private void requestTabList() {
        // Showing the content view first means a retry, which calls this method again, clears an
        // earlier retry view.
        getLoadingHelper().showContentView();

        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getGuessAPIService()
                .requestGuessTagList(), "tag/list", false)
                .subscribe(new SimpleNetSubscriber<GuessTagListBean>(this, "tag/list") {
                    @Override
                    protected void success(GuessTagListBean result, String msg) {
                        // The server list replaces mTabList even when it is null or empty. In that
                        // case no adapter is set and the pager keeps its current pages.
                        mTabList = result.getList();

                        if (mTabList != null && !mTabList.isEmpty()) {
                            getLoadingHelper().showContentView();

                            // The child fragment manager ties the page fragments to this fragment.
                            // setViewPager runs after setAdapter so the tab strip can read titles
                            // from getPageTitle.
                            mViewPager.setAdapter(new ViewPagerAdapter(getActivity(), getChildFragmentManager(), mTabList));
                            mTabLayout.setViewPager(mViewPager);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        // The retry view appears only when no tabs are loaded yet. A failure after
                        // tabs exist leaves the current pages in place.
                        if (mTabList == null || mTabList.isEmpty()) {
                            getLoadingHelper().showRetryView();
                        }
                    }
                });
    }

    private void requestNoticeTip() {
        // Both ids are read before the request. The newest id is sent to the server, and the
        // important id is compared in requestNoticeTipSuccess.
        mNewestNoticeId = SharedPreferencesUtil.getInstance(getActivity()).getStringParam(SP_GUESS_NEWEST_NOTICE_ID);
        mImportantNoticeId = SharedPreferencesUtil.getInstance(getActivity()).getStringParam(SP_GUESS_IMPORTANT_NOTICE_ID);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getGuessAPIService()
                .requestGuessNotice(mNewestNoticeId), "notice/focus", false)
                .subscribe(new SimpleNetSubscriber<GuessNoticeBean>(this, "notice/focus") {
                    @Override
                    protected void success(GuessNoticeBean result, String msg) {
                        requestNoticeTipSuccess(result);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        // A failed notice request only logs, so this code shows no banner and adds
                        // no dot.
                        LogUtils.d(TAG, "requestNoticeTip fail");
                    }
                });
    }

    private void requestNoticeTipSuccess(GuessNoticeBean resultBean) {
        mGuessNoticeBean = resultBean;
        // Example: if the stored id is "A" and the server returns "B", the banner shows B's
        // content. Once the user taps or closes it, "B" is saved, and a later result with "B"
        // keeps the banner hidden.
        if (!mImportantNoticeId.equals(resultBean.getImportantNotice().getId())) {
            mTipContent.setText(resultBean.getImportantNotice().getContent());
            mTipLayout.setVisibility(View.VISIBLE);
        }

        // Only a newerNotice value of exactly 1 adds the dot.
        if (resultBean.getNewerNotice() == 1) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.right_view_parent);
            // Each qualifying result adds a new dot view to right_view_parent, pinned to its
            // top-right corner. onClick hides only the most recent one, held in mNoticeDot.
            mNoticeDot = new ImageView(getActivity());
            mNoticeDot.setImageResource(R.drawable.red_dot);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            layout.addView(mNoticeDot, params);
        }
    }
    /**
     * Created lazily on first use and attached over mViewPager. Its retry click calls
     * requestTabList again.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestTabList();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mViewPager);
        }
        return mLoadingHelper;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the banner saves its id and hides it. With no break, it then falls through
            // to the right_view case and also opens the notice list.
            case R.id.tip_layout:
                SharedPreferencesUtil.getInstance(getActivity()).saveStringParam(SP_GUESS_IMPORTANT_NOTICE_ID,
                        mGuessNoticeBean.getImportantNotice().getId());
                mTipLayout.setVisibility(View.GONE);
            // Opening the notice list hides the dot. GuessNoticeListFragment then saves the newest
            // id that the next notice request sends.
            case R.id.right_view:
                if (mNoticeDot != null) {
                    mNoticeDot.setVisibility(View.INVISIBLE);
                }
                GuessNoticeActivity.start(getActivity());
                break;
            // Closing saves the id and hides the banner, but does not open the notice list.
            case R.id.close:
                SharedPreferencesUtil.getInstance(getActivity()).saveStringParam(SP_GUESS_IMPORTANT_NOTICE_ID,
                        mGuessNoticeBean.getImportantNotice().getId());
                mTipLayout.setVisibility(View.GONE);
                break;
            // The avatar opens the personal center, whatever the login state.
            case R.id.left_view:
                StartActHelper.startAct(getActivity(), MyCenterFragment.class.getName(), null);
                break;
            case R.id.right_second_view:
                CommonFragmentActivity.start(getActivity(), GuessRankingFragment.class.getName(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds each page as a GuessMatchListFragment from a tag id. FragmentStatePagerAdapter keeps
     * only the saved state of pages that leave the screen.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        FragmentManager fragmentManager;

        public ViewPagerAdapter(Context context, FragmentManager supportFragmentManager, List<GuessTagListBean.GuessTagBean> list) {
            super(supportFragmentManager);
            this.context = context;
            fragmentManager = supportFragmentManager;
            this.list = list;
        }

        List<GuessTagListBean.GuessTagBean> list;
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Reads the tag id from the outer mTabList instead of list. Both refer to the same
            // list when the adapter is built in the success callback. GuessMatchListFragment reads
            // the id back under tag_key.
            args.putString("tag_key", mTabList.get(position).getId());
            return Fragment.instantiate(context, GuessMatchListFragment.class.getName(), args);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getName();
        }
    }


    @Override
    public GuessTagListBean getTestData() {
        GuessTagListBean.GuessTagBean guessTagBean = new GuessTagListBean.GuessTagBean();
        guessTagBean.setId("0");
        guessTagBean.setName("全部");

        GuessTagListBean.GuessTagBean guessTagBean2 = new GuessTagListBean.GuessTagBean();
        guessTagBean2.setId("1");
        guessTagBean2.setName("test");

        GuessTagListBean guessTagListBean = new GuessTagListBean();
        List<GuessTagListBean.GuessTagBean> list = new ArrayList<GuessTagListBean.GuessTagBean>();
        list.add(guessTagBean);
        list.add(guessTagBean2);
        guessTagListBean.setList(list);

        getNoticeTestData();

        return guessTagListBean;
    }

    private GuessNoticeBean getNoticeTestData() {
        GuessNoticeBean guessNoticeBean = new GuessNoticeBean();
        // newerNotice is set to 1, the value requestNoticeTipSuccess checks before adding the dot.
        guessNoticeBean.setNewerNotice(Integer.valueOf("1"));

        GuessNoticeBean.ImportantNotice importantNotice = new GuessNoticeBean.ImportantNotice();
        importantNotice.setId("123456");
        importantNotice.setContent("\u8fd9\u662f\u4e00\u6761\u7ade\u731c-\u6bd4\u8d5b\u9875\u9762\u7684\u516c\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a\u544a");

        guessNoticeBean.setImportantNotice(importantNotice);
        return guessNoticeBean;
    }
}
