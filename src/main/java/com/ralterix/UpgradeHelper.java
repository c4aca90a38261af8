/*
 * Runs an in-app upgrade flow: it asks a server whether a newer version exists, downloads either a
 * full APK or a patch, rebuilds the APK from the patch when needed, checks that its signature
 * matches the installed package, and then starts the install. A single shared instance holds the
 * state that the chained AsyncTasks read and write: the cached UpgradeInfo, the patch-mode flag,
 * the in-progress flags and the cancel flag. Callers obtain the instance, call init, set listeners
 * and call checkIfNewVersionUpdate. tryUpdateApk does nothing until a check has marked a new
 * version available. After that, control passes from JudgeIfDownloadTask to DownloadFileTask, then
 * to PatchApkTask in patch mode, and ends in install and listener callbacks on the main thread.
 */
package com.ralterix;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralterix.bean.StandardBaseResult;
import com.ralterix.bean.UpgradeInfo;
import com.ralterix.log.CrashHandler;
import com.ralterix.log.LogControl;
import com.ralterix.net.DownloadHandler;
import com.ralterix.net.DownloadParams;
import com.ralterix.net.Downloader;
import com.ralterix.utils.ApkUtils;
import com.ralterix.utils.NetworkUtil;
import com.ralterix.utils.OsVersionUtils;
import com.ralterix.utils.PatchUtils;
import com.ralterix.utils.SharedPreferencesUtils;
import com.ralterix.utils.SignUtils;

import java.io.File;

public class UpgradeHelper {

	/**
	 * Created lazily by getInstance and kept for the life of the process; it holds only the
	 * application context.
	 */
	private static UpgradeHelper mInstance = null;
	private Context mContext;
	/**
	 * Sent as a string version code with every upgrade check.
	 */
	private int mCurrentVersion;
	private String mPackageName;
	private OnCheckNewVersionUpdateListener mCheckVersionListener;
	private OnFileDownloadListener mFileDownloadListener;
	private OnPatchApkListener mPatchApkListener;
	/**
	 * Used as the user id in checks until setUserInfo replaces it.
	 */
	private String mUserId = "defaultUser";
	/**
	 * Chosen by JudgeIfDownloadTask before each download. It decides which file DownloadFileTask
	 * fetches and whether PatchApkTask runs, and it is passed to the download listener's error and
	 * cancel callbacks.
	 */
	private boolean mIsOpenPatchUpdate = false;
	/**
	 * Blocks a second check while one runs; set in onPreExecute and cleared at the end of
	 * onPostExecute.
	 */
	private boolean mIsCheckingNewVersion = false;
	/**
	 * Blocks a second download in the same way, through DownloadFileTask's onPreExecute and
	 * onPostExecute.
	 */
	private boolean mIsDownloadingNewFile = false;

	/**
	 * Written only by checkIfNewVersionAvailableByResult; tryUpdateApk stays idle while it is
	 * false.
	 */
	private boolean mIsNewVersionAvailable = false;
	/**
	 * Set by cancelDownload and reset when each JudgeIfDownloadTask starts. A failed download then
	 * reports cancel instead of error, and a pending install decision is dropped.
	 */
	private boolean mIsCancelDownloadAndInstall = false;
	/**
	 * Loaded back from SharedPreferences after each check, so info stored by an earlier successful
	 * check can still drive callbacks when the server call fails.
	 */
	private UpgradeInfo mUpgradeInfo;

	/**
	 * Receives check results on the main thread. checkNewVersionError gets 3000 for no network,
	 * 1000 for server code -1 or a null result, and 2000 for any other failure code.
	 */
	public interface OnCheckNewVersionUpdateListener {
		public void findNewVersionUpdate(String versionName,
				String versionDesc, boolean isForceUpdate, String extraData);

		public void notFindNewVersionUpdate(String extraData);

		public void checkNewVersionError(int errorCode, String errorContent);
	}

	/**
	 * onFileDownloaded always receives the full APK path, also when the APK was rebuilt from a
	 * patch.
	 */
	public interface OnFileDownloadListener {
		public void onFileDownloaded(String filepath, boolean isForceUpdate);

		public void onDownloadProgress(int current, int total);

		public void downloadError(boolean isForceUpdate, boolean isOpenPatch);

		public void downloadCancel(boolean isForceUpdate, boolean isOpenPatch);
	}

	public interface OnDownloadCancelListener {
		public void onDownloadCancel(boolean isForceUpdate);
	}

