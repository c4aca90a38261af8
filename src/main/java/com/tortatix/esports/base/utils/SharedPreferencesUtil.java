package com.tortatix.esports.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimemex.upgrade.UpgradeManager;

/**
 * 此类主要对SharedPreferences进行封装，用于一些参数的保存
 */
public class SharedPreferencesUtil {

    private final static String TAG = "SharedPreferencesUtil";
    /**
     * The instance is built while mContext is still null, so the constructor opens nothing.
     * getInstance opens the file instead.
     */
    private static SharedPreferencesUtil spUtil = new SharedPreferencesUtil();

    private static SharedPreferences saveInfo;                          //软件参数保存的文件
    private static SharedPreferences.Editor saveEditor;                 //对参数文件进行保存的对象

    private static Context mContext;

    /**
     * 最新版本号
     */
    private static final String LATEST_VERSION_NAME = "latest_version_name";

    private static final String CHECK_UPDATE_STATE = "check_update_state";// 是否要检测更新

    private static final String CHECK_UPDATE_TIME = "check_update_time";// 检测更新时间

    /**
     * 单例模式
     */
    private SharedPreferencesUtil() {
        if (mContext != null) {
            saveInfo = mContext.getSharedPreferences(esports, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
    }

    /**
     * 获取实例
     * @param context 上下文
     * @return 实例
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        // Each call replaces the static context, but the file is opened only once, from the first
        // non-null context. Later contexts don't reopen it.
        mContext = context;
        if (saveInfo == null && mContext != null) {
            saveInfo = mContext.getSharedPreferences(esports, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    private static final String esports = "esports";

    private final String FIRST_USE = "first_use";

    /**
     * 保存字符串
     * @param key 需要保存的键
     * @param token 需要保存的字符串
     */
    public void saveStringParam(String key, String token) {
        // getInstance must have been called with a non-null context first, or the editor is null.
        // commit writes synchronously on the calling thread.
        saveEditor.putString(key, token);
        saveEditor.commit();
    }

    /**
     * 保存int型数值
     * @param key 需要保存的键
     * @param token 需要保存的int值
     */
    public void saveIntParam(String key, int token) {
        saveEditor.putInt(key, token);
        saveEditor.commit();
    }

    /**
     * 保存boolean值
     * @param key 需要保存的键
     * @param value 需要保存的boolean值
     */
    public void saveBooleanParam(String key, boolean value) {
        saveEditor.putBoolean(key, value);
        saveEditor.commit();
    }

    /**
     * 保存long值
     * @param key 需要保存的键
     * @param value 需要保存的long值
     */
    public void saveLongParam(String key, long value) {
        saveEditor.putLong(key, value);
        saveEditor.commit();
    }

    /**
     * 删除配置文件中的键或值
     * @param key 需要删除的键
     */
    public void deleteParam(String key) {
        saveEditor.remove(key);
        saveEditor.commit();
    }

    /**
     * 获取配置文件中的字符串
     * @param key 需要查询的键
     * @return 根据键所查询出来的值，注意此值可能为空
     */
    public String getStringParam(String key) {
        // A missing key returns "", never null.
        return saveInfo.getString(key, "");
    }


    /**
     * 获取配置文件中的boolean值，默认为false
     * @param key 需要查询的键
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 获取配置文件中的long值
     * @param key 需要查询的键
     */
    public long getLongParam(String key) {
        // A missing key returns -1, so a stored -1 can't be told apart from an absent key.
        return saveInfo.getLong(key, -1);
    }

    /**
     * 获取配置文件中的int值
     * @param key 需要查询的键
     */
    public int getIntParam(String key) {
        return saveInfo.getInt(key, -1);
    }

    /**
     * 获取配置文件中的boolean值
     * @param key 需要查询的键
     */
    public boolean getBoolean(String key, boolean defaule) {
        return saveInfo.getBoolean(key, defaule);
    }

    /**
     * 保存最新版本号
     * @param versionName 最新版本
     */
    public void saveLatestVersionName(String versionName) {
        saveStringParam(LATEST_VERSION_NAME, versionName);
    }

    /**
     * 获取最新版本号
     * @return 最新的版本号信息
     */
    public String getLatestVersionName() {
        return getStringParam(LATEST_VERSION_NAME);
    }

    /**
     * 保存检测更新状态
     * @param checkUpdateState 检查状态
     * @see UpgradeManager.CheckUpdateState
     */
    public void saveCheckUpdateState(int checkUpdateState) {
        // Unlike the other setters, apply writes asynchronously, so a read from another process
        // right after this may not see the value yet.
        saveEditor.putInt(CHECK_UPDATE_STATE, checkUpdateState).apply();
    }

    /**
     * 获取检查更新状态
     * @return 检查更新状态
     * @see UpgradeManager.CheckUpdateState
     */
    public int getCheckUpdateState() {
        // If the state was never saved, this returns the typeCode of NotNeedUpadte.
        return saveInfo.getInt(CHECK_UPDATE_STATE, UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode);
    }

    /**
     * 保存检测更新时间
     * @param timestamp 检查更新时间
     */
    public void saveCheckUpdateTime(long timestamp) {
        saveLongParam(CHECK_UPDATE_TIME, timestamp);
    }

    /**
     * 获取检测更新时间
     * @return 检查更新时间
     */
    public long getCheckUpdateTime() {
        // Returns -1 if no check time was ever saved.
        return getLongParam(CHECK_UPDATE_TIME);
    }
}
