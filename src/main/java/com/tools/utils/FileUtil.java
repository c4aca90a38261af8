/*
 * Static helpers over java.io.File for URLs, recursive sizes, creating, deleting, naming, MIME
 * lookup and copying. Empty paths give false, 0 or an empty string rather than an exception.
 * copyFile builds on createFile and IOUtils.closeQuietly.
 */
package com.tools.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {
    /**
     * Number of divisions by 1024 in convertSize; 2 gives megabytes.
     */
    private static final int UNIT_MB = 2;

    /**
     * 本地路径加上 file:// 供图片加载使用；已带 scheme 的地址原样返回
     */
    public static String getFileUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * 文件或目录（递归）的大小，单位 MB
     */
    public static float getSize(File file) {
        return getSize(file, UNIT_MB);
    }

    /**
     * 文件或目录（递归）的大小，unit：0 字节、1 KB、2 MB、3 GB
     */
    public static float getSize(File file, int unit) {
        return convertSize(getLength(file), unit);
    }

    private static long getLength(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long length = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                length += getLength(child);
            }
        }
        return length;
    }

    /**
     * 把字节数换算为 unit 指定的单位，例如 convertSize(3145728, 2) 为 3.0
     */
    public static float convertSize(long size, int unit) {
        // For example, convertSize(1536, 1) divides once to give 1.5; a unit of 0 returns the byte
        // count unchanged.
        float result = size;
        for (int i = 0; i < unit; i++) {
            result /= 1024f;
        }
        return result;
    }

    /**
     * 创建文件及其父目录；文件已存在时也返回 true
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, createNewFile throws and false is
            // returned.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A missing file counts as deleted; File.delete fails on a non-empty directory.
        return !file.exists() || file.delete();
    }

    /**
     * 删除目录下的所有文件和子目录（目录本身保留），返回删掉的文件数
     */
    public static int deleteAllFiles(File dir) {
        int count = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return count;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes only empty directories;
                // the directories themselves are not counted.
                count += deleteAllFiles(child);
                child.delete();
            } else if (child.delete()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 最后修改时间（毫秒），文件不存在时为 0
     */
    public static long getFileLastModified(String path) {
        // File.lastModified returns 0 when the file does not exist.
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    /**
     * 小写的扩展名，不含点；没有扩展名时为空串
     */
    public static String getExtensionName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // getName drops the directories first, so "/a.b/c" gives "", and "x.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * 去掉扩展名的文件名
     */
    public static String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".nomedia" whole; "a.txt" gives "a".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 按扩展名取 MIME 类型，未知时为 application/octet-stream
     */
    public static String getMIMEType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(path));
        return TextUtils.isEmpty(type) ? "application/octet-stream" : type;
    }

    /**
     * 复制文件，目标的父目录不存在时会创建
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        // createFile also returns true for an existing destination, which FileOutputStream then
        // truncates and overwrites.
        if (!src.isFile() || !createFile(destPath)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
