// Stand-in for the NetEase IM UI kit's bitmap helpers.
package com.netease.nim.uikit.common.media.picker.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * A copy scaled to exactly width x height, or the bitmap itself when it has that size already.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
