/*
 * Base activity for the app's screens. In onCreate it subscribes to RxBus and passes every event
 * to consumeObservable, tells the push SDK the app has started, and may start a version check. The
 * check runs only when needCheckUpgrade allows it, and the listener saves each result to shared
 * preferences for later checks. mIsStop is true from onStop to the next onResume, and the toast
 * methods ignore calls while it is set. onResume and onPause report to Umeng analytics, and
 * onDestroy drops all subscriptions.
 */
package com.tortatix.esports.ui.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.upgrade.UpgradeManager;
import com.tools.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.tortatix.esports.R;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.AdActivity;
import com.tortatix.esports.ui.GuideActivity;
import com.tortatix.esports.ui.LoadingActivity;
import com.tortatix.esports.ui.base.IView;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends FragmentActivity implements IView {
    /**
     * Unsubscribed as a group in onDestroy; subclasses can add their own subscriptions so that
     * they end with the activity.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();
    private AtomicBoolean mIsStop=new AtomicBoolean(false);

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Every event posted on the bus reaches consumeObservable, which does nothing unless a
        // subclass overrides it.
        mSubscriptions.add(RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                consumeObservable(o);
            }
        }));

        //注册umeng推送
        PushAgent.getInstance(this).onAppStart();
        check();
    }

    /**
     * 所有界面看版本更新
     */
    private void check (){
        if (needCheckUpgrade()) {
            UpgradeManager.getInstance(getApplicationContext()).setCheckUpgradeListener(onCheckUpgradeListener);
            UpgradeManager.getInstance(getApplicationContext()).check();
        }
    }

    /**
     * 判断是否需要检查升级
     * 启动页、导航页、广告页，不需要检查
     * 如果是强制更新，一直检查
     * 如果当天检查过，不再检查
     */
    private boolean needCheckUpgrade(){
        // Worked cases: if the last check was today and the saved state is NeedUpdate,
        // isForceUpgrade is false, isToday is true, and the method returns false. With ForceUpdate
        // saved, the same day still returns true, so every new activity checks again.
        boolean isForceUpgrade = SharedPreferencesUtil.getInstance(this).getCheckUpdateState() ==
                UpgradeManager.CheckUpdateState.ForceUpdate.typeCode ? true : false;
        return !(this instanceof LoadingActivity ||
                this instanceof GuideActivity ||
                this instanceof AdActivity ||
                (!isForceUpgrade && TimeUtil.isToday(SharedPreferencesUtil.getInstance(this).getCheckUpdateTime())));
    }

    /**
     * On a check error only the state is saved, not the time. The next activity therefore checks
     * again, unless an earlier check today already saved today's time.
     */
    UpgradeManager.OnCheckUpgradeListener onCheckUpgradeListener = new UpgradeManager.OnCheckUpgradeListener() {
        @Override
        public void findNewVersionUpdate(String latestVersionName, boolean isForce) {
            //记录最新的服务器版本号
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveLatestVersionName(latestVersionName);
            //记录更新状态（强制更新或需要更新）
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveCheckUpdateState(isForce ? UpgradeManager.CheckUpdateState.ForceUpdate.typeCode
                    : UpgradeManager.CheckUpdateState.NeedUpdate.typeCode);
            //记录检查时间，非强制更新时当天不再检查
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveCheckUpdateTime(TimeUtil.getCurrentTime());
        }

        @Override
        public void notFindNewVersionUpdate() {
            //判断当天检查无需升级，当天不再检查
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveCheckUpdateState(UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode);
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveCheckUpdateTime(TimeUtil.getCurrentTime());
        }

        @Override
        public void checkNewVersionError(UpgradeManager.CheckErrorCode errorCode) {
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveCheckUpdateState(UpgradeManager.CheckUpdateState.UpdateError.typeCode);
        }
    };

    /**
     * Called once for each RxBus event for as long as the activity is alive; override it to react
     * to the events that matter.
     */
    public void consumeObservable(Object object){

    }

    @Override
    protected void onStop() {
        // Set before the superclass stops, so that toasts requested during the rest of the stop
        // are already ignored.
        mIsStop.set(true);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsStop.set(false);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy(){
        RxUtil.unSubscribe(mSubscriptions);
        super.onDestroy();
    }

    @Override
    public void toast(CharSequence str) {
        if(isVisible()) {
            ToastUtils.getInstance(this).showToast(str);
        }
    }

    @Override
    public void toast(int id) {
        if(isVisible()) {
            ToastUtils.getInstance(this).showToast(id);
        }
    }

    @Override
    public void cancelToast() {
        if(isVisible()) {
            ToastUtils.getInstance(this).cancelToast();
            ToastUtils.getInstance(this).cancelToast();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    private TextView titleView;
    private ImageView backView;
    /**
     * Needs a layout with title_textview and left_view, so call it after setContentView; the back
     * icon finishes the activity.
     */
    protected void initTitle(String title){
        titleView = (TextView)findViewById(R.id.title_textview);
        backView = (ImageView)findViewById(R.id.left_view);
        titleView.setText(title);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initTitle(int id){
        initTitle(getString(id));
    }

    /**
     * Looks the view up itself, so it works even when initTitle was never called.
     */
    public void setTitleStr(String title) {
        titleView = (TextView)findViewById(R.id.title_textview);
        titleView.setText(title);
    }

    protected void hideTitle() {

    }


    @Override
    public boolean isVisible() {
        // Visibility here is based only on onStop and onResume, not on pause, so a paused but not
        // yet stopped activity still counts as visible.
        return !mIsStop.get();
    }

    @Override
    public boolean isUserVisible() {
        return !mIsStop.get();
    }
}
