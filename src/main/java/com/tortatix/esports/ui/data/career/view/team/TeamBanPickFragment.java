/*
 * Shows a team's ban/pick statistics as a list under a header of filter and sort controls, with
 * pull-to-refresh and a jump-to-top button. The team id travels from init through the fragment
 * arguments into a TeamBanPickPresenter, and each header selection is passed straight to that
 * presenter, which reloads or re-sorts the data. The presenter reaches the fragment's widgets
 * through the CareerContract.BaseView getters, mainly the loading helper, refresh layout and
 * recycler. setIsBanPicked lets callers relabel two sort buttons once the view exists.
 */
package com.tortatix.esports.ui.data.career.view.team;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.ScrollableFragment;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.presenter.team.TeamBanPickPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

public class TeamBanPickFragment extends ScrollableFragment implements CareerContract.BaseView {
    private View mHeader;
    private PtrRefreshFrameLayout mPtrLayout;
    private LoadMoreRecyclerView mRecycler;
    private LoadingHelper mLoadingHelper;
    private HeadViewHolder mHeadViewHolder;

    private String mTeamId;
    private TeamBanPickPresenter mPresenter;

    /**
     * Stores the id under the "id" key, the same key initVariable reads back once Android has
     * recreated the fragment from its arguments.
     */
    public static Fragment init(Context context, String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        String clsName = TeamBanPickFragment.class.getCanonicalName();
        return Fragment.instantiate(context, clsName, args);
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_team_bp, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstance) {
        // With no arguments mTeamId stays null and is still given to the presenter.
        if (getArguments() != null) {
            mTeamId = getArguments().getString("id");
        }
        mPresenter = new TeamBanPickPresenter(mTeamId, this);
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        mHeader = view.findViewById(R.id.scrollableHeader);
        mRecycler = (LoadMoreRecyclerView) view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is off, so the whole list comes from a refresh and getLoadMoreRecycler can
        // return null.
        mRecycler.setLoadingMoreEnabled(false);
        mPtrLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.ptrLayout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isHeadExpandAll() && RecyclerUtils.isAtTop(mRecycler);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.refreshData();
            }
        });
        mPtrLayout.setDataTheme();

        View btnTopGo = view.findViewById(R.id.fab);
        btnTopGo.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Scrolls the list back to position 0.
                PwrdUtil.scrollToRecyclerPosition(getActivity(), mRecycler, 0);
            }
        });
        mHeadViewHolder = new HeadViewHolder(view.findViewById(R.id.teamBpHead));
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                mPresenter.refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // The loading helper is attached to the content view, so its states appear over the list
        // area.
        mLoadingHelper.onCreateView(inflater, view.findViewById(R.id.content));
    }

    /**
     * Must be called after initView, because it uses mHeadViewHolder. True gives the win-rate
     * button the match-win-rate label and the dependency button the restrain-degree label; false
     * restores the use-win-rate and dependence-degree labels.
     */
    public void setIsBanPicked(boolean isAb)
    {
        mHeadViewHolder.useWinOrder.setText(isAb ? R.string.match_win_rate : R.string.use_win_rate);
        mHeadViewHolder.dependenceOrder.setText(isAb ? R.string.restrain_degree : R.string.dependence_degree);
    }

    /**
     * Holds the header's three selector groups and passes each change to the presenter, so the
     * header has no state of its own.
     */
    public class HeadViewHolder {
        public RadioGroup bpRadioGroup;
        public RadioGroup dataRangeRadioGroup;
        public CRadioButton pickOrder;
        public CRadioButton useWinOrder;
        public CRadioButton dependenceOrder;
        public CRadioGroup sortRadioGroup;
        public RadioButton pickRadio;
        public RadioButton bannerRadio;
        public RadioButton banRadio;
        public RadioButton latest30Radio;
        public RadioButton latest100Radio;
        public RadioButton allRadio;

        public HeadViewHolder(View itemView) {
            bpRadioGroup = (RadioGroup) itemView.findViewById(R.id.bpRadioGroup);
            dataRangeRadioGroup = (RadioGroup) itemView.findViewById(R.id.dataRangeRadioGroup);
            sortRadioGroup = (CRadioGroup) itemView.findViewById(R.id.sortRadioGroup);
            pickOrder = (CRadioButton) itemView.findViewById(R.id.pickRadioBtn);
            useWinOrder = (CRadioButton) itemView.findViewById(R.id.useWinRadioBtn);
            dependenceOrder = (CRadioButton) itemView.findViewById(R.id.dependencyDegreeRadioBtn);

            pickRadio = (RadioButton) itemView.findViewById(R.id.pickRadio);
            bannerRadio = (RadioButton) itemView.findViewById(R.id.bannedRadio);
            banRadio = (RadioButton) itemView.findViewById(R.id.banRadio);
            latest30Radio = (RadioButton) itemView.findViewById(R.id.latest30Radio);
            latest100Radio = (RadioButton) itemView.findViewById(R.id.latest100Radio);
            allRadio = (RadioButton) itemView.findViewById(R.id.allRadio);

            // The pick and use-win buttons have their own sort calls. Any other id, in practice
            // the dependency button, falls through to sortDependency, and the button's check state
            // goes with each call.
            sortRadioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int viewId, CRadioButton.CheckState checkState) {
                    if (viewId == R.id.pickRadioBtn) {
                        getPresenter().sortPickRate(checkState);
                    } else if (viewId == R.id.useWinRadioBtn) {
                        getPresenter().sortWinRate(checkState);
                    } else {
                        getPresenter().sortDependency(checkState);
                    }
                }
            });

            bpRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The presenter receives the raw view id of the checked button, so it must map
                    // the pick, banned and ban ids itself.
                    getPresenter().setBpType(checkedId);
                }
            });

            dataRangeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button's view id (latest 30, latest 100 or all) goes to the
                    // presenter unchanged.
                    getPresenter().setDataRange(checkedId);
                }
            });
        }

    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return mPtrLayout;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return null;
    }

    @Override
    public CareerContract.BpPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerView getRecycler() {
        return mRecycler;
    }

    public HeadViewHolder getHeadViewHolder() {
        return mHeadViewHolder;
    }

    @Override
    protected View getHeader() {
        return mHeader;
    }
}