	/**
	 * onPrePatchApk runs before patching starts; onPostPatchApk runs after patching, whatever the
	 * outcome.
	 */
	public interface OnPatchApkListener {
		public void onPrePatchApk();

		public void onPostPatchApk();
	}

	/**
	 * Only the context from the first call is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static UpgradeHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UpgradeHelper(context);
		}
		return mInstance;
	}

	private UpgradeHelper(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Must run before any check, since mPackageName drives the installed-package test and all file
	 * paths; the app id and secret go to Downloader.
	 */
	public void init(final String packageName, final int currentVersion,
			final int appId, final String appSecret) {
		mPackageName = packageName;
		mCurrentVersion = currentVersion;
		CrashHandler.getInstance().init(mContext);
		Downloader.getInstance(mContext).initAppBaseInfo(appId, appSecret);
	}

	public void setUserInfo(final String userId, final String token) {
		mUserId = userId;
		Downloader.getInstance(mContext).setUserInfo(token);
	}

	/**
	 * A null argument leaves the previous listener in place; the other two setters behave the
	 * same.
	 */
	public void setCheckNewVersionUpdateListener(
			final OnCheckNewVersionUpdateListener versionUpdateListener) {
		if (versionUpdateListener != null) {
			mCheckVersionListener = versionUpdateListener;
		}
	}

	public void setFileDownloadListener(
			final OnFileDownloadListener fileDownloadListener) {
		if (fileDownloadListener != null) {
			mFileDownloadListener = fileDownloadListener;
		}
	}

	public void setPatchApkListener(final OnPatchApkListener patchApkListener) {
		if (patchApkListener != null) {
			mPatchApkListener = patchApkListener;
		}
	}

	/**
	 * "0" requests a normal check, not a patch check.
	 */
	public void checkIfNewVersionUpdate() {
		checkIfNewVersionUpdate("0");
	}

	public void checkIfNewVersionUpdate(final String isPatchUpdate) {
		if (ApkUtils.isInstalled(mContext, mPackageName)) {
			// No check starts without a listener, since results are delivered only to it.
			if (mCheckVersionListener != null && !mIsCheckingNewVersion) {
				// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
				// executor lets this task run in parallel with others.
				if (OsVersionUtils.hasHoneycomb()) {
					new CheckIfNewVersionAvailableTask(String.valueOf(mUserId),
							String.valueOf(mCurrentVersion), isPatchUpdate)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new CheckIfNewVersionAvailableTask(String.valueOf(mUserId),
							String.valueOf(mCurrentVersion), isPatchUpdate)
							.execute(0);
				}
			}
		} else {
			LogControl.i("UpgradeHelper", Constants.getResString(mContext,
					"check_fail_not_installed"));
		}
	}

	/**
	 * With "0", JudgeIfDownloadTask never picks patch mode.
	 */
	public void tryUpdateApk() {
		tryUpdateApk("0");
	}

	/**
	 * Passing "1" makes the download use the patch when the stored info has a patch URL.
	 */
	public void tryUpdateApk(final String isPatchUpdate) {
		if (ApkUtils.isInstalled(mContext, mPackageName)) {
			// Requires a finished check that found an update, a download listener, and no download
			// already running.
			if (mIsNewVersionAvailable && mUpgradeInfo != null
					&& mFileDownloadListener != null && !mIsDownloadingNewFile) {
				if (OsVersionUtils.hasHoneycomb()) {
					new JudgeIfDownloadTask(isPatchUpdate)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new JudgeIfDownloadTask(isPatchUpdate).execute(0);
				}
			}
		} else {
			LogControl.i("UpgradeHelper", Constants.getResString(mContext,
					"check_fail_not_installed"));
		}

	}

	/**
	 * After this, a download that returns false is reported as a cancel, and a JudgeIfDownloadTask
	 * still running skips its install or download step.
	 */
	public void cancelDownload() {
		Downloader.getInstance(mContext).cancelDownload();
		mIsCancelDownloadAndInstall = true;
	}

