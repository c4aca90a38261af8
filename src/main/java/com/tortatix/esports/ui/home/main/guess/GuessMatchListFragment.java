/*
 * Shows one tab's paged list of guessing matches for the tag id that GuessMainFragment passes
 * under tag_key. Refresh requests the first page with an empty last id, and load-more sends the
 * last id returned by the previous page. Both go through netSourceCallback, whose results reach
 * refreshResultSuccessCallback or moreResultSuccessCallback. Each callback stores the returned
 * last id and passes it to isHasMore, so the next load-more continues from there. Tapping a match
 * opens its detail screen by match id.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.os.Bundle;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessMatchListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatchListBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;

public class GuessMatchListFragment extends BaseListFragment<GuessMatchListBean> implements TestDataInterface<GuessMatchListBean> {
    private final String TAG = GuessMatchListFragment.class.getName();
    private GuessMatchListAdapter mAdapter;
    private ArrayList<GuessMatch> mListBean = new ArrayList<>();
    /**
     * Set only from results, so it is null until the first page arrives.
     */
    private String mLastId;
    private String mTagId;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();

        Bundle bundle = getArguments();
        // The arguments must carry tag_key. GuessMainFragment's pager creates this fragment with
        // that bundle.
        mTagId = bundle.getString("tag_key");

        mAdapter = new GuessMatchListAdapter(getActivity(), mListBean);
        mAdapter.setItemClickListener(new GuessMatchListAdapter.ItemClickListener() {
            @Override
            public void itemClickListener(View v, GuessMatch bean) {
                GuessDetailActivity.start(getActivity(), bean.getId());
            }
        });

        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // The full loading view appears only on the first load. Later refreshes keep the current
        // rows visible while the request runs.
        if (mListBean.isEmpty()) {
            getLoadingHelper().showLoadingView();
        }

        Observable<Result<GuessMatchListBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().requestGuessMatchList(mTagId, "");
        // The true flag marks a refresh, so the result reaches refreshResultSuccessCallback.
        netSourceCallback(netSource, mTagId, true);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<GuessMatchListBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().requestGuessMatchList(mTagId, mLastId);
        // The false flag sends the result to moreResultSuccessCallback.
        netSourceCallback(netSource, mTagId, false);
    }

    @Override
    public void refreshResultSuccessCallback(GuessMatchListBean resultBean) {
        onRefreshSuccess(resultBean.getList());
        // Stored after the rows are shown. loadMoreData sends it to fetch the next page.
        mLastId = resultBean.getLastId();
        isHasMore(mLastId);
    }

    @Override
    public void moreResultSuccessCallback(GuessMatchListBean resultBean) {
        onMoreSuccess(resultBean.getList());
        // Replaced on each page. A page with a new last id lets isHasMore decide whether another
        // load-more follows.
        mLastId = resultBean.getLastId();
        isHasMore(mLastId);
    }

    @Override
    public GuessMatchListBean getTestData() {
        GuessMatchListBean bean = new GuessMatchListBean();
        bean.setLastId("1000");

        List<GuessMatch> list = new ArrayList<>();
        for(int i = 0; i < 10; i++) {
            GuessMatch item = new GuessMatch();
            item.setStatus(new Random().nextInt(3));
            item.setName("第" + i + "场");
            item.setId("" + i);
            item.setBo("bo" + new Random().nextInt(10));
            item.setScore(new Random().nextInt(10) + " : " + new Random().nextInt(10));
            item.setStartTime(new Random().nextInt(1446005505) + "");
            item.setRestTime(new Random().nextInt(432000) + "");

            GuessMatch.Team team1 = new GuessMatch.Team();
            team1.setLogo("http://img5.imgtn.bdimg.com/it/u=545791911,77171942&fm=21&gp=0.jpg");
            team1.setName("team1");
            item.setTeam1(team1);

            GuessMatch.Team team2 = new GuessMatch.Team();
            team2.setLogo("http://img1.imgtn.bdimg.com/it/u=1791595190,2303238431&fm=21&gp=0.jpg");
            team2.setName("team2");
            item.setTeam2(team2);

            list.add(item);
        }
        bean.setList(list);

        return bean;
    }
}
