/*
 * Shows the full list of professional matches in a list that can page both forward and backward.
 * initVariable creates a GlobalCareerMatchPresenter with this fragment as its view, and the
 * presenter then works the screen through the getters this class exposes: the recycler, the
 * loading helper and the load-more recycler. Reaching either end of the list asks the presenter
 * for the next or the previous page. Results for the previous page come back through
 * loadPreComplete, loadPreError and loadNoPre. The radio group switches the presenter between all
 * matches and ongoing matches, and the floating button scrolls back to the top.
 */
package com.tortatix.esports.ui.data.match.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tools.customview.widget.recycler.loadmore.LoadMoreListener;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.LoadPreAndMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleFragment;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.match.MatchContract;
import com.tortatix.esports.ui.data.match.presenter.GlobalCareerMatchPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * 全部职业赛事
 */

public class GlobalCareerMatchFragment extends SimpleFragment implements MatchContract.GlobalView {
    private LoadPreAndMoreRecyclerView mRecycler;
    private LoadingHelper mLoadingHelper;
    private RadioGroup mRadioGroup;
    private MatchContract.GlobalPresenter mPresenter;

    /**
     * Builds the fragment by class name through Fragment.instantiate with no arguments bundle, so
     * nothing but a context is needed to create it.
     */
    public static Fragment init(Context context) {
        return Fragment.instantiate(context, GlobalCareerMatchFragment.class.getCanonicalName());
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)   {
        return inflater.inflate(R.layout.fragment_global_career_match, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        // Every listener set up in initView reaches this presenter through getPresenter(), so it
        // has to be assigned before any of those listeners can fire.
        mPresenter = new GlobalCareerMatchPresenter(this);
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        mRecycler = (LoadPreAndMoreRecyclerView) view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Retry callback of the loading helper: it first puts the screen back into the loading
        // state, then asks the presenter to fetch the first page again.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                loading();
                getPresenter().initData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // The helper is attached to the content container rather than to the recycler, so its
        // loading and error states cover that whole area.
        mLoadingHelper.onCreateView(inflater, view.findViewById(R.id.content));

        // Fires when the list reaches its end and asks the presenter for the next page.
        mRecycler.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                getPresenter().loadNextData();
            }

            @Override
            public void loadMoreError() {

            }

            @Override
            public void loadComplete() {

            }

            @Override
            public void setNoMore(boolean isNoMore) {

            }
        });
        // The same listener type is used for the opposite direction: reaching the top asks the
        // presenter for the preceding page.
        mRecycler.setLoadPreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                getPresenter().loadPreData();
            }

            @Override
            public void loadMoreError() {

            }

            @Override
            public void loadComplete() {

            }

            @Override
            public void setNoMore(boolean isNoMore) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioAll switches the list to ongoing matches only.
                if (R.id.radioAll == checkedId) {
                    // 查看全部
                    getPresenter().seeAllMatch();
                } else {
                    getPresenter().seeOnGoingMatch();
                }
            }
        });
        view.findViewById(R.id.fab).setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Scrolls the list back to position 0 through the shared utility.
                PwrdUtil.scrollToRecyclerPosition(getActivity(), mRecycler, 0);
            }
        });
    }

    @Override
    public MatchContract.GlobalPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerView getRecycler() {
        return mRecycler;
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        // This screen has no pull-to-refresh layout, so callers always get null here.
        return null;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        // The same recycler is returned both as the plain RecyclerView and as the load-more type,
        // because LoadPreAndMoreRecyclerView can be used as either.
        return mRecycler;
    }

    @Override
    public void loadPreComplete() {
        mRecycler.loadPreComplete();
    }

    @Override
    public void loadPreError() {
        mRecycler.loadPreError();
    }

    @Override
    public void loadNoPre() {
        // Tells the recycler that there is nothing earlier left to load.
        mRecycler.setNoPre(true);
    }

    @Override
    public void scroll2OkPos(int position) {
        // The null check covers calls that arrive before initView has assigned the recycler.
        if (mRecycler != null) {
            mRecycler.scrollToPosition(position);
        }
    }

}
