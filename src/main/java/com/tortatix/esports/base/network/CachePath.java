/*
 * Works out and hands out the app's cache and camera directory paths. They are computed lazily on
 * the first getter call, under external storage when it is mounted and under the data directory
 * otherwise. Every getter first calls `checkIsNull`, so callers never need to initialise anything.
 * `release()` clears the `ThumbProvider` and deletes everything under the parent cache directory.
 */
package com.tortatix.esports.base.network;

import android.os.Environment;

import com.tools.utils.FileUtil;
import com.tortatix.esports.ui.post.gallery.ThumbProvider;

import java.io.File;
import java.io.FilenameFilter;

public class CachePath {

    /**
     * All paths below are filled in together by `checkIsNull` and then kept for the life of the
     * process.
     */
    private static String cameraDir;
    private static String parentDir;
    private static String okHttpCache;
    private static String imgCache;
    private static String thumbCache;
    private static String avatarCache;

    private static String webAppCache;

    /**
     * 缓存的父级目录，其余缓存目录都在该目录下
     *
     * @return
     */
    public static String getCacheDir() {
        checkIsNull();
        return parentDir;
    }

    public static String getOkHttpCache() {
        checkIsNull();
        return okHttpCache;
    }

    public static String getImgCache() {
        checkIsNull();
        return imgCache;
    }

    public static String getWebAppCache() {
        checkIsNull();
        return webAppCache;
    }

    public static String getThumbCache() {
        checkIsNull();
        return thumbCache;
    }

    public static String getAvatarCache() {
        //头像的缓存地址
        checkIsNull();
        return avatarCache;
    }

    public static String getCameraDir() {
        checkIsNull();
        return cameraDir;
    }

    public static float getSize() {
        checkIsNull();
        // Measures the whole parent directory, so it includes every cache below it.
        return FileUtil.getSize(new File(parentDir), 2);
    }

    /**
     * 清理缓存目录
     */
    public static boolean release() {
        checkIsNull();
        ThumbProvider thumbProvider = ThumbProvider.getInstance();
        if (thumbProvider != null) {
            thumbProvider.clearAll();
        }
        // Returns true when `FileUtil.deleteAllFiles` reports a nonzero result. `ThumbProvider`'s
        // own data is cleared first, when an instance exists.
        return FileUtil.deleteAllFiles(new File(parentDir)) != 0;
    }

    private static void checkIsNull() {
        // Paths are recomputed only while one of them is still null. After that, the storage state
        // is not checked again, so a later change in mount state does not move the caches.
        if (imgCache == null || okHttpCache == null
                || thumbCache == null || avatarCache == null || cameraDir == null || webAppCache == null) {
            boolean hasSDCard = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
            if (hasSDCard) {
                cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                cameraDir = setCameraPath(cameraDir);
                // For example, the OkHttp cache becomes "<external
                // storage>/cache/com.tortatix.esports/okhttp".
                parentDir = Environment.getExternalStorageDirectory() + File.separator + "cache" + File.separator + "com.tortatix.esports" + File.separator;
                okHttpCache = parentDir + "okhttp";
                imgCache = parentDir + "img";
                thumbCache = parentDir + "thumb";
                avatarCache = parentDir + "avatar";
                webAppCache = parentDir + "webAppCache";
            } else {
                parentDir = Environment.getDataDirectory() + File.separator + "cache" + File.separator + "com.tortatix.esports" + File.separator;
                cameraDir = Environment.getDataDirectory().getAbsolutePath();
                cameraDir = setCameraPath(cameraDir);
                okHttpCache = parentDir + "okhttp";
                imgCache = parentDir + "img";
                thumbCache = parentDir + "thumb";
                avatarCache = parentDir + "avatar";
                webAppCache = parentDir + "webAppCache";
            }
        }
    }


    private static final String DCIM = "DCIM";

    /**
     * Picks a "DCIM" subfolder if the directory holds an entry whose name contains "DCIM", and
     * "camera" otherwise, then appends "766". For example, a root containing "DCIM" gives
     * "<root>/DCIM/766/".
     */
    private static String setCameraPath(final String parentDir) {
        File file = new File(parentDir);
        String[] list = null;
        if (file.exists()) {
            list = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return dir.getAbsolutePath().equals(parentDir) && filename.contains(DCIM);
                }
            });
        }
        return parentDir + File.separator + ((list == null || list.length == 0) ? "camera" : DCIM) + File.separator + "766" + File.separator;
    }

}
