/*
 * Match home screen: a title bar above three swipeable tabs, one each for recent matches, all
 * matches and the user's reminders. The nested pager adapter builds each tab as a child fragment.
 * The title bar shows the user's avatar or a default icon. Its left side opens the personal
 * centre, and its right side shares a screenshot captioned with the current tab's title. The
 * avatar and red dot are refreshed in onResume and whenever an RxBus event of type 11 arrives.
 * That subscription lives in a CompositeSubscription created in onCreateView and cancelled in
 * onDestroy, which also releases the match reminder manager. There is no presenter.
 */
package com.tortatix.esports.ui.data.match.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.MVPFragment;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.MatchRemindManager;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.center.MyCenterFragment;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 赛事首页
 */

public class MatchHomeFragment extends MVPFragment {

    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private MatchHomeAdapter adapter;
    /**
     * Holds the bus subscription so that onDestroy can cancel it in one call.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Stays null until onCreateView has built the views, which is why onResume checks it.
     */
    TopBar topBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_home, container, false);
        // Views are built before the bus subscription, so events that call initAvatar already find
        // topBar set.
        initVariable();
        initViews(view);
        initRx();
        return view;
    }

    private void initVariable() {
    }

    private void initViews(View view) {
        mTab = (SlidingTabLayout) view.findViewById(R.id.tab);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // An offscreen limit equal to the page count (3) keeps every tab fragment alive once it
        // has been created, instead of tearing it down when it is swiped away.
        mViewPager.setOffscreenPageLimit(MatchHomeAdapter.SIZE);
        // The child fragment manager makes the tab fragments belong to this fragment.
        adapter = new MatchHomeAdapter(getActivity(), getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        String[] titles = adapter.getTitles();
        // Tab labels come from the adapter's cached titles, in page order.
        mTab.setViewPager(mViewPager, titles);
        initTop(view);
    }

    private void initTop(View v) {
        topBar = new TopBar(v.findViewById(R.id.topBar));
        topBar.setDataTheme(v.getContext());
        // Only the left padding changes, to 10 dp. The other three values are read back and kept.
        topBar.getLeftLayout().setPadding(LayoutUtil.GetPixelByDIP(getActivity(),10), topBar.getLeftLayout()
                .getPaddingTop(), topBar.getLeftLayout()
                .getPaddingRight(), topBar.getLeftLayout()
                .getPaddingBottom());
        topBar.setTitle(R.string.match_series);
        topBar.getRoot().setBackgroundColor(v.getContext().getResources().getColor(R.color.colorPrimary));
        topBar.getRightImg().setImageResource(R.drawable.icon_share);
        topBar.getRightImg().setVisibility(View.VISIBLE);
        topBar.getRightLayout().setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // The caption ends with the visible tab's title. For example, page 1 appends the
                // global career match string.
                PwrdUtil.shareForScreenshot(getActivity(),"Dota2职业赛事--" + adapter.getTitles()[mViewPager.getCurrentItem()]);
            }
        });

        ViewGroup.LayoutParams params=topBar.getBackImg().getLayoutParams();
        // The back image is resized to a 30 by 30 dp square, center-cropped and given the default
        // icon. If the user is logged in, that icon is then replaced by the avatar.
        params.height= LayoutUtil.GetPixelByDIP(getActivity(),30);
        params.width=LayoutUtil.GetPixelByDIP(getActivity(),30);
        topBar.getBackImg().setLayoutParams(params);
        topBar.getBackImg().setVisibility(View.VISIBLE);
        topBar.getBackImg().setScaleType(ImageView.ScaleType.CENTER_CROP);
        topBar.getBackImg().setImageResource(R.drawable.home_no_avatar_icon);
        if(UserManager.getInstance(getActivity()).isLogin()){
            // The avatar is requested at the screen width for both dimensions.
            ImageLoader.getInstance(getActivity()).loadAvatar(getContext(),
                    UserManager.getInstance(getContext()).getUserInfo().getAvatar(),topBar.getBackImg(), LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));
        }
        topBar.getLeftLayout().setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the personal centre fragment through the activity helper, with no
                // arguments.
                StartActHelper.startAct(getActivity(),MyCenterFragment.class.getName(),null);
            }
        });
        topBar.getLeftLayout().setVisibility(View.VISIBLE);
    }

    private void setRedDotState() {
        // The dot shows only when the user is logged in and the system manager also says to show
        // it.
        topBar.setDotVisible(UserManager.getInstance(getActivity()).isLogin()&&SystemManager.getInstance(getActivity()).isShowRedDot());
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }


    private void initRx() {
        mSubscriptions = new CompositeSubscription();
        if (RxUtil.isSubscriptionValid(mSubscriptions)) {
            mSubscriptions.add(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers
                    .mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // The bus carries any kind of object. Only RxEvent instances are handled, and
                    // they run on the main thread because of observeOn.
                    if (o instanceof RxEvent) {
                        consumeRx((RxEvent) o);
                    }
                }
            }));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Guards against topBar not having been built yet.
        if (topBar != null) {
            initAvatar();
        }
    }

    private void initAvatar() {
        if(UserManager.getInstance(getActivity()).isLogin()){
            ImageLoader.getInstance(getActivity()).loadAvatar(getContext(),
                    UserManager.getInstance(getContext()).getUserInfo().getAvatar(),topBar.getBackImg(), LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));
        }else{
            // A logged-out user gets the default icon back, replacing any avatar that was shown
            // earlier.
            topBar.getBackImg().setImageResource(R.drawable.home_no_avatar_icon);
        }
        setRedDotState();
    }

    @Override
    public void onDestroy() {
        // Releases the reminder manager and cancels the bus subscription before the superclass
        // call.
        MatchRemindManager.getInstance(getActivity()).release();
        RxUtil.unSubscribe(mSubscriptions);
        super.onDestroy();

    }

    private void consumeRx(RxEvent event) {
        switch (event.getEventType()) {
            // Only event type 11 is acted on, and it refreshes the avatar and red dot. Every other
            // type is ignored.
            case 11:
                initAvatar();
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when it has no existing fragment for a position, so
     * each tab is normally created once.
     */
    private static class MatchHomeAdapter extends FragmentPagerAdapter {
        /**
         * SIZE has to match both the number of titles in getTitles and the pages handled in
         * getItem.
         */
        private static final int SIZE = 3;
        private static final int PAGE_RECENT_CAREER = 0; // 近期赛事
        private static final int PAGE_GLOBAL_CAREER = 1; // 全部赛事
        private static final int PAGE_MY_REMIND = 2;     // 我的提醒
        private String[] titles;
        private Context context;

        public MatchHomeAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch (position) {
                case PAGE_GLOBAL_CAREER:
                    f = GlobalCareerMatchFragment.init(context);
                    break;
                case PAGE_MY_REMIND:
                    f = MyRemindMatchFragment.init(context);
                    break;
                case PAGE_RECENT_CAREER:
                // Position 0, and any position outside the known pages, falls back to the recent
                // matches page.
                default:
                    f = RecentCareerMatchFragment.init(context);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return SIZE;
        }

        public String[] getTitles() {
            // Titles are built on the first call and cached. Each index lines up with its page
            // constant.
            if (titles == null) {
                titles = new String[SIZE];
                titles[0] = context.getString(R.string.recent_career_match);
                titles[1] = context.getString(R.string.global_career_match);
                titles[2] = context.getString(R.string.my_match_remind);
            }
            return titles;
        }
    }
}
