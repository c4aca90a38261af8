/*
 * Keeps app-wide launch flags and two timestamps in SharedPreferences behind a lazily built
 * singleton. Each timestamp is stored as the first ten digits of a long and cached in a field
 * after the first read; the red-dot switch lives only in memory.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.esports.base.utils.SharedPreferencesUtil;

public class SystemManager {

    private static SystemManager mInstance;

    public static final boolean IS_SHOW_GUESS = false;

    private boolean isShowRedDot;//红点显示开关

    private Context context;
    private String firstLaunchAppTime;
    private String lastReqMsgListTime;

    private SystemManager(Context context) {
        this.context = context;
    }

    public static SystemManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SystemManager(context);
        }
        return mInstance;
    }

    public String getFirstLaunchAppTime() {
        // Storage is read only while the cached value is empty, so an empty stored value is read
        // again on each call.
        if (TextUtils.isEmpty(firstLaunchAppTime)) {
            firstLaunchAppTime = SharedPreferencesUtil.getInstance(context).getStringParam("firstLaunchAppTime");
        }
        return firstLaunchAppTime;
    }

    /**
     * 存储app安装之后第一次进入的时间
     *
     * @param time
     */
    public void saveFirstLaunchAppTime(long time) {
        // Writes only once: if a value is already cached or stored, later calls are ignored.
        if (TextUtils.isEmpty(getFirstLaunchAppTime())) {
            // Keeps the first ten characters, e.g. 1234567890123 becomes "1234567890"; a value
            // with fewer than ten digits makes substring throw.
            String systemTime = String.valueOf(time).substring(0, 10);
            firstLaunchAppTime = systemTime;
            SharedPreferencesUtil.getInstance(context).saveStringParam("firstLaunchAppTime", systemTime);
        }
    }

    public String getLastReqMsgListTime() {
        if (TextUtils.isEmpty(lastReqMsgListTime)) {
            lastReqMsgListTime = SharedPreferencesUtil.getInstance(context).getStringParam("lastReqMsgTime");
        }

        // Before any save, falls back to the first-launch time, which may itself be empty.
        return TextUtils.isEmpty(lastReqMsgListTime) ? getFirstLaunchAppTime() : lastReqMsgListTime;
    }

    public void saveLastReqMsgListTime(long time) {
        String systemTime = String.valueOf(time).substring(0, 10);
        lastReqMsgListTime = systemTime;
        SharedPreferencesUtil.getInstance(context).saveStringParam("lastReqMsgTime", systemTime);
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        // Not persisted; a new instance starts with false.
        isShowRedDot = showRedDot;
    }

    /*是否第一次启动*/
    public boolean isFirstLaunch() {
        // true until saveFirstLaunch stores false.
        return SharedPreferencesUtil.getInstance(context).getBoolean("first_launch_app", true);
    }

    /*存储非第一次启动*/
    public void saveFirstLaunch() {
        SharedPreferencesUtil.getInstance(context).saveBooleanParam("first_launch_app", false);
    }


}
