/*
 * Builds an implicit crop Intent from a source and a destination Uri, plus an optional aspect
 * ratio, maximum size and extra options, then starts it for a result. The order of calls is of,
 * then any with... methods in any order, then start. Each with... method only stores values, and
 * getIntent reads all of them when start runs, so for the same setting the last call wins.
 */
package com.tortatix.esports.ui.post.gallery.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tools.utils.LogUtils;

/**
 * Builder for the crop step: crops the source image into the destination file through the
 * system's crop screen. The result comes back to the activity with REQUEST_CROP.
 */
public class EsportCrop {
    public static final int REQUEST_CROP = 69;
    private static final String TAG = "EsportCrop";
    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final Uri mSource;
    private final Uri mDestination;
    /**
     * Defaults to 0, which leaves out the aspect extras and, with them, outputX and outputY.
     */
    private int mAspectX;
    private int mAspectY;
    private int mMaxWidth;
    private int mMaxHeight;
    private Bundle mOptions = new Bundle();

    private EsportCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static EsportCrop of(Uri source, Uri destination) {
        return new EsportCrop(source, destination);
    }

    public EsportCrop withAspectRatio(int x, int y) {
        mAspectX = x;
        mAspectY = y;
        return this;
    }

    public EsportCrop withMaxResultSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
        return this;
    }

    public EsportCrop withOptions(Options options) {
        // Bundle.putAll copies the entries at this point, so later changes to the Options have no
        // effect. A second call merges into the same Bundle, with later values winning.
        mOptions.putAll(options.getBundle());
        return this;
    }

    private Intent getIntent() {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(mSource, "image/*");
        // The crop screen runs in another app, so it needs both grants: one to read the source and
        // one to write the result into mDestination.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // Together with EXTRA_OUTPUT, this asks for the result as a file at mDestination rather
        // than as data in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mDestination);
        intent.putExtra("outputFormat", "JPEG");
        if (mAspectX > 0 && mAspectY > 0) {
            intent.putExtra("aspectX", mAspectX);
            intent.putExtra("aspectY", mAspectY);
            if (mMaxWidth > 0 && mMaxHeight > 0) {
                // the largest size of that aspect ratio within the maximum
                float scale = Math.min((float) mMaxWidth / mAspectX, (float) mMaxHeight / mAspectY);
                // For example, aspect 16:9 with a maximum of 1080x1080: scale = min(67.5, 120) =
                // 67.5, so outputX = 1080 and outputY = (int) 607.5 = 607. The cast truncates, so
                // the sizes never exceed the maximum.
                intent.putExtra("outputX", (int) (mAspectX * scale));
                intent.putExtra("outputY", (int) (mAspectY * scale));
            }
        }
        // Added last, so an option key equal to one of the extras above replaces it.
        intent.putExtras(mOptions);
        return intent;
    }

    public void start(Activity activity) {
        try {
            // When no app handles the crop action, the exception is only logged, so the activity
            // receives no result for REQUEST_CROP and must not wait for one.
            activity.startActivityForResult(getIntent(), REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Look of the crop frame, for crop screens that draw a grid and a frame.
     */
    public static class Options {
        /**
         * Filled only through the three setters. getBundle is package-private, so from outside
         * this package the Bundle is reached only through withOptions.
         */
        private final Bundle mBundle = new Bundle();

        public void setCropGridColumnCount(int count) {
            mBundle.putInt("CropGridColumnCount", count);
        }

        public void setCropGridRowCount(int count) {
            mBundle.putInt("CropGridRowCount", count);
        }

        public void setCropFrameStrokeWidth(int width) {
            mBundle.putInt("CropFrameStrokeWidth", width);
        }

        Bundle getBundle() {
            return mBundle;
        }
    }
}
