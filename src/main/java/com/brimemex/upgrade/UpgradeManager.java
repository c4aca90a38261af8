/*
 * Wraps an UpgradeHelper instance to check for a newer app version, download it and report the
 * results to the app. The constructor initialises the helper with the package name, the installed
 * version code, APP_ID and APP_KEY, and registers two inner listeners. check(), download() and
 * cancelDownload() only trigger the helper; results come back through those inner listeners. The
 * inner listeners turn the helper's callbacks into this class's simpler listener interfaces and,
 * when an update is found, also start UpgradeDialogActivity. Force-update status can be raised
 * locally from JSON extra data.
 */
package com.brimemex.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tools.utils.LogUtils;
import com.ralterix.UpgradeHelper;
import com.ralterix.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * 应用升级管理类
 */
public class UpgradeManager {

	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final int APP_ID = 1007;
	private static final String TAG = UpgradeManager.class.getSimpleName();

	/**
	 * Held weakly, so a registered listener is only called while something else keeps a strong
	 * reference to it; once it is collected, callbacks are skipped silently.
	 */
	private WeakReference<OnUpgradeFileDownloadListener> mOnUpgradeFileDownloadListener;
	private WeakReference<OnCheckUpgradeListener> mOnCheckUpgradeListener;
	/**
	 * Unlike the other two listeners, this one is held strongly until it is replaced.
	 */
	private OnForceExitListener mOnForceExitListener;
	private UpgradeHelper mUpgradeHelper;
	private Context mContext;

	private static volatile UpgradeManager INSTANCE;

	public static synchronized UpgradeManager getInstance(Context context) {
		if (INSTANCE == null) {
			// Stores the application context so the shared instance never retains an Activity; the
			// first caller's context decides which application context is used.
			INSTANCE = new UpgradeManager(context.getApplicationContext());
		}
		return INSTANCE;
	}

	public UpgradeManager(Context context) {
		// Assigned first because getCurrentVersionCode, called for init below, reads the package
		// manager through it.
		mContext = context;
		mUpgradeHelper = UpgradeHelper.getInstance(mContext);
		mUpgradeHelper.setDebugMode(true);
		mUpgradeHelper.init(mContext.getPackageName(), getCurrentVersionCode(), APP_ID, APP_KEY);
		mUpgradeHelper.setCheckNewVersionUpdateListener(new OnCheckNewVersionUpdateListener());
		mUpgradeHelper.setFileDownloadListener(new OnFileDownloadListener());
	}
	

	/**
	 * 检测更版的状态
	 */
	public enum CheckUpdateState {
		/**
		 * 需要更新
		 */
		NeedUpdate(0),
		/**
		 * 不需要更新
		 */
		NotNeedUpadte(1),
		/**
		 * 检测更新错误
		 */
		UpdateError(2),

		ForceUpdate(3);

		private CheckUpdateState(int typeCode){
			this.typeCode = typeCode;
		}
		public int typeCode;
	}

	public enum CheckErrorCode {
		NETWORK_ERROR,
		NETWORK_UNAVAILABLE,
		OTHER_ERROR
	}



	/**
	 * The outcome is not returned; it arrives through OnCheckNewVersionUpdateListener.
	 */
	public void check(){
		mUpgradeHelper.checkIfNewVersionUpdate();
		LogUtils.d(TAG, "checkIfNewVersionUpdate");
	}

	public void download(){
		mUpgradeHelper.tryUpdateApk();
		LogUtils.d(TAG, "tryUpdateApk");
	}

	public void cancelDownload(){
		mUpgradeHelper.cancelDownload();
		LogUtils.d(TAG, "cancelDownload");
	}

    /**
     * Keeps true from the helper unchanged. Otherwise it parses the second argument as JSON into
     * Upgrade and forces the update when the installed code is below minCode or equals one of the
     * comma-separated badCode entries. Example: installed 5, minCode 3, badCode "4,5" gives
     * entries "4" and "5"; 5 is not below 3, but "5" matches, so the result is true. Empty or
     * unparseable JSON leaves the input value.
     */
    private boolean isForceUpdate(boolean isForceUpdate, String downloadUrl) {
        if (!isForceUpdate && !TextUtils.isEmpty(downloadUrl)) {
            Upgrade upgrade = fromJsonSimple(downloadUrl, new TypeToken<Upgrade>() {
            }.getType());

            if (upgrade != null) {

                int minCode = upgrade.getMinCode();
                String badCode = upgrade.getBadCode();
                int currentCode = getVersionCode();

                if (currentCode < minCode) {
                    isForceUpdate = true;
                } else if (!TextUtils.isEmpty(badCode)) {
                    String[] badCodes = badCode.split(",");
                    for (String badcode : badCodes) {
                        // Each entry is compared as an exact string against the decimal version
                        // code.
                        if (String.valueOf(currentCode).equals(badcode)) {
                            isForceUpdate = true;
                            break;
                        }
                    }
                }
            }
        }
        return isForceUpdate;
    }

	/**
	 * 升级状态监听
	 */
	public interface OnCheckUpgradeListener {
		void findNewVersionUpdate(String newVersion, boolean isForceUpdate);
		void notFindNewVersionUpdate();
		void checkNewVersionError(CheckErrorCode errorCode);
	}


	/**
	 * Passing null stops notifications, since get() then returns null.
	 */
	public void setCheckUpgradeListener(OnCheckUpgradeListener listener) {
		mOnCheckUpgradeListener = new WeakReference<>(listener);
	}
	

