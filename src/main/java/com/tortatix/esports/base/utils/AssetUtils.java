/*
 * Reads a whole asset into a string and returns null on any I/O failure.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;

import com.tools.utils.IOUtils;
import com.tools.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files from the app's assets.
 */
public class AssetUtils {
    private static final String TAG = "AssetUtils";

    /**
     * The asset's text in UTF-8, or null when it can't be read.
     */
    public static String getAssetFile2Str(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The asset is copied in 4096-byte chunks until read returns -1, and decoding happens
            // once at the end, so a UTF-8 character split across two chunks still decodes
            // correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            // Runs on success and on failure.
            IOUtils.closeQuietly(in);
        }
    }
}
