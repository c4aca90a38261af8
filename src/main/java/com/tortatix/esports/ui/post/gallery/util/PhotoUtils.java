/*
 * Static helpers for gallery images: re-encoding a bitmap into a file, reading pixel size from
 * EXIF tags, building timestamped JPEG paths in the camera cache directory, checking the size of
 * animated images, and registering a saved file with the media store. saveBitmap encodes into an
 * in-memory buffer and shrinks the picture when the encoded size passes SIZE_LIMIT. It then hands
 * the buffer to saveOutToFile. The only shared mutable state is the cached avatar path, which
 * stays the same across calls until a new one is requested.
 */
package com.tortatix.esports.ui.post.gallery.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tools.utils.FileUtil;
import com.tools.utils.IOUtils;
import com.tools.utils.LogUtils;
import com.tools.utils.OsVersionUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.post.gallery.model.Photo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtils {
    private static final String TAG = "PhotoUtils";
    private static final int MB = 1024 * 1024;//1MB
    /**
     * The encoded byte count is divided by MB so it can be compared with this limit in megabytes.
     */
    private static final float SIZE_LIMIT = 2f; //上传文件不能大于的大小，单位为M
    private static final String WEBP = ".webp";
    private static final String GIF = ".gif";
    private static final int MAX_GIF_SIZE = 2;//gif最大2M

    /**
     * Static and shared by all callers; it stays empty until getAvatarPath first builds it.
     */
    private static String TEMP_AVATAR_PATH;
    public static final String UPLOAD_AVATAR_PATH =
            CachePath.getAvatarCache() + File.separator + "avatar.jpg";

    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File outFile) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
        bitmap.compress(format, 100, baos);

        float sizeInMb = (baos.size()) * 1f / MB;
        if (sizeInMb > SIZE_LIMIT) {
            try {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(isBm, null, ops);
                ops.inJustDecodeBounds = false;
                // For a 5 MB encoding against the 2 MB limit, the size is halved twice, to 2.5 and
                // then 1.25, giving a sample size of 4.
                ops.inSampleSize = calculateInSampleSize(sizeInMb, SIZE_LIMIT);
                ops.inPreferredConfig = Bitmap.Config.RGB_565;

                baos.reset();
                bitmap.compress(format, 100, baos);
                isBm = new ByteArrayInputStream(baos.toByteArray());
                // Decoding with inSampleSize divides width and height by it, so a sample size of 4
                // leaves about one sixteenth of the pixels.
                Bitmap outB = BitmapFactory.decodeStream(isBm, null, ops);

                baos.reset();
                outB.compress(format, 100, baos);
                outB.recycle();
            } finally {
                IOUtils.closeQuietly(isBm);
                IOUtils.closeQuietly(baos);
            }
        }

        // Closing a ByteArrayOutputStream has no effect on its contents, so the buffer can still
        // be written out below.
        IOUtils.closeQuietly(isBm);
        IOUtils.closeQuietly(baos);

        saveOutToFile(outFile, baos);
    }

    /**
     * Creates the file through FileUtil, then streams the whole buffer into it. If the file still
     * does not exist, nothing is written. Write errors are only logged, so the caller gets no
     * signal of failure.
     */
    private static void saveOutToFile(File outFile, ByteArrayOutputStream baos) {
        final String path = outFile.getPath();
        FileUtil.createFile(path);

        DataOutputStream dos = null;
        FileOutputStream fos = null;
        try {
            if (outFile.exists()) {
                fos = new FileOutputStream(outFile);
                dos = new DataOutputStream(fos);
                baos.writeTo(dos);
                baos.flush();
                baos.close();
            }
        } catch (Exception e) {
            LogUtils.e("save", e);
        } finally {
            IOUtils.closeQuietly(baos);
            IOUtils.closeQuietly(dos);
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Returns {width, height} as stored in the EXIF tags. A missing tag makes parseInt fail on
     * null, and that or an unreadable file yields {-1, -1}.
     */
    public static int[] getPhotoWidthAndHeight(String photoPath) {
        int[] wh;
        try {
            ExifInterface ef = new ExifInterface(photoPath);
            wh = new int[]{Integer.parseInt(ef.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)),
                    Integer.parseInt(ef.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))};
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            wh = new int[]{-1, -1};
        }
        return wh;
    }

    public static String getCameraTempPath() {
        return CachePath.getCameraDir() +
                "local_" + TimeUtil.getCorrectTimestamp(System.currentTimeMillis()) +
                ".jpg";
    }

    public static String getScreenShotPath() {
        return CachePath.getCameraDir() +
                "screenshot_" + TimeUtil.getCorrectTimestamp(System.currentTimeMillis()) +
                ".jpg";
    }

    /**
     * With isNew false and a path already cached, the same path is returned again; otherwise a
     * fresh timestamped path replaces the cached one.
     */
    public static String getAvatarPath(boolean isNew) {
        if (isNew || TextUtils.isEmpty(TEMP_AVATAR_PATH)) {
            TEMP_AVATAR_PATH = CachePath.getCameraDir() +
                    "avatar_" +
                    TimeUtil.getCorrectTimestamp(System.currentTimeMillis()) +
                    ".jpg";
        }

        return TEMP_AVATAR_PATH;
    }

    /**
     * Returns an empty string when the photo passes and the size-limit message otherwise. Only
     * paths ending in .gif or .webp are checked, and the match is case-sensitive, so .GIF is not
     * limited.
     */
    public static String ValidPhoto(Context context, Photo photoInfo) {
        String msg = "";
        if (photoInfo.photoPath.endsWith(GIF)
                || photoInfo.photoPath.endsWith(WEBP)) {
            if (FileUtil.convertSize(photoInfo.size, 2) > MAX_GIF_SIZE) {
                msg = context.getString(R.string.hint_limit_gif_size);
            }
        }

        return msg;
    }

    /**
     * 通知相册有新增图片
     *
     * @param context
     * @param imgPath
     * @return
     */
    public static boolean galleryAddPic(Context context, String imgPath) {
        // Inserts the file into the media store, then asks the scanner to index it: by path on
        // KitKat and later, by the returned content URI before that. Returns false only when one
        // of these steps throws.
        boolean isSuc = true;
        Context appContext = context.getApplicationContext();
        try {
            String url = MediaStore.Images.Media.insertImage(
                    appContext.getContentResolver(), imgPath,
                    "esport_" + FileUtil.getExtensionName(imgPath), null);
            if (OsVersionUtils.hasKitKat()) {
                //4.4 以上方式
                MediaScannerConnection.scanFile(
                        appContext, new String[]{ imgPath },
                        new String[]{ "image/*" }, null);
            } else {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(url);
                mediaScanIntent.setData(contentUri);
                appContext.sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Needs outWidth and outHeight already filled, as after a bounds-only decode. For a 4000x3000
     * image and a 1000x1000 request, the halved area is 3,000,000; that beats 1,000,000 at size 1
     * but not 4,000,000 at size 2, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Double inSampleSize while the halved area is larger than the
            // requested area scaled by inSampleSize squared.
            while ((heightRatio * widthRatio) > (reqHeight * reqWidth * inSampleSize * inSampleSize)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Doubles the sample size each time the size is halved until it fits the limit, so the result
     * is a power of two, and 1 when size is already within the limit.
     */
    public static int calculateInSampleSize(float size, float limit) {
        int inSampleSize = 1;
        while (size > limit) {
            size = size / 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap getShareBitmap(String path) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes the whole file at full resolution; BitmapFactory returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
