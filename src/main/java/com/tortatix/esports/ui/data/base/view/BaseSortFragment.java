/*
 * Base fragment for a ranking list with a date-range selector, a two-key sort selector,
 * pull-to-refresh and a scroll-to-top button. Subclasses parse the arguments, create the
 * Contract.SortPresenter and supply the title string resources. User input goes to the presenter:
 * the date radios call queryByDataRange with 0, 1 or 2, the sort group calls sortByFirstKey or
 * sortBySecondKey with the check state, and both pull-to-refresh and retry call refreshData. The
 * presenter selects a date radio through check(pos), which maps 1, 2 and 3 to the 7, 30 and 90 day
 * buttons.
 */
package com.tortatix.esports.ui.data.base.view;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.ScrollableFragment;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * 排行显示界面
 *
 * @see com.tortatix.esports.ui.data.base.Contract.SortView
 */
public abstract class BaseSortFragment extends ScrollableFragment implements Contract.SortView {
    private RadioGroup mRadioGroup;
    private RadioButton mData7Radio;
    private RadioButton mData30Radio;
    private RadioButton mData90Radio;

    private RecyclerView mRecycler;
    private PtrRefreshFrameLayout mPtrRefreshFrameLayout;
    private LoadingHelper mLoadingHelper;
    private ImageView mFab;

    private TextView mListTitleTv;
    /**
     * This field and mSecondKeyRadio are protected so that subclasses can read or change the sort
     * buttons.
     */
    protected CRadioButton mFirstKeyRadio;
    private CRadioGroup mSortRadioGroup;
    protected CRadioButton mSecondKeyRadio;

    private View mSelfScrollableHeader;
    private Contract.SortPresenter mPresenter;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_common_rank, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        // Arguments are read before initPresenter runs, so a presenter can use the values the
        // subclass stored from them.
        if (getArguments() != null) {
            getArgumentsExtra(getArguments());
        }
        mPresenter = initPresenter();
    }


    @Override
    protected void initView(LayoutInflater inflater, View view) {

        initDateRadio(view);
        initSortRadio(view);

        mSelfScrollableHeader = view.findViewById(R.id.scrollableHeader);
        mFab = (ImageView) view.findViewById(R.id.fab);
        // mListTitleTv is assigned in initSortRadio, so that call must come before this line.
        mListTitleTv.setText(getListTitleRes());

        initRefreshAndRecycler(view);

        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first, then asks the presenter to reload.
                loading();
                getPresenter().refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        mLoadingHelper.onCreateView(inflater, view.findViewById(R.id.content));

        mFab.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Jumps the list back to its first row.
                PwrdUtil.scrollToRecyclerPosition(getContext(), mRecycler, 0);
            }
        });
    }

    @Override
    protected View getHeader() {
        // Supplies the view that ScrollableFragment treats as the collapsible header.
        return mSelfScrollableHeader;
    }

    protected abstract void getArgumentsExtra(Bundle bundle);


    protected abstract Contract.SortPresenter initPresenter();

    @StringRes
    protected abstract int getFirstRadioTitleRes();

    @StringRes
    protected abstract int getSecondRadioTitleRes();

    @StringRes
    protected abstract int getListTitleRes();

    private void initSortRadio(View view) {
        mListTitleTv = (TextView) view.findViewById(R.id.ListTitleTv);
        mSortRadioGroup = (CRadioGroup) view.findViewById(R.id.sortRadioGroup);
        mFirstKeyRadio = (CRadioButton) view.findViewById(R.id.firstRadio);
        mSecondKeyRadio = (CRadioButton) view.findViewById(R.id.secondRadio);

        mFirstKeyRadio.setText(getFirstRadioTitleRes());
        mSecondKeyRadio.setText(getSecondRadioTitleRes());

        mSortRadioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, CRadioButton.CheckState checkState) {
                // Only the two known button ids are forwarded; the check state carries the sort
                // direction chosen in the custom group.
                if (checkedId == R.id.firstRadio) {
                    getPresenter().sortByFirstKey(checkState);
                } else if (checkedId == R.id.secondRadio) {
                    getPresenter().sortBySecondKey(checkState);
                }

            }
        });
    }


    private void initDateRadio(View view) {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        mData7Radio = (RadioButton) view.findViewById(R.id.day7Radio);
        mData30Radio = (RadioButton) view.findViewById(R.id.day30Radio);
        mData90Radio = (RadioButton) view.findViewById(R.id.day90Radio);

        mData7Radio.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // The 7, 30 and 90 day buttons send indexes 0, 1 and 2 respectively.
                getPresenter().queryByDataRange(0);
            }
        });

        mData30Radio.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                getPresenter().queryByDataRange(1);
            }
        });
        mData90Radio.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                getPresenter().queryByDataRange(2);
            }
        });
    }

    private void initRefreshAndRecycler(View view) {
        mPtrRefreshFrameLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.ptrLayout);
        mPtrRefreshFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the header is fully expanded and the list is
                // scrolled to its top, so a pull does not compete with collapsing the header.
                return isHeadExpandAll() && RecyclerUtils.isAtTop(mRecycler);
            }
        });
        mPtrRefreshFrameLayout.setDataTheme();
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A shared divider decoration is added; no adapter is set here, so subclasses or the
        // presenter must provide it.
        mRecycler.addItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return mPtrRefreshFrameLayout;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        // This screen has no paging list, so it returns null.
        return null;
    }

    @Override
    public Contract.SortPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerView getRecycler() {
        return mRecycler;
    }

    @Override
    public void check(int pos) {
        // Example: check(3) selects the 90 day button; 1, or any value other than 2 or 3 such as
        // 0, falls through to the 7 day button.
        int viewId;
        switch (pos) {

            case 2:
                viewId = R.id.day30Radio;
                break;
            case 3:
                viewId = R.id.day90Radio;
                break;
            case 1:
            default:
                viewId = R.id.day7Radio;
                break;
        }
        // RadioGroup.check changes the selection without firing the buttons' click listeners, so
        // no new query is sent.
        mRadioGroup.check(viewId);
    }
}
