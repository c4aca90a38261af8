/*
 * Loads a tournament list page by page in both directions around a time cursor and shows it in a
 * timeline-style RecyclerView. initData fetches the first page and stores two cursors: the first
 * item's start time for loadPreData and the last item's for loadNextData. Those two methods
 * prepend or append a page and move the matching cursor. mTours is the same list instance the
 * Adapter reads, so every change to it is followed by a notify call. Before rows are bound,
 * copeTourData and the two merge helpers set the year-first, month-first and year-last flags that
 * decide which headers, dots and lines each row shows.
 */
package com.tortatix.esports.ui.data.match.presenter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.match.MatchContract;
import com.tortatix.esports.ui.data.match.MatchDetailActivity;
import com.tortatix.esports.ui.data.match.model.TourModel;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

public class GlobalCareerMatchPresenter extends RxPresenter implements MatchContract.GlobalPresenter {
    private MatchContract.GlobalView mView;
    private List<TourModel> mTours;
    private Adapter mAdapter;
    private static final int TYPE_ALL = 1;
    private static final int TYPE_IN_PROGRESS = 2;
    /**
     * Filter sent with every request; switching it restarts the list through initData.
     */
    private int mType = TYPE_ALL;
    /**
     * Cursors in yyyy-MM-dd form, after replaceTimeFormat, taken from the current first and last
     * items; they stay null until the first non-empty load succeeds.
     */
    private String mPreEndTime;
    private String mNextStartTime;
    /**
     * Direction values sent with each request and also appended to the request tag, giving tags
     * ending in 0, -1 and 1.
     */
    private static final int Initial = 0;
    private static final int Next = 1;
    private static final int Pre = -1;

    public GlobalCareerMatchPresenter(MatchContract.GlobalView view) {
        mView = view;
        mTours = new ArrayList<>();
        // The adapter keeps this same list, so the presenter edits it in place and never reassigns
        // mTours.
        mAdapter = new Adapter(mTours);
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    @Override
    public void finish() {

    }

    @Override
    public MatchContract.GlobalView getView() {
        return mView;
    }

    @Override
    public void start() {
        super.start();
        // The adapter is attached before the first load so the notify calls in the callbacks have
        // a recycler to update.
        getView().getRecycler().setAdapter(mAdapter);
        // 第一次进来
        getView().loading();
        initData();
    }

    @Override
    public void initData() {
        // An empty cursor with direction 0 requests the first page of 20 for the current filter.
        String tag = "comp/tour/tourList" + Initial;
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext()).
                getTourList("", Initial, 20, mType, tag).
                subscribe(new SimpleListNetSubscriber<TourModel>(getView(), tag) {
                    @Override
                    protected void success(List<TourModel> result, String msg, int pageCount, String tag, boolean hasMore) {
                        super.success(result, msg, pageCount, tag, hasMore);
                        int size = PwrdUtil.getCollectionSize(result);
                        if (size <= 0) {
                            mView.loadEmpty();
                        } else {
                            // Only a non-empty result replaces the list; the flags are computed on
                            // the fresh page alone, since nothing comes before it.
                            mTours.clear();
                            copeTourData(result);
                            mTours.addAll(result);
                            // Example: a first item start time of "2012年03月04日" becomes the cursor
                            // "2012-03-04".
                            mPreEndTime = replaceTimeFormat(result.get(0).startTimeStr);
                            mNextStartTime = replaceTimeFormat(result.get(size - 1).startTimeStr);
                            getView().loadSuc();
                            // 如果查看正在进行的赛事，则不用加载
                            if (hasMore && mType != TYPE_IN_PROGRESS) {
                                getView().loadMoreComplete();
                                getView().loadPreComplete();
                            } else {
                                getView().loadNoPre();
                                getView().loadNoMore();
                            }
                            mAdapter.notifyDataSetChanged();
                            getView().scroll2OkPos(3);
                        }
                    }

                    @Override
                    protected void fail(int status, String msg) {
                        super.fail(status, msg);
                        mView.loadFail(msg);
                    }
                });
        addSubscription(subscription);
    }

    // 把 。。年 。。月。。日 的格式转换成   2012-03-04
    private String replaceTimeFormat(String timeStr) {
        // Example: "2012年03月04日" becomes "2012-03-04"; null or empty input gives "".
        timeStr = TextUtils.isEmpty(timeStr) ? "" : timeStr.replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
        return timeStr;
    }