	/**
	 * 升级下载监听
	 */
	public interface OnUpgradeFileDownloadListener {
		void onFileDownloaded();
		void onDownloadProgress(int current, int total);
		void onDownloadError();
	}
	
	public void setFileDownloadListener(OnUpgradeFileDownloadListener listener) {
		mOnUpgradeFileDownloadListener = new WeakReference<>(listener);
	}

	private class OnCheckNewVersionUpdateListener implements UpgradeHelper.OnCheckNewVersionUpdateListener {

		@Override
		public void findNewVersionUpdate(String newVersion, String newVersionDescription,
										 boolean isForceUpdate, String extraData) {

            // The local rules can only turn a non-forced update into a forced one, never the
            // reverse.
            isForceUpdate = isForceUpdate(isForceUpdate, extraData);
			if (mOnCheckUpgradeListener != null){
				OnCheckUpgradeListener l = mOnCheckUpgradeListener.get();
				if (l != null){
					l.findNewVersionUpdate(newVersion, isForceUpdate);
				}
			}

			// The dialog is started for every found update, even when no check listener is
			// registered, using the application context held in mContext.
			mContext.startActivity(UpgradeDialogActivity.getIntent(mContext, newVersion, newVersionDescription, isForceUpdate));
			LogUtils.d(TAG, "findNewVersionUpdate:" + newVersion + "-" + newVersionDescription + "-" + isForceUpdate + "-" + extraData);
		}

		@Override
		public void notFindNewVersionUpdate(String systemDescription) {
			if (mOnCheckUpgradeListener != null){
				OnCheckUpgradeListener l = mOnCheckUpgradeListener.get();
				if (l != null){
					l.notFindNewVersionUpdate();
				}
			}
			LogUtils.d(TAG, "notFindNewVersionUpdate:" + systemDescription);
		}

		@Override
		public void checkNewVersionError(int code, String msg) {
			if (mOnCheckUpgradeListener != null){
				OnCheckUpgradeListener l = mOnCheckUpgradeListener.get();
				if (l != null){
					CheckErrorCode errorCode;
                    // Helper code 1000 maps to NETWORK_ERROR and 3000 to NETWORK_UNAVAILABLE; any
                    // other code becomes OTHER_ERROR. This mapping only runs while a listener is
                    // alive, but the log below always records the raw code and message.
                    switch (code) {
                        case 1000:
                            errorCode = CheckErrorCode.NETWORK_ERROR;
                            break;
                        case 3000:
                            errorCode = CheckErrorCode.NETWORK_UNAVAILABLE;
                            break;
                        default:
                            errorCode = CheckErrorCode.OTHER_ERROR;
                    }
                    l.checkNewVersionError(errorCode);
				}
			}
			
			LogUtils.e(TAG, "checkNewVersionError:" + code + "-" + msg);
		}
	}
	
	
	private class OnFileDownloadListener implements UpgradeHelper.OnFileDownloadListener {

		@Override
		public void onFileDownloaded(String filePath, boolean isPatchUpdate) {
			// The file path and patch flag are only logged; the app listener just learns that the
			// download finished.
			LogUtils.d(TAG, "onFileDownloaded:" + isPatchUpdate + "-" + filePath);
			if (mOnUpgradeFileDownloadListener != null){
				OnUpgradeFileDownloadListener l = mOnUpgradeFileDownloadListener.get();
				if (l != null){
					l.onFileDownloaded();
				}
			}
		}

		@Override
		public void onDownloadProgress(int totalSize, int downloadedSize) {
			LogUtils.d(TAG, "onDownloadProgress:" + totalSize + "-" + downloadedSize);
			if (mOnUpgradeFileDownloadListener != null){
				OnUpgradeFileDownloadListener l = mOnUpgradeFileDownloadListener.get();
				if (l != null){
					l.onDownloadProgress(totalSize, downloadedSize);
				}
			}
		}

		@Override
		public void downloadError(boolean isStartOperator, boolean isPatchUpdate) {
			LogUtils.e(TAG, "onDownloadError:" + isStartOperator + "-" + isPatchUpdate);
			if (mOnUpgradeFileDownloadListener != null){
				OnUpgradeFileDownloadListener l = mOnUpgradeFileDownloadListener.get();
				if (l != null){
					l.onDownloadError();
				}
			}
		}

		/**
		 * Cancellation is only logged; OnUpgradeFileDownloadListener has no matching callback and
		 * is not notified.
		 */
		@Override
		public void downloadCancel(boolean isStartOperator, boolean isPatchUpdate) {
			LogUtils.d(TAG, "downloadCancel:" + isStartOperator + "-" + isPatchUpdate);
		}
	}
	/**
	 * Returns 0 if the package lookup throws for any reason, and init then receives 0 as the
	 * current version.
	 */
	private int getCurrentVersionCode() {
		int versionCode = 0;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

    /**
     * 强制退出应用
     */
    public void forceExitApplication() {
        // Does nothing when no listener has been set.
        if (mOnForceExitListener != null) {
            mOnForceExitListener.onForceExit();
        }
    }

    public void setOnForceExitListener(OnForceExitListener onForceExitListener) {
        this.mOnForceExitListener = onForceExitListener;
    }

    /**
     * 强制退出监听
     */
    public interface OnForceExitListener {
        public void onForceExit();
    }


    public static <T> T fromJsonSimple(String json, Type typeofTarget) {
        T target = null;
        if (!StringUtil.isNullOrEmpty(json)) {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = builder.create();
                target = gson.fromJson(json, typeofTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * Does the same lookup as getCurrentVersionCode but only catches NameNotFoundException,
     * returning 0 in that case.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

}
