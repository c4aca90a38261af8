/*
 * Shows one match's guess detail: a title with the match name, format and status, both teams'
 * logos and names, three comparison bars, and a two-tab pager. The bars cover head-to-head
 * history, points and recent form; the tabs hold the all-guess list and the user's bets. init
 * reads the match id, finds the tab layout and pager, then requests the match detail once. Only
 * when that response arrives does loadDataSuccess fill the header and build the tabs, because the
 * first tab is created from the fetched subject list and the title text. The tab to open first
 * comes from BUNDLE_VIEWPAGER_ITEM.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;

public class GuessDetailFragment extends BaseTitleFragment implements TestDataInterface<GuessDetailSummaryAndAllGuessBean> {

    /**
     * Index of the tab to open first; when it is missing the pager opens at 0, the all-guess tab.
     */
    public static final String BUNDLE_VIEWPAGER_ITEM = "viewpagerItem";
    public static final String BUNDLE_MATCH_ID = "matchId";
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private String mMatchId;
    private static final String ALL_GUESS = "全部竞猜";
    private static final String MY_BET = "我的投注";
    private static final String HISTORY_AGAINST = "历史对战";
    private static final String POINTS = "积分";
    private static final String RECENT30 = "近30场";
    /**
     * Starts empty and is replaced by the response's list; the all-guess tab gets whatever this
     * holds at the moment the pager creates it.
     */
    private ArrayList<GuessDetailSummaryAndAllGuessBean.Subject> mSubjectList = new
            ArrayList<>();
    /**
     * Horizontal padding for the title bar's right view; setPadding takes pixels.
     */
    private static final int PADDING_PX = 15;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_detail;
    }


    @Override
    protected void init() {
        // The arguments must carry BUNDLE_MATCH_ID; it is used for the detail request and for each
        // tab's start bundle.
        mMatchId = getArguments().getString(BUNDLE_MATCH_ID);
        initView();
        loadData();
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        findViewById(R.id.divider_line).setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initTabList() {
        ArrayList<String> tagList = new ArrayList<>();
        tagList.add(ALL_GUESS);
        tagList.add(MY_BET);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        mViewPager.setAdapter(new ViewPagerAdapter(getActivity(), getChildFragmentManager(), tagList));
        // The pager gets its adapter before the tab layout is bound to it, because the tabs are
        // built from the adapter's page titles.
        mTabLayout.setViewPager(mViewPager);
        // ViewPager raises any limit below 1 to 1, so the neighbouring tab is still created ahead
        // of time; the my-bet tab therefore loads only when it becomes visible.
        mViewPager.setOffscreenPageLimit(0);
        // Opens the requested tab; 1 goes straight to the my-bet tab.
        mViewPager.setCurrentItem(getArguments().getInt(BUNDLE_VIEWPAGER_ITEM, 0));
    }

    private void loadData() {
        // The detail request carries the match id and the current user's id.
        Observable<Result<GuessDetailSummaryAndAllGuessBean>> netObservable = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().requestGuessDetail(mMatchId, UserManager.getInstance(getActivity())
                        .getUserInfo().getUserId());
        // The same tag is given to the observable and to its subscriber.
        DataProvider.getNormalNetObservable(netObservable, "match/detail", false)
                .subscribe(new SimpleNetSubscriber<GuessDetailSummaryAndAllGuessBean>(this, "match/detail") {
                    @Override
                    protected void success(GuessDetailSummaryAndAllGuessBean bean, String msg) {
                        super.success(bean, msg);
                        loadDataSuccess(bean);
                    }

                    // On failure only the base subscriber runs, so the header stays empty and no
                    // tabs are created.
                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                    }
                });
    }

    private void loadDataSuccess(GuessDetailSummaryAndAllGuessBean bean) {
        // A null bean leaves the screen as laid out and the pager without an adapter.
        if (bean != null) {
            // Assigned before initTabList so the all-guess tab starts with these subjects.
            mSubjectList = bean.getList();
            //标题栏
            setTitleStr(bean.getMatch().getName() + " | " + bean.getMatch().getBo());

            // Padding is set before setViewRes fills the right view with the status text from
            // GuessUtil.
            rightView.setPadding(PADDING_PX, 0, PADDING_PX, 0);
            setViewRes(rightView, GuessUtil.getStatusDesc(bean.getMatch()), R.color
                    .gray_40434b, null);

            //队伍信息
            ImageView team1Logo = (ImageView) findViewById(R.id.team1_logo);
            ImageLoader.getInstance(getActivity()).loadAvatar(getActivity(), bean.getMatch()
                    .getTeam1().getLogo(), team1Logo);
            TextView team1Name = (TextView) findViewById(R.id.team1_name);
            team1Name.setText(bean.getMatch().getTeam1().getName());
            ImageView team2Logo = (ImageView) findViewById(R.id.team2_logo);
            ImageLoader.getInstance(getActivity()).loadAvatar(getActivity(), bean.getMatch()
                    .getTeam2().getLogo(), team2Logo);
            TextView team2Name = (TextView) findViewById(R.id.team2_name);
            team2Name.setText(bean.getMatch().getTeam2().getName());

            //赛事对战历史,积分,近30场
            FrameLayout historyAgainst = (FrameLayout) findViewById(R.id.history_against);
            // Win rates, points and recent-form rates arrive as strings; each pair is shown as
            // text and also parsed to size a bar.
            String team1HistoryWinRate = bean.getMatch().getTeam1().getHistoryWinRate();
            ((TextView) historyAgainst.findViewById(R.id.text_left)).setText(team1HistoryWinRate);
            ((TextView) historyAgainst.findViewById(R.id.text_middle)).setText(HISTORY_AGAINST);
            String team2HistoryWinRate = bean.getMatch().getTeam2().getHistoryWinRate();
            ((TextView) historyAgainst.findViewById(R.id.text_right)).setText(team2HistoryWinRate);
            ProgressBar historyAgainstBar = (ProgressBar) historyAgainst.findViewById(R.id
                    .progress_bar);
            // The bar's maximum is the pair's sum and its progress is team1's value, so the filled
            // part is team1's share: 59 and 41 give max 100 and progress 59. Both values must be
            // integer strings, or Integer.valueOf throws NumberFormatException.
            historyAgainstBar.setMax(Integer.valueOf(team1HistoryWinRate) + Integer.valueOf(team2HistoryWinRate));
            historyAgainstBar.setProgress(Integer.valueOf(team1HistoryWinRate));

            FrameLayout points = (FrameLayout) findViewById(R.id.points);
            String team1Points = bean.getMatch().getTeam1().getPoint();
            ((TextView) points.findViewById(R.id.text_left)).setText(team1Points);
            ((TextView) points.findViewById(R.id.text_middle)).setText(POINTS);
            String team2Points = bean.getMatch().getTeam2().getPoint();
            ((TextView) points.findViewById(R.id.text_right)).setText(team2Points);
            ProgressBar pointsBar = (ProgressBar) points.findViewById(R.id.progress_bar);
            // The points bar uses the same split: 2628 and 3541 give max 6169 and progress 2628,
            // about 43 percent filled.
            pointsBar.setMax(Integer.valueOf(team1Points) + Integer.valueOf(team2Points));
            pointsBar.setProgress(Integer.valueOf(team1Points));

            FrameLayout recent30 = (FrameLayout) findViewById(R.id.recent30);
            String team1Recent30 = bean.getMatch().getTeam1().getRecent30WinRate();
            ((TextView) recent30.findViewById(R.id.text_left)).setText(team1Recent30);
            ((TextView) recent30.findViewById(R.id.text_middle)).setText(RECENT30);
            String team2Recent30 = bean.getMatch().getTeam2().getRecent30WinRate();
            ((TextView) recent30.findViewById(R.id.text_right)).setText(team2Recent30);
            ProgressBar recent30Bar = (ProgressBar) recent30.findViewById(R.id.progress_bar);
            // Recent form: 42 and 58 give max 100 and progress 42.
            recent30Bar.setMax(Integer.valueOf(team1Recent30) + Integer.valueOf(team2Recent30));
            recent30Bar.setProgress(Integer.valueOf(team1Recent30));

            // Tabs are built last, after the title is set, because the all-guess tab takes the
            // title text as its match name.
            initTabList();
        }
    }

    /**
     * Builds a fixed match with two teams and ten random subjects; the team numbers are the ones
     * traced through the bars above.
     */
    @Override
    public GuessDetailSummaryAndAllGuessBean getTestData() {
        GuessDetailSummaryAndAllGuessBean guessDetailSummaryAndAllGuessBean = new
                GuessDetailSummaryAndAllGuessBean();
        GuessMatch match = new GuessMatch();
        match.setId("matchId");
        match.setName("matchName");
        match.setBo("bo1000");
        match.setStatus(GuessStatus.SETTLE.getCode());
        match.setScore("10:10");
        GuessMatch.Team team1 = new GuessMatch.Team();
        team1.setHistoryWinRate("59");
        team1.setLogo("http://img5.imgtn.bdimg.com/it/u=545791911,77171942&fm=21&gp=0.jpg");
        team1.setName("team1");
        team1.setPoint("2628");
        team1.setRecent30WinRate("42");
        match.setTeam1(team1);
        GuessMatch.Team team2 = new GuessMatch.Team();
        team2.setHistoryWinRate("41");
        team2.setLogo("http://img1.imgtn.bdimg.com/it/u=1791595190,2303238431&fm=21&gp=0.jpg");
        team2.setName("team2");
        team2.setPoint("3541");
        team2.setRecent30WinRate("58");
        match.setTeam2(team2);
        guessDetailSummaryAndAllGuessBean.setMatch(match);

        ArrayList<GuessDetailSummaryAndAllGuessBean.Subject> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GuessDetailSummaryAndAllGuessBean.Subject subject = new GuessDetailSummaryAndAllGuessBean
                    .Subject();
            // Remaining time anywhere from 0 to 432000 inclusive.
            subject.setRestTime("" + new Random().nextInt(432001));
            subject.setId("" + i);
            subject.setName("竞猜主题" + i);
            subject.setBettingTimes("" + new Random().nextInt(21));
            subject.setBettingTotal("20");
            // Status is drawn from 0 to 3 and winner from 0 to 1.
            subject.setStatus(new Random().nextInt(4));
            subject.setWinner("" + new Random().nextInt(2));
            GuessDetailSummaryAndAllGuessBean.Subject.Item item1 = new GuessDetailSummaryAndAllGuessBean
                    .Subject.Item();
            item1.setName("item1");
            item1.setId("1");
            // item1 gets 1 to 100 and item2 the rest, so each pair sums to 100.
            int approvalRating = new Random().nextInt(100) + 1;
            item1.setApprovalRating("" + approvalRating);
            item1.setLogo("http://img5.imgtn.bdimg.com/it/u=545791911,77171942&fm=21&gp=0.jpg");
            subject.setItem1(item1);
            GuessDetailSummaryAndAllGuessBean.Subject.Item item2 = new GuessDetailSummaryAndAllGuessBean
                    .Subject.Item();
            item2.setName("item2");
            item2.setId("2");
            item2.setApprovalRating("" + (100 - approvalRating));
            item2.setLogo("http://img1.imgtn.bdimg.com/it/u=1791595190,2303238431&fm=21&gp=0.jpg");
            subject.setItem2(item2);

            list.add(subject);
        }
        guessDetailSummaryAndAllGuessBean.setList(list);
        return guessDetailSummaryAndAllGuessBean;
    }

    /**
     * Supplies the two tab fragments. FragmentStatePagerAdapter may destroy an off-screen page's
     * fragment and later recreate it through getItem, so each creation reads mMatchId,
     * mSubjectList and the title as they are at that moment.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        FragmentManager fragmentManager;
        List<String> list;

        public ViewPagerAdapter(Context context, FragmentManager fm, List<String> list) {
            super(fm);
            this.context = context;
            this.fragmentManager = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions follow the order of the tags added in initTabList: 0 is the all-guess list
            // and 1 the user's bets.
            switch (position) {
                case 0:
                    // The current title text is passed as the match name, together with the
                    // subject list already fetched.
                    fragment = Fragment.instantiate(context, GuessDetailAllGuessListFragment.class.getName(), GuessDetailAllGuessListFragment.getStartBundle(titleView.getText().toString(),mMatchId,mSubjectList));
                    break;
                case 1:
                    fragment = Fragment.instantiate(context, GuessDetailMyBetListFragment.class.getName(), GuessDetailMyBetListFragment.getStartBundle(mMatchId));
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the tag list, which initTabList fills with two entries.
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }
    }

}
