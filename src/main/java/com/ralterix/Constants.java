/*
 * Turns resource names into display text and builds where upgrade downloads live: one directory
 * per package under external storage, holding files named by package and version.
 */
package com.ralterix;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 升级库的公共常量：提示文字与下载文件的位置
 */
public class Constants {

    /**
     * 按名字取应用中的字符串资源；没有这条资源时返回名字本身
     */
    public static String getResString(Context context, String name) {
        // getIdentifier gives 0 when the host package has no string resource of that name, which
        // is what selects the fallback.
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? name : context.getString(resId);
    }

    /**
     * 新版本完整安装包的路径
     */
    public static String getNewApkPath(String packageName, String versionName) {
        // For package a.b and version 2.0 this yields <external root>/a.b/upgrade/a.b_2.0.apk; the
        // patch path differs only in its extension.
        return getUpgradeDir(packageName) + packageName + "_" + versionName + ".apk";
    }

    /**
     * 新版本增量补丁的路径
     */
    public static String getUpdatePatchPath(String packageName, String versionName) {
        return getUpgradeDir(packageName) + packageName + "_" + versionName + ".patch";
    }

    private static String getUpgradeDir(String packageName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + packageName + File.separator + "upgrade" + File.separator;
    }
}
