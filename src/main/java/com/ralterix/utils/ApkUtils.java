/*
 * Package-manager helpers for the upgrade flow: they check whether a package is installed, find
 * its installed APK file, and hand a downloaded APK to the system installer. The lookups report
 * absence as false or as an empty string instead of throwing.
 */
package com.ralterix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralterix.log.LogControl;

import java.io.File;

public class ApkUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how absence is detected.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 已安装应用的 APK 路径，取不到时为空串
     */
    public static String getSourceApkPath(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            // sourceDir is the path of the installed base APK file.
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 打开系统安装界面安装 apkPath 处的 APK
     */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            LogControl.e("ApkUtils", "installApk: no file " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on a file:// Uri is refused: the host app's FileProvider shares the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        // The authority is the host package name plus ".fileprovider", so the host app needs a
        // FileProvider with that authority whose paths cover the APK's directory; otherwise
        // getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer.
            LogControl.e("ApkUtils", "installApk " + e);
        }
    }
}
