/*
 * Provides a search screen where each edit to the text field, or a search or enter action from the
 * keyboard, sends the query and an optional type from the fragment arguments to the complexSearch
 * endpoint. Only the newest successful response is shown, flattened into one list of rows that sit
 * under headers grouped by typeId. mSearchSeq is shared between the text watcher and the network
 * callbacks, so responses from searches that were replaced or cleared are dropped. Tapping a row
 * opens a detail screen chosen by its typeId, and tapping a header folds or unfolds that group.
 * initView must run before initActions, because the listeners are attached to the views it looks
 * up.
 */
package com.tortatix.esports.ui.data.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.equip.view.ItemDetailHomeActivity;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.data.player.PlayerActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ComplexSearchFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ComplexSearchFragment";

    /**
     * Opens this fragment inside CommonFragmentActivity with no arguments, so mSearchType stays
     * the empty string and type 6 rows open PlayerActivity with showInfo false.
     */
    public static void start(Context context) {
        CommonFragmentActivity.start(context, ComplexSearchFragment.class.getName(), null);
    }

    private View mRootView;

    private ExpandableStickyListHeadersListView mSearchList;

    private EditText mSearchEdit;

    private SearchExpandableAdapter mSearchExpandableAdapter;

    private ImageView mLeftImage;

    /**
     * Rows from the latest accepted response, refilled in place on each success. Whether it is
     * empty decides if onSearch shows the loading view.
     */
    private List<ComplexSearchModel.ComplexSearchBean.DataBean> mComplexSearchBeanList = new ArrayList<>();
    private ImageView mRightImage;
    private LoadingHelper mLoadingHelper;
    /**
     * Sent with every search request and, when not empty, makes type 6 rows open PlayerActivity
     * with showInfo true. getString returns null if the arguments lack "type", and
     * TextUtils.isEmpty treats that as empty.
     */
    private String mSearchType = "";

    private InputMethodManager mInputMethodManager;

    /**
     * Number of the most recent search or clear. A response is applied only if the number it
     * captured still matches, so raising it stops every request still in flight from being
     * displayed.
     */
    private int mSearchSeq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_complex_search, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before the listeners exist, so the first search already carries the
        // type.
        if (getArguments() != null) {
            mSearchType = getArguments().getString("type");
        }
        // The input manager is fetched before initActions installs the editor-action listener that
        // uses it.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initActions();
    }

    private void initView() {
        mSearchList = (ExpandableStickyListHeadersListView) mRootView.findViewById(R.id.search_list);
        // An existing adapter is kept, so rebuilding the view reattaches the same adapter with its
        // rows.
        if (mSearchExpandableAdapter == null) {
            mSearchExpandableAdapter = new SearchExpandableAdapter(getActivity());
        }
        mSearchList.setAdapter(mSearchExpandableAdapter);
        mSearchEdit = (EditText) mRootView.findViewById(R.id.search_edit);
        mLeftImage = (ImageView) mRootView.findViewById(R.id.left_view);
        mRightImage = (ImageView) mRootView.findViewById(R.id.right_view);
    }

    private void initActions() {
        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new search, so typing "abc" sends three requests
                // and only the one for "abc" is displayed.
                if (!TextUtils.isEmpty(s.toString())) {
                    onSearch(s.toString());
                } else {
                    // An empty field cancels pending responses by advancing the sequence and then
                    // clears the rows. The right image's setText("") also reaches this branch.
                    mSearchSeq++;
                    if (mSearchExpandableAdapter != null) {
                        mSearchExpandableAdapter.clearData();
                    }
                }
            }
        });

        mSearchEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // IME_ACTION_UNSPECIFIED, the value 0, is accepted as well. The query is trimmed
                // here but not in the text watcher, and this extra search replaces the watcher's
                // search for the same text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    onSearch(v.getText().toString().trim());
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                    }
                    isSearch = true;
                }
                // Returning true consumes the action only when a search was made.
                return isSearch;
            }
        });

        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is a DataBean held by the adapter, with its typeId set from its group
                // in onSearch.
                ComplexSearchModel.ComplexSearchBean.DataBean searchBean = (ComplexSearchModel.ComplexSearchBean.DataBean) parent.getAdapter().getItem(position);
                // The typeId picks the screen: 1 team, 2 career player, 4 hero, 5 item, 6 player.
                // Any other typeId does nothing.
                switch (searchBean.getTypeId()) {
                    case 1:
                        TeamHomeActivity.start(getActivity(), searchBean.getId(), searchBean.getName(), searchBean.getIcon(), searchBean.getExtAttr1());
                        break;
                    case 2:
                        CareerPlayerActivity.start(getActivity(), searchBean.getId());
                        break;
                    case 4:
                        // The hero and item screens take a model object, so a minimal one is built
                        // from the row's id, icon and name.
                        HeroModel heroModel = new HeroModel();
                        heroModel.id = searchBean.getId();
                        heroModel.icon = searchBean.getIcon();
                        heroModel.name = searchBean.getName();
                        HeroDetailActivity.start(getActivity(), heroModel);
                        break;
                    case 5:
                        ItemRankModel itemRankModel = new ItemRankModel();
                        itemRankModel.id = searchBean.getId();
                        itemRankModel.icon = searchBean.getIcon();
                        itemRankModel.name = searchBean.getName();
                        ItemDetailHomeActivity.start(getActivity(), itemRankModel);
                        break;
                    case 6:
                        boolean showInfo = !TextUtils.isEmpty(mSearchType);
                        PlayerActivity.start(getActivity(), searchBean.getId(), searchBean.getIcon(), searchBean.getName(), 0, showInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        mSearchList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // The header id is the row's typeId (see getHeaderId), so one tap folds or unfolds
                // all rows of that type.
                if (mSearchList.isHeaderCollapsed(headerId)) {
                    mSearchList.expand(headerId);
                } else {
                    mSearchList.collapse(headerId);
                }
            }
        });
    }

    private void onSearch(String content) {
        // The sequence number is taken before the request, so the callback can tell whether a
        // newer search or a clear has happened since.
        final int seq = ++mSearchSeq;
        // The loading view appears only while no earlier results are held. Later searches keep the
        // old rows on screen until new ones arrive.
        if (mComplexSearchBeanList == null || mComplexSearchBeanList.size() == 0) {
            getLoadingHelper().showLoadingView();
        }
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getComplexSearch(content, mSearchType),
                "self/search/complexSearch", false)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleNetSubscriber<ComplexSearchModel>(this, "self/search/complexSearch") {
                    @Override
                    protected void success(ComplexSearchModel complexSearchModel, String msg) {
                        super.success(complexSearchModel, msg);
                        // Even a stale response swaps the loading view for the content, because
                        // this runs before the sequence check below.
                        if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                            mLoadingHelper.showContentView();
                        }
                        // Each success replaces all rows. Only the response to the latest search,
                        // made while the field is not empty, is shown.
                        if (seq != mSearchSeq) {
                            return;
                        }
                        if (mSearchExpandableAdapter != null) {
                            mSearchExpandableAdapter.clearData();
                        }
                        if (mComplexSearchBeanList != null) {
                            mComplexSearchBeanList.clear();
                        }
                        LogUtils.d(TAG, "success");
                        // Groups are flattened in response order, so the rows of one group stay
                        // next to each other under one header.
                        for (ComplexSearchModel.ComplexSearchBean complexSearchBean : complexSearchModel.getData()) {
                            final int typeId = complexSearchBean.getTypeId();
                            // 类型 3 和 7 不展示
                            if (typeId == 3 || typeId == 7 || complexSearchBean.getData() == null || complexSearchBean.getData().size() <= 0) {
                                continue;
                            }

                            for (ComplexSearchModel.ComplexSearchBean.DataBean dataBean : complexSearchBean.getData()) {
                                // Each row is stamped with its group's typeId and type name, which
                                // the adapter uses to choose the layout, the header id and the
                                // header title.
                                dataBean.setTypeId(typeId);
                                dataBean.setType(complexSearchBean.getType());
                                mComplexSearchBeanList.add(dataBean);
                            }
                        }
                        // initData copies the list, so clearing mComplexSearchBeanList at the
                        // start of the next success does not touch what is displayed.
                        mSearchExpandableAdapter.initData(mComplexSearchBeanList);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // The retry view replaces the loading view only if the loading view is up,
                        // which happens only when no results were held. Otherwise the old rows
                        // stay.
                        if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                            mLoadingHelper.showRetryView();
                        }
                        LogUtils.d(TAG, "fail");
                    }
                });
    }

    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            // Created on first use and attached over mSearchList. Its click listener is inert, so
            // tapping the retry view does nothing, and only a new search from the field replaces
            // it.
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Do nothing.
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mSearchList);
        }
        return mLoadingHelper;
    }

    @Override
    public void onClick(View v) {
        // The right image clears the field, and through the text watcher that also cancels pending
        // responses and empties the list.
        switch (v.getId()) {
            case R.id.left_view:
                getActivity().finish();
                break;
            case R.id.right_view:
                mSearchEdit.setText("");
                break;
            default:
                break;
        }
    }
}
