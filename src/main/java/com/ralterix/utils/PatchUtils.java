/*
 * Rebuilds a new APK from the installed one and a bsdiff patch: both inputs are loaded fully into
 * memory, and jbsdiff's output is streamed into the new file. Because of the 0/-1 result and the
 * cleanup in finally, callers only ever see a complete output file or none.
 */
package com.ralterix.utils;

import com.ralterix.log.LogControl;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 增量升级：把 bsdiff 补丁打到已安装的 APK 上得到新 APK（jbsdiff 完成打补丁）
 */
public class PatchUtils {

    /**
     * 成功返回 0；失败返回 -1，且不留下不完整的新文件
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath) {
        OutputStream out = null;
        boolean success = false;
        try {
            // Both inputs are held in memory together, so memory use is at least the old APK size
            // plus the patch size.
            byte[] oldBytes = readAll(new File(oldApkPath));
            byte[] patchBytes = readAll(new File(patchPath));
            out = new FileOutputStream(newApkPath);
            Patch.patch(oldBytes, patchBytes, out);
            success = true;
        } catch (Exception e) {
            LogControl.e("PatchUtils", "patch " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close also counts as failure, so the output is removed.
                    success = false;
                }
            }
            if (!success) {
                new File(newApkPath).delete();
            }
        }
        return success ? 0 : -1;
    }

    private static byte[] readAll(File file) throws IOException {
        // Sized from file.length() and filled in a loop, since one read may return fewer bytes
        // than asked for; a stream that ends early raises "short read".
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int len;
            while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
            if (off != bytes.length) {
                throw new IOException("short read " + file);
            }
        } finally {
            in.close();
        }
        return bytes;
    }
}
