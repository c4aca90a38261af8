/*
 * Drives a settings screen through its view: start() fills in version status, cache size and the
 * image-display switch, and user actions toggle image display, clear the cache, check for updates
 * or open the push and feedback screens. Update-check results arrive through a listener that
 * writes the latest version name, a state code and the check time to shared preferences.
 * setVersionText then reads those values back to pick the version text. Cache work runs on
 * RxJava's io scheduler, and results are delivered on the main thread before the view is touched.
 */
package com.tortatix.esports.ui.center.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brimemex.upgrade.UpgradeManager;
import com.tools.utils.PackageUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.IView;

import java.text.DecimalFormat;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingsPresenter implements SettingConstract.Presenter{

    private Context context;
    private SettingConstract.View settingView;

    private String curVersion;
    public SettingsPresenter(Context context , SettingConstract.View settingView){
        this.context = context;
        this.settingView = settingView;
    }
    @Override
    public void toggleShowInfoImage(boolean show) {
        // Only persists the flag; the view's switch is not changed here, and start() reads the
        // stored value back to set it.
        SettingManager.getInstance(context).setShowImage(show);
    }

    @Override
    public void clearCache() {
        // The dialog opened here is closed in the subscriber whatever the release result is.
        settingView.showProgressDialog(context.getString(R.string.clear_cache_dialog));
        // CachePath.release runs on an io thread, and its boolean result is observed on the main
        // thread so the view can be updated.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CachePath.release();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a true result resets the displayed size to "0MB"; on false the
                        // previously shown size stays.
                        if(aBoolean) {
                            settingView.showCacheSize("0MB");
                        }
                        settingView.hideProgressDialog();
                    }
                });
    }

    @Override
    public void checkUpdate() {
        settingView.showProgressDialog(context.getString(R.string.check_updating));
        // The listener is attached to the manager instance before check() is started, so the
        // check's callbacks reach this presenter.
        UpgradeManager.getInstance(context).setCheckUpgradeListener(mOnCheckUpgradeListener);
        UpgradeManager.getInstance(context).check();

    }

    private UpgradeManager.OnCheckUpgradeListener mOnCheckUpgradeListener = new UpgradeManager.OnCheckUpgradeListener() {
        @Override
        public void findNewVersionUpdate(String curVersion,boolean isForce) {
            settingView.hideProgressDialog();
            SharedPreferencesUtil.getInstance(context).saveLatestVersionName(curVersion);
            // A forced update is stored as the ForceUpdate code, which none of setVersionText's
            // branches match, so the version text is left unchanged in that case.
            SharedPreferencesUtil.getInstance(context).saveCheckUpdateState(isForce ? UpgradeManager.CheckUpdateState.ForceUpdate.typeCode : UpgradeManager.CheckUpdateState.NeedUpdate.typeCode);
            SharedPreferencesUtil.getInstance(context).saveCheckUpdateTime(TimeUtil.getCurrentTime());
            setVersionText();
        }

        @Override
        public void notFindNewVersionUpdate() {
            settingView.hideProgressDialog();
            settingView.toast(context.getString(R.string.latest_version));
            SharedPreferencesUtil.getInstance(context).saveCheckUpdateState(UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode);
            SharedPreferencesUtil.getInstance(context).saveCheckUpdateTime(TimeUtil.getCurrentTime());
            setVersionText();
        }

        @Override
        public void checkNewVersionError(UpgradeManager.CheckErrorCode code) {
            settingView.hideProgressDialog();
            // The error path records UpdateError but keeps the stored latest version name, does
            // not store a check time and does not refresh the version text.
            SharedPreferencesUtil.getInstance(context).saveCheckUpdateState(UpgradeManager.CheckUpdateState.UpdateError.typeCode);
            String toastMessage;
            // NETWORK_UNAVAILABLE and NETWORK_ERROR get their own messages; any other code falls
            // back to the generic upgrade-failed text.
            switch (code){
                case NETWORK_UNAVAILABLE:
                    toastMessage = context.getString(R.string.no_available_net);
                    break;
                case NETWORK_ERROR:
                    toastMessage = context.getString(R.string.network_connection_failed);
                    break;
                default:
                    toastMessage =context.getString(R.string.app_upgrade_failed);
                    break;
            }
            settingView.toast(toastMessage);
        }
    };

    /**
     * Chooses the text from the stored state; for example, with UpdateError, a stored "1.2" and an
     * installed "1.1", the update text for "1.2" is shown, while an empty or equal stored name
     * shows the installed version.
     */
    private void setVersionText() {
        int state = SharedPreferencesUtil.getInstance(context).getCheckUpdateState();

        String curVersion = PackageUtils.getAppVersionName(context);
        String newVersion = SharedPreferencesUtil.getInstance(context).getLatestVersionName();

        if(state == UpgradeManager.CheckUpdateState.NeedUpdate.typeCode){
            settingView.showUpdateVersion(newVersion);
        }else if(state == UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode){
            settingView.showNotUpdateVersion(curVersion);
        }else if(state == UpgradeManager.CheckUpdateState.UpdateError.typeCode){
            if(TextUtils.isEmpty(newVersion) || newVersion.equals(PackageUtils.getAppVersionName(context))){
                settingView.showNotUpdateVersion(curVersion);
            }else {
                settingView.showUpdateVersion(newVersion);
            }
        }
    }

    @Override
    public void startPushAct() {
        SetPushActivity.start(context);
    }

    @Override
    public void sartFeedbackAct() {
        // The fixed string is passed as the feedback type for this entry point.
        FeedbackActivity.start(context , "other_feedback_type");
    }

    private void setCacheSize(){
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Values within 0.005 of zero count as empty and print "0"; otherwise "##.#" keeps
                // one decimal, so 12.34 becomes "12.3".
                float cacheSize=CachePath.getSize();
                String size;
                if(cacheSize>-0.005F && cacheSize<0.005F){
                    size="0";
                }else{
                    DecimalFormat df=new DecimalFormat("##.#");
                    size=df.format(cacheSize);
                }
                return size;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The "MB" suffix is added here on the main thread, not in the background
                        // computation.
                        settingView.showCacheSize(s + "MB");
                    }
                });

    }

    @Override
    public void start() {
        // The version text comes from stored preferences only; no new update check is started
        // here.
        setVersionText();
        setCacheSize();
        settingView.toggleShowInfoImage(SettingManager.getInstance(context).isShowImage());
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public IView getView() {
        return settingView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void restoreFromInstanceState(Bundle saveState) {

    }

}
