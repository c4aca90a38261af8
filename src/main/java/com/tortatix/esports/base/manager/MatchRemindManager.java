/*
 * Keeps a local Realm table of MatchRemind rows that mirrors which matches the logged-in user
 * wants reminders for, and sends changes to the server. asyn downloads the server list, replaces
 * the whole table with it and records the time in SharedPreferences, so later calls know a sync
 * has happened. remind and cancel sync first if that time is missing. They then send the change to
 * the server and, only on success, write the same change locally, call back and post an RxBus
 * event. checkIsEmpty opens the Realm and its live result set on first use and release closes
 * them; clear wipes the table and the sync time before releasing.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;

import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchGroup;
import com.tortatix.esports.bean.data.MatchRemind;
import com.tortatix.esports.bean.data.MatchSeries;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.base.SimpleView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public class MatchRemindManager {
    /**
     * 同步数据时间记录，主要用于同步是否执行过
     */
    private static final String KEY_ASYN = "asyn";
    /**
     * Created on first getInstance and set back to null by release, so the next getInstance builds
     * a new manager.
     */
    private static MatchRemindManager instance;
    /**
     * Holds every pending network Subscription so release can unsubscribe them all at once.
     */
    private SubscriptionList mSubscriptions;
    private Context mContext;
    /**
     * Null until checkIsEmpty opens the default Realm; release closes it and sets it back to null.
     */
    private Realm mRealm;
    /**
     * Live result set of all MatchRemind rows; doCancelRemind queries it and addDataChangeListener
     * attaches to it.
     */
    private RealmResults<MatchRemind> mReminds;
    private RealmChangeListener<RealmResults<MatchRemind>> mRealmChangeListener;
    private SimpleView mSimpleView;

    private MatchRemindManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // Activity.
        mContext = context.getApplicationContext();
        mSubscriptions = new SubscriptionList();
        NetWorkHelper.init(mContext);

        // A view with no screen behind it, backed by the application context, so the network
        // subscribers and the sync-failure toast can run from this manager.
        mSimpleView = new SimpleView() {
            @Override
            public Context getContext() {
                return mContext.getApplicationContext();
            }
        };
    }

    /**
     * Not synchronized; the context of the first caller is the one kept.
     */
    public static MatchRemindManager getInstance(Context context) {
        if (instance == null) {
            instance = new MatchRemindManager(context);
        }
        return instance;
    }

    /**
     * Opens the Realm first so mReminds exists; only the latest listener is kept in the field, and
     * that is the one release removes.
     */
    public void addDataChangeListener(RealmChangeListener<RealmResults<MatchRemind>> listener) {
        checkIsEmpty();
        mRealmChangeListener = listener;
        mReminds.addChangeListener(mRealmChangeListener);
    }

    /*
    会同步服务器端的提醒数据，同步的条件：
    1、没执行过同步
    2、登录状态切换
    */
    public void asyn(final RemindCallback callback) {
        // Only logged-in users sync; otherwise the callback, if any, gets the no-login code and
        // message, and with no callback nothing happens.
        if (UserManager.getInstance(mContext).isLogin()) {
            Subscription s = NetWorkHelper.getInstance().getMyRemindMatch()
                    .subscribe(new SimpleNetSubscriber<MatchWrapper>(mSimpleView
                            , "remind/my_competition") {
                        @Override
                        protected void success(MatchWrapper matchWrapper, String msg) {
                            super.success(matchWrapper, msg);
                            // Records the current time as the sync marker; isAsyn treats any
                            // stored value above zero as synced.
                            SharedPreferencesUtil.getInstance(mContext).
                                    saveLongParam(KEY_ASYN, TimeUtil.getCurrentTime());

                            // The table is rewritten before the callback runs, so the callback
                            // already sees the new rows.
                            extractRemind(matchWrapper.series);
                            if (callback != null) {
                                callback.doAfterSuc(msg, matchWrapper.series);
                            }
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            // With a callback the failure goes only to it; without one the base
                            // SimpleNetSubscriber handling runs.
                            if (callback != null) {
                                callback.doAfterFail(code, msg);
                            } else {
                                super.fail(code, msg);
                            }
                        }
                    });
            mSubscriptions.add(s);
        } else if (callback != null) {
            callback.doAfterFail(ResultCode.Android.Error_no_login.code
                    , ResultCode.Android.Error_no_login.msg);
        }
    }

    /*
    判断是否执行过同步
     */
    public boolean isAsyn() {
        // clear stores -1 here, so after a logout this is false and the next remind or cancel
        // syncs first.
        return SharedPreferencesUtil.getInstance(mContext).getLongParam(KEY_ASYN) > 0;
    }

    /*
    提醒接口，为操作步骤简化，提供先同步再请求的同步化操作
    */
    public void remind(final String matchId, final RemindCallback callback) {
        // Never synced: sync first, then send the remind. If that sync fails, its message is
        // toasted and the caller's callback is not called.
        if (!isAsyn()) {
            asyn(new RemindCallback() {
                @Override
                public void doAfterSuc(String msg, List<MatchSeries> seriesList) {
                    doRemind(matchId, callback);
                }

                @Override
                public void doAfterFail(int code, String msg) {
                    mSimpleView.toast(msg);
                }
            });
        } else {
            doRemind(matchId, callback);
        }
    }

    private void doRemind(final String matchId, final RemindCallback callback) {
        // true asks the server to add the remind; doCancelRemind makes the same call with false.
        Subscription s = NetWorkHelper.getInstance().remindCompetition(true, matchId)
                .subscribe(new SimpleNetSubscriber<Object>(mSimpleView
                        , "remind/one_competition" + matchId) {
                    @Override
                    protected void success(Object o, String msg) {
                        super.success(o, msg);
                        // release may have nulled the Realm while the request was pending;
                        // checkIsEmpty reopens it before the write.
                        checkIsEmpty();
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Adds a new row with remind set for this match; the local table
                                // changes only after the server accepts.
                                MatchRemind remind = mRealm.createObject(MatchRemind.class);
                                remind.remind = true;
                                remind.realmSet$matchId(matchId);
                            }
                        });
                        if (callback != null) {
                            callback.doAfterSuc(msg, null);
                        }

                        // Posts RxEvent code 10 after the local write; doCancelRemind posts the
                        // same code.
                        RxBus.getInstance().send(
                                new RxEvent(10));
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        if (callback != null) {
                            callback.doAfterFail(code, msg);
                        } else {
                            super.fail(code, msg);
                        }
                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * Re-queries the whole table on every call. Returns true only when a row
     * exists for the id and its remind flag is set.
     */
    public boolean isRemind(String mathcId) {
        // Opens the Realm on first use, so this works even before any sync.
        checkIsEmpty();
        RealmResults<MatchRemind> reminds = mRealm.where(MatchRemind.class).findAll();
        MatchRemind remind = reminds.where().equalTo("matchId", mathcId).
                findFirst();
        return remind != null && remind.remind;
    }

    /*
    与remind()方法相反，是取消提醒，是以异步方式操作
    */
    public void cancel(final String matchId, final RemindCallback callback) {
        // Same sync-first flow as remind: a failed sync only toasts, and the caller's callback is
        // not called.
        if (!isAsyn()) {
            asyn(new RemindCallback() {
                @Override
                public void doAfterSuc(String msg, List<MatchSeries> seriesList) {
                    doCancelRemind(matchId, callback);
                }

                @Override
                public void doAfterFail(int code, String msg) {
                    mSimpleView.toast(msg);
                }
            });
        } else {
            doCancelRemind(matchId, callback);
        }
    }

    private void doCancelRemind(final String matchId, final RemindCallback callback) {
        Subscription s = NetWorkHelper.getInstance().remindCompetition(false, matchId)
                .subscribe(new SimpleNetSubscriber<Object>(mSimpleView
                        , "remind/one_competition" + matchId) {
                    @Override
                    protected void success(Object o, String msg) {
                        super.success(o, msg);
                        checkIsEmpty();
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // A missing row is skipped, so cancelling a match with no local
                                // row still succeeds and calls back.
                                MatchRemind remind = mReminds.where().equalTo("matchId", matchId).
                                        findFirst();
                                if (remind != null) {
                                    remind.deleteFromRealm();
                                }
                            }
                        });
                        if (callback != null) {
                            callback.doAfterSuc(msg, null);
                        }

                        RxBus.getInstance().send(
                                new RxEvent(10));
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        if (callback != null) {
                            callback.doAfterFail(code, msg);
                        } else {
                            super.fail(code, msg);
                        }
                    }
                });
        mSubscriptions.add(s);
    }

    public void release() {
        // Unsubscribing first keeps pending request callbacks from running against a Realm that is
        // about to close.
        RxUtil.unSubscribe(mSubscriptions);
        if (mRealm != null) {
            if (mRealmChangeListener != null) {
                // The listener is removed before mRealm.close, while the result set is still open.
                mReminds.removeChangeListener(mRealmChangeListener);
            }
            mRealm.close();
            mRealm = null;
            mReminds = null;
        }
        // Dropping the singleton makes the next getInstance start over with a fresh manager and
        // Realm.
        instance = null;
    }

    public void clear() {
        checkIsEmpty();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mRealm.delete(MatchRemind.class);
            }
        });
        // Removes every listener on this Realm, including any added through addDataChangeListener,
        // before release closes it.
        mRealm.removeAllChangeListeners();
        // -1 is not above zero, so isAsyn reports false until the next successful sync.
        SharedPreferencesUtil.getInstance(mContext).saveLongParam(KEY_ASYN, -1);
        // After this the instance is no longer the singleton; callers get a new one through
        // getInstance.
        release();
    }

    private void checkIsEmpty() {
        // Reopens when either field is null, as after release; both are set together so mReminds
        // always comes from mRealm.
        if (mRealm == null || mReminds == null) {
            mRealm = Realm.getDefaultInstance();
            mReminds = mRealm.where(MatchRemind.class).findAll();
        }
    }

    // 同步之前清除之前已有记录
    private void extractRemind(final List<MatchSeries> toExtract) {
        checkIsEmpty();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deleting first makes the table an exact copy of the server list: a null or empty
                // list leaves no rows.
                mRealm.delete(MatchRemind.class);
                if (!PwrdUtil.isCollectionEmpty(toExtract)) {
                    for (MatchSeries series : toExtract) {
                        if (series.groups != null) {
                            for (MatchGroup group : series.groups) {
                                if (group.matches != null) {
                                    // Each match of each group of each series becomes one row with
                                    // remind true; series with null groups and groups with null
                                    // matches are skipped.
                                    for (Match match : group.matches) {
                                        MatchRemind remind = new MatchRemind(match.id, true);
                                        mRealm.copyToRealmOrUpdate(remind);
                                    }
                                }
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Result of a sync, remind or cancel: doAfterSuc gets the server message plus the series list
     * for a sync, or null for remind and cancel; doAfterFail gets the error code and message.
     */
    public interface RemindCallback {
        void doAfterSuc(String msg, List<MatchSeries> series);

        void doAfterFail(int code, String msg);
    }
}
