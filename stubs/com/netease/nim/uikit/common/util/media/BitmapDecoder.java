// Stand-in for the NetEase IM UI kit's image decoding helpers.
package com.netease.nim.uikit.common.util.media;

import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapDecoder {

    /**
     * Width and height of the image in the file, read without decoding it; null if it is no image.
     */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
