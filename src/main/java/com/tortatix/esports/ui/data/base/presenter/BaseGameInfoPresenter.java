/*
 * Base presenter for a date-ordered match schedule that loads a first window and then grows it at
 * both ends. Subclasses supply three observables: initial, earlier and later. loadInitData
 * replaces mSeriesList, loadPreData prepends to it and loadNextData appends to it. Each path runs
 * filterSeries to set date-header flags and to copy series and group names down into groups and
 * matches, then notifies the view's adapter. mPreDateStr and mNextDateStr hold the date strings of
 * the first and last loaded series, and subclasses can read them.
 */
package com.tortatix.esports.ui.data.base.presenter;

import android.content.Context;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.manager.MatchRemindManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchGroup;
import com.tortatix.esports.bean.data.MatchSeries;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public abstract class BaseGameInfoPresenter extends RxPresenter
        implements Contract.InfoPresenter {

    private BaseGameInfoView mView;
    protected List<MatchSeries> mSeriesList;

    /**
     * Empty until the first successful load. The initial load sets both. Earlier pages move only
     * mPreDateStr, and later pages move only mNextDateStr.
     */
    protected String mPreDateStr = "";
    protected String mNextDateStr = "";

    protected static final int Initial = 0;
    protected static final int Next = 1;
    protected static final int Pre = -1;

    public BaseGameInfoPresenter(BaseGameInfoView view) {
        mView = view;
        mSeriesList = new ArrayList<>();
    }

    @Override
    public void start() {
        //若事先已做view的初始化,则直接返回
        if (!doPreStart()) {
            getView().loading();
            refreshData();
        }
    }

    /**
     * Defaults to false, so start shows the loading state and refreshes unless a subclass
     * overrides this to return true.
     */
    protected boolean doPreStart() {
        return false;
    }

    @Override
    public void finish() {

    }

    @Override
    public void loadPreData() {
        // When the subclass returns null, no request is sent and no view callback fires.
        Observable<Result<MatchWrapper>> observable = getPreDataObservable();
        if (observable != null) {
            Subscription subscription = observable
                    .subscribe(new SimpleNetSubscriber<MatchWrapper>(getView(),
                            getTag() + "-1") {
                        @Override
                        protected void success(MatchWrapper matchWrapper, String msg) {
                            super.success(matchWrapper, msg);
                            List<MatchSeries> resultSeriesList = matchWrapper.series;
                            int length = PwrdUtil.getCollectionSize(resultSeriesList);
                            if (length > 0) {
                                // The first series of an earlier page is the new oldest date. It
                                // is stored before the page is prepended.
                                mPreDateStr = resultSeriesList.get(0).getDateStr();
                                addPreSeries(resultSeriesList);
                                // If hasMore is false, the top switches to "no earlier data";
                                // otherwise it only ends its loading state. An empty page also
                                // counts as "no earlier data".
                                if (!matchWrapper.hasMore) {
                                    getView().loadNoPre();
                                } else {
                                    getView().loadPreComplete();
                                }
                                getView().getAdapter().notifyDataChanged();
                                getView().getAdapter().notifyDataChanged();
                                // Scrolls to the row index that getMoreCount computes from the
                                // inserted page, not to the new top of the list.
                                getView().scroll2Position(getMoreCount(resultSeriesList));
                            } else {
                                getView().loadNoPre();
                            }
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            getView().loadPreError();
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * Counts one row for each group plus one for each of its matches, then adds 4; the series
     * themselves add nothing. Example: one series with groups of 3 and 0 matches gives (1+3) +
     * (1+0) = 5, and 5 + 4 = 9. A null list or null groups count as 0, so the result is never
     * below 4.
     */
    private int getMoreCount(List<MatchSeries> resultSeriesList) {
        int count = 0;
        if (resultSeriesList != null) {
            for (MatchSeries series : resultSeriesList) {
                List<MatchGroup> groupList = series.groups;
                if (groupList != null) {
                    for (MatchGroup group : groupList) {
                        List<Match> matches = group.matches;
                        int groupSize = PwrdUtil.getCollectionSize(matches);
                        count += 1 + groupSize;
                    }
                }
            }
        }

        return count + 4;
    }

    public abstract String getTag();

    @Override
    public void loadNextData() {
        Observable<Result<MatchWrapper>> observable = getNextDataObservable();
        if (observable != null) {
            Subscription subscription = observable
                    .subscribe(new SimpleNetSubscriber<MatchWrapper>(getView(),
                            getTag() + 1) {
                        @Override
                        protected void success(MatchWrapper matchWrapper, String msg) {
                            super.success(matchWrapper, msg);
                            int oldSeriesSize = PwrdUtil.getCollectionSize(mSeriesList);
                            List<MatchSeries> resultSeriesList = matchWrapper.series;
                            int length = PwrdUtil.getCollectionSize(resultSeriesList);
                            if (length > 0) {
                                // The last series of a later page is the new newest date.
                                mNextDateStr = resultSeriesList.get(length - 1).getDateStr();
                                addNextSeries(resultSeriesList);
                                if (!matchWrapper.hasMore) {
                                    getView().loadNoMore();
                                } else {
                                    getView().loadMoreComplete();
                                }
                                getView().getAdapter().notifyDataChanged();
                            } else {
                                getView().loadNoMore();
                            }
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            getView().loadMoreError();
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    public void refreshData() {
        // Starts the reminder fetch before the initial data request. Its success only re-notifies
        // the adapter if one exists, so it does not depend on the data load finishing first.
        asynRemind();
        loadInitData();
    }

    private void loadInitData() {
        Observable<Result<MatchWrapper>> observable = getInitDataObservable();
        if (observable != null) {
            Subscription subscription = observable
                    .subscribe(new SimpleNetSubscriber<MatchWrapper>(getView(),
                            getTag() + 0) {
                        @Override
                        protected void success(MatchWrapper matchWrapper, String msg) {
                            super.success(matchWrapper, msg);
                            List<MatchSeries> resultSeriesList = matchWrapper.series;
                            int length = PwrdUtil.getCollectionSize(resultSeriesList);
                            if (length > 0) {
                                mPreDateStr = resultSeriesList.get(0).getDateStr();
                                mNextDateStr = resultSeriesList.get(length - 1).getDateStr();
                                // Header flags and names are filled in on the new page before it
                                // replaces the contents. Clearing and refilling keeps the same
                                // list instance that getSeriesList hands out.
                                filterSeries(resultSeriesList);
                                mSeriesList.clear();
                                mSeriesList.addAll(resultSeriesList);
                                getView().loadSuc();
                                // With no more data, both ends are closed at once. When hasMore is
                                // true, neither end's state is changed here.
                                if (!matchWrapper.hasMore) {
                                    getView().loadNoMore();
                                    getView().loadNoPre();
                                }
                                getView().getAdapter().notifyDataChanged();
                                getView().scroll2Today();
                            } else {
                                // An empty reply shows the empty state without clearing
                                // mSeriesList, so earlier contents stay in the list.
                                getView().loadEmpty();
                            }
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            getView().loadFail(msg);
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 请求数据后，异步获取提醒列表
     */
    public void asynRemind() {
        MatchRemindManager.getInstance(getView().getContext())
                .asyn(new MatchRemindManager.RemindCallback() {
                    @Override
                    public void doAfterSuc(String msg, List<MatchSeries> resultSeriesList) {
                        if (getView().getAdapter() != null) {
                            getView().getAdapter().notifyDataChanged();
                        }
                    }

                    @Override
                    public void doAfterFail(int code, String msg) {
                        // Code 1001 and the no-login code clear the stored user info silently. Any
                        // other failure code shows the message as a toast.
                        if (code == 1001 || code == ResultCode.Android.Error_no_login.code) {
                            //未登录或登录失效时清除用户信息
                            UserManager.getInstance(getView().getContext()).clearUserInfo();
                        } else {
                            getView().toast(msg);
                        }
                    }
                });
    }

    public abstract Observable<Result<MatchWrapper>> getInitDataObservable();

    public abstract Observable<Result<MatchWrapper>> getPreDataObservable();

    public abstract Observable<Result<MatchWrapper>> getNextDataObservable();

    @Override
    public void consumeObservable(RxEvent event) {
        // Only event types 10 and 1 trigger a full view refresh; every other type is ignored.
        if (event instanceof RxEvent) {
            if (event.getEventType() == 10 ||
                    event.getEventType() == 1) {
                getView().refresh();
            }
        }
    }

    @Override
    public Contract.InfoView getView() {
        return mView;
    }

    /**
     * 组装数据，将之前的数据插入列表头部
     */
    private void addPreSeries(List<MatchSeries> resultSeriesList) {
        // filterSeries returns the last series in the page that started a new header group. The
        // current first item keeps its header only if it does not compare equal to that series.
        // Example: if the page's last group compares equal to the old first item, that item's
        // header flag is cleared, so the two read as one group.
        MatchSeries prePreSeries = filterSeries(resultSeriesList);

        boolean isGroupDate = false;
        if (!PwrdUtil.isCollectionEmpty(mSeriesList)) {
            MatchSeries nextPreSeries = mSeriesList.get(0);
            //判断新加载的数据是否与原列表第一项属于同一日期
            if (nextPreSeries.compareTo(prePreSeries) != 0) {
                isGroupDate = true;
            }
            nextPreSeries.setGroupDate(isGroupDate);
        }
        // Prepends the whole page in its original order.
        mSeriesList.addAll(0, resultSeriesList);
    }

    /**
     * 组装数据，将之后的数据追加到列表尾部
     */
    private void addNextSeries(List<MatchSeries> resultSeriesList) {
        if (!PwrdUtil.isCollectionEmpty(resultSeriesList)) {
            // The first incoming series is captured before filterSeries runs, because filterSeries
            // sets its header flag without knowing the current list. That flag is then overwritten
            // by comparing it with the current last item, but only when the list is not empty.
            MatchSeries nextNextSeries = resultSeriesList.get(0);

            filterSeries(resultSeriesList);
            boolean isGroupDate = false;
            if (!PwrdUtil.isCollectionEmpty(mSeriesList)) {
                MatchSeries preNextSeries = mSeriesList.get(mSeriesList.size() - 1);
                //上拉加载更多时,需要判断预加载的第一天是否属于preNextSeries日期
                if (nextNextSeries.compareTo(preNextSeries) != 0) {
                    isGroupDate = true;
                }
                nextNextSeries.setGroupDate(isGroupDate);
            }

            mSeriesList.addAll(resultSeriesList);
        }
    }

    /**
     * 遍历数据结构，并补充额外字段信息
     */
    protected MatchSeries filterSeries(List<MatchSeries> resultSeriesList) {
        // Walks the series in order and compares each with the last series that started a header.
        // A non-zero compareTo starts a new header; zero clears the flag, so consecutive equal
        // series share one header. It also copies each series name into its groups and each group
        // name into their matches, skipping null lists. It returns the last header series, or null
        // for an empty list.
        MatchSeries preSeries = null;
        for (MatchSeries series : resultSeriesList) {
            if (series.compareTo(preSeries) != 0) {
                series.setGroupDate(true);
                preSeries = series;
            } else {
                series.setGroupDate(false);
            }
            List<MatchGroup> groupList = series.groups;
            if (groupList == null) {
                continue;
            }
            for (MatchGroup group : groupList) {
                group.seriesName = series.name;
                List<Match> matches = group.matches;
                if (matches == null) {
                    continue;
                }
                for (Match match : matches) {
                    match.groupName = group.name;
                }
            }
        }

        return preSeries;
    }


    @Override
    public List<MatchSeries> getSeriesList() {
        // Returns the live list that the presenter mutates, not a copy.
        return mSeriesList;
    }

    protected Context getContext() {
        return getView().getContext();
    }

}
