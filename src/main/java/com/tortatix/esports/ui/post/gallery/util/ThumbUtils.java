/*
 * Makes bitmap thumbnails of local image files and names the cache files they are stored under.
 * createImageThumbnail reads the image bounds first and picks a sample size with
 * computeSampleSize, so the full-size image is never decoded. It then decodes once and, for the
 * micro kind, crops the result to a square. getThumbPath builds the file path and creates only the
 * cache directory.
 */
package com.tortatix.esports.ui.post.gallery.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.tortatix.esports.base.network.CachePath;

import java.io.File;

/**
 * Makes and places the gallery's thumbnails of local photos.
 */
public class ThumbUtils {
    private static final int MINI_MIN_SIDE = 320;
    private static final int MINI_MAX_PIXELS = 512 * 384;
    private static final int MICRO_SIZE = 96;

    /**
     * A thumbnail of the photo: MINI_KIND keeps the aspect ratio at about 512x384 pixels,
     * MICRO_KIND is a centre-cropped 96x96 square. Null if the file can't be decoded.
     */
    public static Bitmap createImageThumbnail(String filePath, int kind) {
        boolean micro = kind == MediaStore.Images.Thumbnails.MICRO_KIND;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The bounds-only decode returns no bitmap. A file that is not a readable image leaves
        // outWidth and outHeight at -1, which this check catches.
        if (options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = micro ? computeSampleSize(options, MICRO_SIZE, MICRO_SIZE * MICRO_SIZE)
                : computeSampleSize(options, MINI_MIN_SIDE, MINI_MAX_PIXELS);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // The sampled decode can still return null; only a real bitmap goes on to the square crop.
        if (bitmap != null && micro) {
            // OPTIONS_RECYCLE_INPUT frees the sampled bitmap once the 96x96 copy exists, so only
            // the returned bitmap is kept.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, MICRO_SIZE, MICRO_SIZE,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * The sample size that decodes the image with its shorter side still at least minSideLength
     * and at most maxNumOfPixels pixels (the pixel limit wins); -1 leaves a limit out. Powers of
     * two up to 8, then multiples of 8.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Worked example for a 1600x1200 photo with the mini limits: lowerBound =
        // ceil(sqrt(1,920,000 / 196,608)) = 4. upperBound = min(floor(1600/320) = 5,
        // floor(1200/320) = 3) = 3, so size = 4. That is already a power of two, which gives a
        // 400x300 decode.
        int lowerBound = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength < 0 ? lowerBound
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int size = Math.max(1, Math.max(lowerBound, upperBound));
        // Sizes 3 and 5 round up to 4 and 8. Above 8, rounding goes up to the next multiple of 8,
        // so 9 and 10 both become 16. Rounding always goes up, so the decode is never larger than
        // size alone would give.
        if (size <= 8) {
            int roundedSize = 1;
            while (roundedSize < size) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return (size + 7) / 8 * 8;
    }

    /**
     * Where the photo's thumbnail is kept: one file per photo path in the thumbnail cache.
     */
    public static String getThumbPath(String photoPath) {
        File dir = new File(CachePath.getThumbCache());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new File(photoPath).getName();
        // The hex hash of the full path keeps photos with the same file name in different folders
        // apart. The name keeps its own extension, so "a.jpg" becomes "<hash>_a.jpg.jpg".
        return new File(dir, Integer.toHexString(photoPath.hashCode()) + "_" + name + ".jpg").getAbsolutePath();
    }
}