	private class CheckIfNewVersionAvailableTask extends
			AsyncTask<Object, String, StandardBaseResult> {

		private String userId = "";
		private String versionCode;
		private String isPatchUpdate;

		/**
		 * Zero on the first request; a code-5 reply supplies the value for a follow-up request.
		 */
		private long validTime = 0;

		public CheckIfNewVersionAvailableTask(final String userId,
				final String versionCode, final String isPatchUpdate) {
			this.userId = userId;
			this.versionCode = versionCode;
			this.isPatchUpdate = isPatchUpdate;
		}

		public CheckIfNewVersionAvailableTask(final String userId,
				final String versionCode, final String isPatchUpdate,
				final long validTime) {
			this.userId = userId;
			this.versionCode = versionCode;
			this.isPatchUpdate = isPatchUpdate;
			this.validTime = validTime;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs synchronously when the task is executed, so an immediate second
			// call already sees the flag.
			mIsCheckingNewVersion = true;
		}

		@Override
		protected StandardBaseResult doInBackground(Object... params) {
			StandardBaseResult result = null;
			// When offline, no request is sent; code -2 marks the no-network case for the mapping
			// in onPostExecute.
			if (NetworkUtil.getInstance(mContext).checkNetworkState(false)) {
				result = Downloader.getInstance(mContext).checkUpgrade(userId,
						versionCode, isPatchUpdate, validTime);
			} else {
				// -2: no network available
				result = new StandardBaseResult();
				result.setCode(-2);
			}

			return result;
		}

		@Override
		protected void onPostExecute(StandardBaseResult result) {
			// Code 5: check again, passing the returned valid time
			if (result != null && result.getCode() == 5) {
				if (result.getResult() instanceof UpgradeInfo) {
					if (OsVersionUtils.hasHoneycomb()) {
						new CheckIfNewVersionAvailableTask(String
								.valueOf(mUserId), String
								.valueOf(mCurrentVersion),
								isPatchUpdate,
								((UpgradeInfo) result.getResult())
										.getValidTime()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new CheckIfNewVersionAvailableTask(String
								.valueOf(mUserId), String
								.valueOf(mCurrentVersion),
								isPatchUpdate,
								((UpgradeInfo) result.getResult())
										.getValidTime()).execute(0);
					}
				}
			} else if (result != null
					&& result.getCode() == 0) {
				if (result.getResult() instanceof UpgradeInfo) {
					SharedPreferencesUtils.setUpgradeInfo(mContext,
							(UpgradeInfo) result.getResult());
				}

				UpgradeInfo upgradeInfo = SharedPreferencesUtils
						.getUpgradeInfo(mContext);
				if (upgradeInfo != null) {
					mUpgradeInfo = upgradeInfo;
					checkIfNewVersionAvailableByResult(result);
				}
			} else {
				UpgradeInfo upgradeInfo = SharedPreferencesUtils
						.getUpgradeInfo(mContext);
				if (upgradeInfo != null) {
					mUpgradeInfo = upgradeInfo;
					checkIfNewVersionAvailableByResult(result);
				} else {
					int code = 1000;
					if (result != null) {
						if (result.getCode() == -2) {
							code = 3000;
						} else if (result.getCode() == -1) {
							code = 1000;
						} else {
							code = 2000;
						}
					}
					notifyCheckNewVersionUpdateError(code,
							result != null ? result.getMessage() : "");
				}
			}

			mIsCheckingNewVersion = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * needUpdate must be a numeric string, or parseInt throws. A value of "1" reports a new
	 * version even when the current request failed but stored info says so. For example, stored
	 * "0" with result code -2 gives error 3000, and a null result gives no callback at all.
	 */
	private void checkIfNewVersionAvailableByResult(StandardBaseResult result) {
		mIsNewVersionAvailable = Integer.parseInt(mUpgradeInfo.getNeedUpdate()) == 1 ? true
				: false;

		if (mIsNewVersionAvailable) {
			notifyFindNewVersionUpdate();
		} else {
			if (result != null) {
				if (result.getCode() == 0) {
					notifyNotFindNewVersionUpdate();
				} else if (result.getCode() == -2) {
					notifyCheckNewVersionUpdateError(
							3000,
							result.getMessage());
				} else if (result.getCode() == -1) {
					notifyCheckNewVersionUpdateError(
							1000,
							result.getMessage());
				} else {
					notifyCheckNewVersionUpdateError(
							2000,
							result.getMessage());
				}
			}
		}
	}

	private void notifyFindNewVersionUpdate() {
		if (mCheckVersionListener != null && mUpgradeInfo != null) {
			// forceUpdate "1" maps to true; any other number maps to false.
			mCheckVersionListener.findNewVersionUpdate(
					mUpgradeInfo.getNewVersionName(),
					mUpgradeInfo.getDescription(),
					Integer.parseInt(mUpgradeInfo.getForceUpdate()) == 1 ? true
							: false, mUpgradeInfo.getExtraData());
		}
	}

	private void notifyNotFindNewVersionUpdate() {
		if (mCheckVersionListener != null && mUpgradeInfo != null) {
			mCheckVersionListener
					.notFindNewVersionUpdate(mUpgradeInfo.getExtraData());
		}
	}

	private void notifyCheckNewVersionUpdateError(int errorCode,
			String errorContent) {
		if (mCheckVersionListener != null) {
			mCheckVersionListener.checkNewVersionError(errorCode, errorContent);
		}
	}

	/**
	 * Reports whether the failed attempt was in patch mode, so the listener can tell the two paths
	 * apart.
	 */
	private void notifyDownloadFileFail(UpgradeInfo info) {
		if (mFileDownloadListener != null && info != null) {
			mFileDownloadListener.downloadError(Integer.parseInt(info
					.getForceUpdate()) == 1 ? true : false, mIsOpenPatchUpdate);
		}
	}

	private void notifyDownloadFileCancel(UpgradeInfo info) {
		if (mFileDownloadListener != null && info != null) {
			mFileDownloadListener.downloadCancel(Integer.parseInt(info
					.getForceUpdate()) == 1 ? true : false, mIsOpenPatchUpdate);
		}
	}

	private void notifyDownloadFileSuccess(String packageName,
			UpgradeInfo upgradeInfo) {
		if (mFileDownloadListener != null && upgradeInfo != null) {
			// Reports the full APK path, which in patch mode is where PatchApkTask writes the
			// rebuilt APK.
			mFileDownloadListener.onFileDownloaded(Constants.getNewApkPath(
					packageName, upgradeInfo.getNewVersionName()), Integer
					.parseInt(upgradeInfo.getForceUpdate()) == 1 ? true
					: false);
		}
	}

	private void prePatchApk() {
		if (mPatchApkListener != null) {
			mPatchApkListener.onPrePatchApk();
		}
	}

	private void postPatchApk() {
		if (mPatchApkListener != null) {
			mPatchApkListener.onPostPatchApk();
		}
	}

	/**
	 * Returns Downloader's success flag; the handler carries the download listener set up in
	 * DownloadFileTask.
	 */
	private boolean tryDownloadFile(String path, String url,
			DownloadHandler handler) {
		return Downloader.getInstance(mContext).downloadFile(path, url, handler);
	}

	/**
	 * Requires both signatures to be non-empty and equal, so an APK signed differently from the
	 * installed app is rejected.
	 */
	private boolean isSignatureMatched(String apkPath, String packageName) {
		String unInstalledApkSignature = SignUtils
				.getUnInstalledApkSignature(apkPath);
		String installedApkSignature = SignUtils.getInstalledApkSignature(
				mContext, packageName);
		return !TextUtils.isEmpty(unInstalledApkSignature)
				&& !TextUtils.isEmpty(installedApkSignature)
				&& unInstalledApkSignature.equals(installedApkSignature);
	}

	/**
	 * Downloads the full APK or the patch in the background, then installs the APK or hands off to
	 * PatchApkTask.
	 */
	private class DownloadFileTask extends
			AsyncTask<Object, String, Boolean> {

		private String packageName;
		private UpgradeInfo upgradeInfo;
		private OnFileDownloadListener listener;
		private DownloadHandler handler;

		public DownloadFileTask(final String packageName,
				final UpgradeInfo upgradeInfo,
				final OnFileDownloadListener listener) {
			this.packageName = packageName;
			this.upgradeInfo = upgradeInfo;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new handler is made for each task so the listener is attached to this download
			// only.
			handler = new DownloadHandler();
			if (listener != null) {
				handler.setDownloadFileListener(listener);
			}

			mIsDownloadingNewFile = true;
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			boolean result = false;

			if (NetworkUtil.getInstance(mContext).checkNetworkState(false)) {
				// The full APK is used when patch mode is off or no patch URL exists, and its
				// signature is checked right after download. A patch is checked only after
				// PatchApkTask rebuilds the APK.
				if (!mIsOpenPatchUpdate
						|| TextUtils.isEmpty(upgradeInfo.getNewVersionPatchUrl())) {
					String apkPath = Constants.getNewApkPath(packageName,
							upgradeInfo.getNewVersionName());
					result = tryDownloadFile(apkPath,
							upgradeInfo.getNewVersionApkUrl(), handler)
							&& isSignatureMatched(apkPath, packageName);
				} else {
					result = tryDownloadFile(
							Constants.getUpdatePatchPath(packageName,
									upgradeInfo.getNewVersionName()),
							upgradeInfo.getNewVersionPatchUrl(), handler);
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			// doInBackground always returns a non-null Boolean, so unboxing here does not fail.
			if (isSuccess) {
				if (!mIsOpenPatchUpdate) {
					notifyDownloadFileSuccess(packageName, upgradeInfo);
					ApkUtils.installApk(
							mContext,
							Constants.getNewApkPath(packageName,
									upgradeInfo.getNewVersionName()));
				} else {
					// If the patch file is missing despite a successful download, the problem is
					// only logged and the download listener gets no callback.
					File file = new File(Constants.getUpdatePatchPath(
							packageName, upgradeInfo.getNewVersionName()));
					if (file.exists()) {
						if (OsVersionUtils.hasHoneycomb()) {
							new PatchApkTask(mContext, packageName, upgradeInfo)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new PatchApkTask(mContext, packageName, upgradeInfo)
									.execute(0);
						}
					} else {
						LogControl
								.i("UpgradeHelper", Constants.getResString(
										mContext,
										"check_fail_patch_not_exists"));
					}
				}
			} else {
				if (mIsCancelDownloadAndInstall) {
					notifyDownloadFileCancel(upgradeInfo);
				} else {
					notifyDownloadFileFail(upgradeInfo);
				}
			}

			// Cleared on every outcome, so a later tryUpdateApk can start again.
			mIsDownloadingNewFile = false;
			super.onPostExecute(isSuccess);
		}
	}

	/**
	 * Returns 1 on success or a negative code: -1 signature mismatch or missing, -2 patch tool
	 * failure, -3 no source APK, -4 no output folder, -5 no patch file.
	 */
	private class PatchApkTask extends AsyncTask<Integer, Void, Integer> {

		private Context context;
		private UpgradeInfo upgradeInfo;
		private String packageName;

		public PatchApkTask(final Context context, final String packageName,
				final UpgradeInfo upgradeInfo) {
			this.upgradeInfo = upgradeInfo;
			this.context = context;
			this.packageName = packageName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates the output folder before the background step, so the -4 check normally
			// passes.
			File file = new File(Constants.getNewApkPath(packageName,
					upgradeInfo.getNewVersionName())).getParentFile();
			if (file != null && !file.exists()) {
				file.mkdirs();
			}

			prePatchApk();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = -1;
			int flag = 0;

			// The installed APK is the base the patch is applied to.
			String source = ApkUtils.getSourceApkPath(context, packageName);
			String newFile = Constants.getNewApkPath(packageName,
					upgradeInfo.getNewVersionName());
			String patch = Constants.getUpdatePatchPath(packageName,
					upgradeInfo.getNewVersionName());

			File apkDir = new File(newFile).getParentFile();
			File patchTemp = new File(patch);
			// Only the first failing precondition is recorded, in the order source, folder, patch.
			if (TextUtils.isEmpty(source)) {
				flag = -3;
			} else if (!apkDir.exists()) {
				flag = -4;
			} else if (!patchTemp.exists()) {
				flag = -5;
			}

			if (flag == 0) {
				// Any non-zero code from the patch step becomes -2, and no signature check is
				// done.
				int resultCode = PatchUtils.patch(source, newFile, patch);
				if (resultCode != 0) {
					flag = -2;
				} else {
					String unInstalledApkSignature = SignUtils
							.getUnInstalledApkSignature(Constants.getNewApkPath(
									packageName, upgradeInfo.getNewVersionName()));
					String installedApkSignature = SignUtils
							.getInstalledApkSignature(context, packageName);

					if (TextUtils.isEmpty(unInstalledApkSignature)
							|| TextUtils.isEmpty(installedApkSignature)) {
						flag = -1;
					} else {
						if (!unInstalledApkSignature
								.equals(installedApkSignature)) {
							flag = -1;
						} else {
							result = 1;
						}
					}
				}
			}

			// A success overrides flag; for example, a clean patch with matching signatures
			// returns 1, while a patch code of 3 returns -2.
			flag = result == 1 ? result : flag;
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The post-patch callback runs before the outcome is handled, on every result.
			postPatchApk();
			switch (result) {
			case -1:
				LogControl.i("UpgradeHelper",
						Constants.getResString(context, "update_fail_sing"));
				break;
			case -2:
				LogControl.i("UpgradeHelper", Constants.getResString(context,
						"update_fail_patch_error"));
				break;
			case -3:
				LogControl.i("UpgradeHelper", Constants.getResString(context,
						"update_fail_get_source"));
				break;
			case -4:
				LogControl.i("UpgradeHelper", Constants.getResString(context,
						"update_fail_new_apk_path"));
				break;
			case -5:
				LogControl
						.i("UpgradeHelper", Constants.getResString(context,
								"update_fail_patch_path"));
				break;
			case 1:
				LogControl.i("UpgradeHelper",
						Constants.getResString(context, "update_success"));
				notifyDownloadFileSuccess(packageName, upgradeInfo);
				ApkUtils.installApk(
						context,
						Constants.getNewApkPath(packageName,
								upgradeInfo.getNewVersionName()));
				break;
			}

			// Every outcome other than 1 is also sent to the download listener as an error,
			// alongside the log line above.
			if (result != 1) {
				notifyDownloadFileFail(upgradeInfo);
			}
		}
	}

	/**
	 * Installs a previously downloaded APK for this version if its signature matches; otherwise it
	 * starts a fresh download.
	 */
	private class JudgeIfDownloadTask extends
			AsyncTask<Object, String, Boolean> {

		private String upgradeParam = "";

		public JudgeIfDownloadTask(String upgradeParam) {
			this.upgradeParam = upgradeParam;
		}

		@Override
		protected void onPreExecute() {

			// Each update attempt starts uncancelled; a cancelDownload call after this point stops
			// the attempt.
			mIsCancelDownloadAndInstall = false;
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			boolean result = false;
			// The same path DownloadFileTask and PatchApkTask write to, so a finished earlier
			// download is reused.
			File file = new File(Constants.getNewApkPath(mPackageName,
					mUpgradeInfo.getNewVersionName()));
			if (file.exists()) {
				String unInstalledApkSignature = SignUtils
						.getUnInstalledApkSignature(Constants.getNewApkPath(
								mPackageName, mUpgradeInfo.getNewVersionName()));
				String installedApkSignature = SignUtils
						.getInstalledApkSignature(mContext, mPackageName);

				if (TextUtils.isEmpty(unInstalledApkSignature)
						|| TextUtils.isEmpty(installedApkSignature)) {
					result = false;
				} else {
					if (!unInstalledApkSignature.equals(installedApkSignature)) {
						result = false;
					} else {
						result = true;
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// A cancel made while the file was being checked drops both the install and the
			// download.
			if (!mIsCancelDownloadAndInstall) {
				if (result) {
					notifyDownloadFileSuccess(mPackageName, mUpgradeInfo);
					ApkUtils.installApk(
							mContext,
							Constants.getNewApkPath(mPackageName,
									mUpgradeInfo.getNewVersionName()));
				} else {
					// Patch mode needs both "1" and a non-empty patch URL; for example, "1"
					// without a patch URL falls back to the full APK.
					mIsOpenPatchUpdate = upgradeParam.equals("1")
							&& !TextUtils.isEmpty(mUpgradeInfo
									.getNewVersionPatchUrl());

					if (OsVersionUtils.hasHoneycomb()) {
						new DownloadFileTask(mPackageName, mUpgradeInfo,
								mFileDownloadListener)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new DownloadFileTask(mPackageName, mUpgradeInfo,
								mFileDownloadListener).execute(0);
					}

				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * These setters call static DownloadParams methods, so their values are shared across the
	 * process rather than held by this instance.
	 */
	public void setAppCheckUpgradeApiDomain(String domain) {
		DownloadParams.setAppCheckUpgradeApiDomain(domain);
	}

	public void setAppCheckUpgradeApiPath(String path) {
		DownloadParams.setAppCheckUpgradeApiPath(path);
	}
	public void setAppCheckUpgradeApiVersion(String Version) {
		DownloadParams.setAppCheckUpgradeApiVersion(Version);
	}
	public void setAppCheckUpgradeApiBusinessName(String businessName) {
		DownloadParams.setAppCheckUpgradeApiBusinessName(businessName);
	}

	public void setAppCheckUpgradeApi(String api) {
		DownloadParams.setAppCheckUpgradeApi(api);
	}

	/**
	 * Turns LogControl output on or off; patch outcomes and not-installed messages are reported
	 * only through this log.
	 */
	public void setDebugMode(boolean isDebugMode) {
		LogControl.setLOG(isDebugMode);
	}
}
