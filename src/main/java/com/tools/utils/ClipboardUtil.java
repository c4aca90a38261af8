/*
 * Copies a string to the system clipboard as a plain-text clip labelled "text", replacing the
 * current primary clip.
 */
package com.tools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /**
     * 复制文本到剪贴板
     * @param context
     * @param text
     */
    public static void copyText2Clipboard(Context context, String text){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text",text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