    @Override
    public void loadPreData() {
        String tag = "comp/tour/tourList" + Pre;
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext()).
                getTourList(mPreEndTime, Pre, 20, mType, tag).
                subscribe(new SimpleListNetSubscriber<TourModel>(getView(), tag) {
                    @Override
                    protected void success(List<TourModel> result, String msg, int pageCount, String tag, boolean hasMore) {
                        super.success(result, msg, pageCount, tag, hasMore);
                        int size = PwrdUtil.getCollectionSize(result);
                        if (size <= 0) {
                            mView.loadNoPre();
                        } else {
                            // Boundary flags are fixed and the items inserted at index 0 before
                            // the cursor moves to the new first item.
                            addPreTourData(result);
                            mPreEndTime = replaceTimeFormat(result.get(0).startTimeStr);
                            int newItemCount = size;
                            // The new rows occupy positions 0 to size-1, so only that range is
                            // announced as inserted.
                            mAdapter.notifyItemRangeInserted(0, newItemCount);
                            mAdapter.notifyItemChanged(size + 1);// 使新插入的item全覆盖列头
                            // The scroll target is the number of rows inserted above the ones the
                            // user was viewing.
                            getView().scroll2OkPos(newItemCount);
                            if (!hasMore) {
                                getView().loadNoPre();
                            } else {
                                getView().loadPreComplete();
                            }
                        }
                    }

                    @Override
                    protected void fail(int status, String msg) {
                        super.fail(status, msg);
                        mView.loadPreError();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void loadNextData() {
        String tag = "comp/tour/tourList" + Next;
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext()).
                getTourList(mNextStartTime, Next, 20, mType, tag).
                subscribe(new SimpleListNetSubscriber<TourModel>(getView(), tag) {
                    @Override
                    protected void success(List<TourModel> result, String msg, int pageCount, String tag, boolean hasMore) {
                        super.success(result, msg, pageCount, tag, hasMore);
                        int size = PwrdUtil.getCollectionSize(result);
                        PwrdUtil.getCollectionSize(result);
                        if (size <= 0) {
                            mView.loadNoMore();
                        } else {
                            addNextToutData(result);// 新加入的数据与已有年份重复时，去掉年份头
                            // The next cursor moves to the last item of the appended page.
                            mNextStartTime = replaceTimeFormat(result.get(size - 1).startTimeStr);
                            // A full refresh is used because the previous last row's year-last
                            // flag may have changed, not only the appended range.
                            mAdapter.notifyDataSetChanged();
                            if (!hasMore) {
                                getView().loadNoMore();
                            } else {
                                getView().loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void fail(int status, String msg) {
                        super.fail(status, msg);
                        mView.loadMoreError();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 切换正在进行的赛事
     */
    @Override
    public void seeOnGoingMatch() {
        // Choosing the filter that is already active does nothing; otherwise the list reloads from
        // scratch behind a loading state.
        if (TYPE_IN_PROGRESS != mType) {
            mType = TYPE_IN_PROGRESS;
            getView().loading();
            initData();
        }
    }

    /**
     * 切换查看所有赛事
     */
    @Override
    public void seeAllMatch() {
        if (TYPE_ALL != mType) {
            mType = TYPE_ALL;
            getView().loading();
            initData();
        }
    }

    /**
     * 在前面追加
     *
     * @param toAdd
     */
    private void addPreTourData(List<TourModel> toAdd) {
        // 处理新数据的年月标记
        copeTourData(toAdd);

        // After copeTourData, oldFirst is the list's current first row and oldLast is the last row
        // of the prepended page. The flags at this seam are recomputed, so the old first row keeps
        // its year or month header only if it starts a new year or month. Example: if the page
        // ends in 2017-12 and the old first row is 2018-01, the old first row keeps both headers
        // and the page's last row stays marked year-last.
        TourModel oldFirst = mTours.get(0);
        TourModel oldLast = toAdd.get(toAdd.size() - 1);
        oldFirst.isYearFirst = oldFirst.getYear() != oldLast.getYear();
        oldFirst.isMonthFirst = oldFirst.isYearFirst || oldFirst.getMonth() != oldLast.getMonth();
        oldLast.isYearLastItem = oldFirst.getYear() != oldLast.getYear();

        mTours.addAll(0, toAdd);
    }

    /**
     * 在末尾追加
     *
     * @param toAdd
     */
    private void addNextToutData(List<TourModel> toAdd) {
        // 处理新数据的年月标记
        copeTourData(toAdd);

        // Here oldFirst is the first row of the appended page and oldLast is the current last row.
        // If both fall in the same year and month, the new row drops both headers and the old last
        // row loses its year-last mark, since the year continues.
        TourModel oldFirst = toAdd.get(0);
        TourModel oldLast = mTours.get(mTours.size() - 1);
        oldFirst.isYearFirst = oldFirst.getYear() != oldLast.getYear();
        oldFirst.isMonthFirst = oldFirst.isYearFirst || oldFirst.getMonth() != oldLast.getMonth();
        oldLast.isYearLastItem = oldFirst.getYear() != oldLast.getYear();

        mTours.addAll(toAdd);
    }

    /**
     * 标记每年、每月的第一项以及每年的最后一项
     *
     * @param tourModels
     */
    private void copeTourData(List<TourModel> tourModels) {
        // Walks the list once, comparing each row's year and month with the running values to mark
        // where each group starts. The -1 start values make the first row a year start. Every row
        // is first marked year-last, and the mark is taken back from the previous row when this
        // row shares its year. Example: 2017-03, 2017-03, 2017-04, 2018-01 give year and month
        // headers on rows 1 and 4, a month header on row 3, and year-last on rows 3 and 4.
        int tmpYear = -1, tmpMonth = -1;
        TourModel preMode = null;
        for (TourModel tourModel : tourModels) {
            if (tmpYear != tourModel.getYear()) {
                tourModel.isYearFirst = true;
                tourModel.isMonthFirst = true;
                tmpYear = tourModel.getYear();
                tmpMonth = tourModel.getMonth();
            } else if (tmpMonth != tourModel.getMonth()) {
                tourModel.isYearFirst = false;
                tourModel.isMonthFirst = true;
                tmpMonth = tourModel.getMonth();
            } else {
                tourModel.isYearFirst = false;
                tourModel.isMonthFirst = false;
            }
            tourModel.isYearLastItem = true;
            if (preMode != null && preMode.getYear() == tourModel.getYear()) {
                preMode.isYearLastItem = false;
            }
            preMode = tourModel;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * Same list instance as the presenter's mTours.
         */
        private List<TourModel> mTours;

        public Adapter(List<TourModel> mTours) {
            this.mTours = mTours;
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new Adapter.ViewHolder(inflater.inflate(R.layout.layout_global_match_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            // The top row has no divider above it.
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            TourModel tourModel = mTours.get(position);
            // A year header takes the place of the row's top timeline line.
            if (tourModel.isYearFirst) {
                holder.yearTv.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.GONE);
                holder.yearTv.setText(PwrdUtil.int2Str(tourModel.getYear()));
            } else {
                holder.yearTv.setVisibility(View.GONE);
                holder.topLine.setVisibility(View.VISIBLE);
            }
            // A month start shows both the month label and the dot.
            if (tourModel.isMonthFirst) {
                holder.monthTv.setVisibility(View.VISIBLE);
                holder.dotImg.setVisibility(View.VISIBLE);
                holder.monthTv.setText(tourModel.getMonth() + "月");
            } else {
                holder.monthTv.setVisibility(View.GONE);
                holder.dotImg.setVisibility(View.GONE);
            }

            // The last row of a year also shows the dot and ends the timeline line below it.
            if (tourModel.isYearLastItem) {
                holder.dotImg.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            ImageLoader.getUnSafeInstance().loadImageToView(tourModel.icon, holder.icon);
            holder.titleTv.setText(tourModel.name);
            // Example: month 3, day 4 to month 3, day 9 shows "时间:03.04-03.09".
            holder.periodTv.setText(String.format(Locale.getDefault(), "时间:%02d.%02d-%02d.%02d", tourModel.getMonth(), tourModel.getDay(), tourModel.getEndMonth(), tourModel.getEndDay()));
            holder.awardTv.setText(String.format(Locale.getDefault(), "总奖金：%s美金", getAwardCount(tourModel.totalAward)));
        }

        /**
         * Scales the prize to a short string. 0 gives "0" and 1 to 9999 are shown as they are.
         * Values below 1E8 are divided by 10000 and get "万"; larger ones are divided by 1E8 and
         * get "亿". The ".#" pattern keeps at most one decimal. Example: 25000 gives "2.5万" and
         * 150000000 gives "1.5亿".
         */
        private String getAwardCount(long awardCount) {
            String awardCountStr;
            if (awardCount == 0) {
                awardCountStr = "0";
            } else if (awardCount > 0 && awardCount < 10000.0) {
                awardCountStr = String.valueOf(awardCount);
            } else if (awardCount < 1E08) {
                DecimalFormat df = new DecimalFormat(".#");
                awardCountStr = (df.format(awardCount / 10000.0)) + "万";
            } else {
                DecimalFormat df = new DecimalFormat(".#");
                awardCountStr = (df.format(awardCount / 1E08)) + "亿";
            }
            return awardCountStr;
        }

        @Override
        public int getItemCount() {
            return mTours.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View dotImg;
            View topLine;
            View bottomLine;
            TextView yearTv;
            TextView monthTv;
            TextView titleTv;
            TextView periodTv;
            TextView awardTv;
            ImageView icon;
            View divider;

            public ViewHolder(View itemView) {
                super(itemView);
                dotImg = itemView.findViewById(R.id.dot);
                topLine = itemView.findViewById(R.id.topLine);
                bottomLine = itemView.findViewById(R.id.bottomLine);
                yearTv = (TextView) itemView.findViewById(R.id.yearTv);
                monthTv = (TextView) itemView.findViewById(R.id.monthTv);
                titleTv = (TextView) itemView.findViewById(R.id.titleTv);
                periodTv = (TextView) itemView.findViewById(R.id.periodTv);
                awardTv = (TextView) itemView.findViewById(R.id.awardTv);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                divider = itemView.findViewById(R.id.divider);
                // The listener is set once per holder and reads the adapter position at click
                // time, so a recycled holder acts on the row it currently shows.
                itemView.findViewById(R.id.content).setOnClickListener(new RxSafeOnClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        MatchDetailActivity.start(itemView.getContext(), mTours.get(ViewHolder.this.getAdapterPosition() - 1).id);
                    }
                });
            }
        }
    }
}
