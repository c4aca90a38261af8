/*
 * Base presenter for a ranking list. It fetches one list for the selected day range, shows it
 * through the inner RankAdapter, and re-sorts it locally by one of two keys. mModels is the list
 * shared by the adapter, the comparator sort and the saved-state bundle, so loads clear and refill
 * it and sorts reorder it in place. On restore, a new list and a new adapter are created together.
 * start loads only when no adapter exists yet, so restoring first skips the network load. finish
 * removes matching cached Realm responses.
 */
package com.tortatix.esports.ui.data.base.presenter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.db.realm.RealmResponse;
import com.tortatix.esports.base.frame.RealmPresenter;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.hero.view.CommonSortViewHolder;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple1;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;

public abstract class BaseSortPresenter<T>
        extends RealmPresenter implements Contract.SortPresenter {

    private static final String TAG = BaseSortPresenter.class.getSimpleName();
    private static final String MODEL_LIST = "parcels_model_list";

    private static final long CACHE_PERMIT_MINUTES = TimeUnit.MINUTES.toMillis(2L);

    private Contract.SortView mView;
    private RecyclerView.Adapter mAdapter;
    private RankComparator<T> mComparator;

    //保存在Parcels中的数据对象
    protected List<T> mModels;

    /**
     * These hold a 1-based range type. mOldDataRangeType keeps the range of the last successful
     * reply, so a failed switch can be reverted.
     */
    protected int mDataRangeType;
    protected int mOldDataRangeType;

    /**
     * The constructor starts with key "games" and order type 1; each call to sort overwrites both.
     */
    protected String mOrderKey;
    protected int mOrderType;

    public BaseSortPresenter(Contract.SortView view) {
        mView = view;
        mModels = new ArrayList<>();
        mDataRangeType = Contract.SortPresenter.TYPE_DAY7;
        mOldDataRangeType = mDataRangeType;
        mOrderKey = "games";
        mComparator = initComparator();
        mOrderType = 1;
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // If wrapping fails, the error is only logged and the state is saved without the list.
        try {
            saveState.putParcelable(MODEL_LIST, Parcels.wrap(mModels));
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public void restoreFromInstanceState(Bundle saveState) {
        super.restoreFromInstanceState(saveState);
        if (saveState != null) {
            Parcelable parcelable = saveState.getParcelable(MODEL_LIST);
            if (parcelable != null) {
                // The restored list and a new adapter replace the constructor's list. Because
                // mAdapter is now set, a later start does not fetch again.
                mModels = Parcels.unwrap(parcelable);
                mAdapter = new RankAdapter(mModels, getOnRecyclerItemClickListener());
                getView().getRecycler().setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void start() {
        super.start();
        if (mAdapter == null) {
            //未从保存状态恢复时,创建adapter并加载数据
            mAdapter = new RankAdapter(mModels, getOnRecyclerItemClickListener());
            getView().getRecycler().setAdapter(mAdapter);
            getView().loading();
            refreshData();
        }
    }

    @Override
    public void finish() {
        clearCache();
    }

    /**
     * 按时间戳清除以getTagPrefix()开头的缓存数据
     */
    private void clearCache() {
        if (realm != null && !realm.isClosed()) {
            // Finds every cached response whose tag starts with getTagPrefix. It deletes, in one
            // transaction each, those whose elapsed time converted to minutes is below
            // CACHE_PERMIT_MINUTES.
            final RealmResults<RealmResponse> realmResponses = realm.where(RealmResponse.class).beginsWith("tag", getTagPrefix()).findAll();
            for (final RealmResponse realmResponse : realmResponses) {
                long timestamp = realmResponse.timestamp;
                if (TimeUnit.MILLISECONDS.toMinutes(TimeUtil.getCurrentTime() - timestamp) < CACHE_PERMIT_MINUTES) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realmResponse.deleteFromRealm();
                        }
                    });
                }
            }
        }
    }

    @Override
    public Contract.SortView getView() {
        return mView;
    }

    @Override
    public void refreshData() {
        Subscription subscription = getDataObservable().subscribe(new SimpleListNetSubscriber<T>(getView(), getTag()) {
            @Override
            protected void success(List<T> list, String msg, int total, String lastId, boolean hasMore) {
                super.success(list, msg, total, lastId, hasMore);
                // Any successful reply, even an empty one, records the current range as the last
                // good one.
                mOldDataRangeType = mDataRangeType;
                if (PwrdUtil.isCollectionEmpty(list)) {
                    getView().loadEmpty();
                } else {
                    // Refills in place, because the adapter holds this same list object.
                    mModels.clear();
                    mModels.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    getView().loadSuc();
                    getView().refreshComplete();
                    getView().getRecycler().scrollToPosition(0);
                }
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                // If the view is still in its loading state, the failure is shown as a page error.
                // Otherwise the range reverts to the last good one and the selector is checked
                // again, leaving the old list on screen.
                if (getView().isLoading()) {
                    getView().refreshComplete();
                    getView().loadFail(msg);
                } else {
                    getView().refreshComplete();
                    mDataRangeType = mOldDataRangeType;
                    mView.check(mOldDataRangeType);
                }
            }
        });
        addSubscription(subscription);
    }

    protected abstract String getTag();

    protected abstract String getTagPrefix();

    protected abstract OnRecyclerItemClickListenerSimple1 getOnRecyclerItemClickListener();

    protected abstract void onBind(CommonSortViewHolder viewHolder, T model);

    protected abstract RankComparator<T> initComparator();

    protected abstract Observable<CommonListResult<T>> getDataObservable();

    protected T getModel(int pos) {
        return mModels.get(pos);
    }

    @Override
    public void queryByDataRange(int pos) {
        // Converts a zero-based position to a range type: 0 gives TYPE_DAY7 (1) and 2 gives
        // TYPE_DAY90 (3). It then only asks the view to refresh.
        mDataRangeType = pos + 1;
        getView().refresh();
    }

    @Override
    public void sortByFirstKey(CRadioButton.CheckState checkState) {
        // ASC_CHECKED maps to order type -1 and every other state to 1. "winRate" is the key that
        // compare treats as the first key.
        sort("winRate", checkState == CRadioButton.CheckState.ASC_CHECKED ? -1 : 1);
    }

    @Override
    public void sortBySecondKey(CRadioButton.CheckState checkState) {
        sort("games", checkState == CRadioButton.CheckState.ASC_CHECKED ? -1 : 1);
    }

    protected void sort(String orderKey, int orderType) {
        mOrderKey = orderKey;
        mOrderType = orderType;
        mComparator.setParams(orderKey, orderType);
        // Sorts the shared list in place and then redraws it; no request is made.
        Collections.sort(mModels, mComparator);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    //创建一个比较器
    public abstract class RankComparator<K> implements Comparator<K> {

        private int orderType;
        private String orderKey;

        protected RankComparator() {
        }

        public void setParams(String orderKey, int orderType) {
            this.orderType = orderType;
            this.orderKey = orderKey;
        }

        protected abstract int getFirstKeySort(K o1, K o2);

        protected abstract int getSecondKeySort(K o1, K o2);


        @Override
        public int compare(K o1, K o2) {
            return "winRate".equals(orderKey) ? getFirstKeySort(o1, o2) :
                    getSecondKeySort(o1, o2);
        }

        /**
         * Passes the stored order type together with the two attribute pairs to PwrdUtil.sortAttr,
         * as a helper for subclass comparisons.
         */
        public int sortAttr(double first1Attr, double first2Attr, double second1Attr, double second2Attr) {
            return PwrdUtil.sortAttr(orderType, first1Attr, first2Attr, second1Attr, second2Attr);
        }

    }

    private class RankAdapter extends RecyclerView.Adapter<CommonSortViewHolder> {

        private List<T> models;
        private OnRecyclerItemClickListenerSimple1 listenerSimple1;

        public RankAdapter(List<T> models, OnRecyclerItemClickListenerSimple1 listenerSimple1) {
            this.models = models;
            this.listenerSimple1 = listenerSimple1;
        }

        @Override
        public CommonSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder comes from the overridable onCreateItemView and gets the same click
            // listener.
            CommonSortViewHolder viewHolder = onCreateItemView(parent, viewType);
            viewHolder.setListener(listenerSimple1);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CommonSortViewHolder holder, int position) {
            T model = models.get(position);
            onBind(holder, model);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }

    /**
     * By default, inflates the common rank row without attaching it to the parent.
     */
    protected CommonSortViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CommonSortViewHolder(inflater.inflate(R.layout.layout_common_rank_list_item, parent, false));
    }
}
