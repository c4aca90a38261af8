/*
 * Starts the system camera or the app's gallery picker for a result, and prepares a square crop of
 * a chosen image. The camera methods check that some app handles the capture intent, prepare the
 * target file at the given path, and pass its file URI as EXTRA_OUTPUT, so the photo lands at that
 * path; any failure is only logged. Results come back to the caller's onActivityResult under
 * REQUEST_IMAGE_CAPTURE or REQUEST_OPEN_GALLERY, and cropAvatar then writes the cropped image to a
 * freshly created destination file.
 */
package com.tortatix.esports.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.tools.utils.FileUtil;
import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.ui.post.gallery.crop.EsportCrop;
import com.tortatix.esports.ui.post.gallery.view.GallerySelectActivity;

import java.io.File;
import java.io.IOException;

public class TakePicUtil {
    private static final String TAG = TakePicUtil.class.getSimpleName();

    // 拍照取的ID
    public static final int REQUEST_IMAGE_CAPTURE = 2;
    /**
     * The caller's onActivityResult must match these request codes: capture uses 2 and the
     * single-select gallery uses 4.
     */
    public static final int REQUEST_OPEN_GALLERY = 4;

    /* 打开拍照 */
    public static void openCamera(final Activity activity, String localPath) {
        final Context appCtx = activity.getApplicationContext();
        // resolveActivity below returns null when no installed app handles ACTION_IMAGE_CAPTURE;
        // starting the intent in that case would throw ActivityNotFoundException, so that branch
        // only logs.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机来处理我们的intent
        if (takePictureIntent.resolveActivity(appCtx.getPackageManager()) != null) {
            // 创建文件保存照片
            File photoFile = null;
            try {
                photoFile = createImageFile(localPath);
            } catch (IOException ex) {
                // 如果文件创建失败
                LogUtils.e(TAG, ex);
            }
            // 如果文件创建成功
            if (photoFile != null) {
                // With EXTRA_OUTPUT set, the camera writes the full image to this file, so the
                // caller reads the photo from localPath rather than from the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } else {
                LogUtils.e(TAG, "调用系统相机失败");
            }
        } else {
            LogUtils.e(TAG, "调用系统相机失败");
        }
    }

    /* 打开拍照 */
    public static void openCamera(final Fragment fragment, String localPath) {
        // getActivity() must not be null here, so call this only while the fragment is attached.
        final Context appCtx = fragment.getActivity().getApplicationContext();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机来处理我们的intent
        if (takePictureIntent.resolveActivity(appCtx.getApplicationContext().getPackageManager()) != null) {
            // 创建文件保存照片
            File photoFile = null;
            try {
                photoFile = createImageFile(localPath);
            } catch (IOException ex) {
                // 如果文件创建失败
                LogUtils.e(TAG, ex);
            }
            // 如果文件创建成功
            if (photoFile != null) {
                Bundle bundle = new Bundle();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                // The intent is started from the fragment, so the result is routed to the
                // fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
                fragment.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } else {
                LogUtils.e(TAG, "调用系统相机失败");
            }
        } else {
            LogUtils.e(TAG, "调用系统相机失败");
        }
    }

    /* 打开相册 */
    public static void openGallery(final Activity activity) {
        Context appCtx = activity.getApplicationContext();
        Intent intent = GallerySelectActivity.getSingleSelectIntent(appCtx);
        activity.startActivityForResult(intent, REQUEST_OPEN_GALLERY);
    }

    /* 打开相册 */
    public static void openMultiGallery(Context context) {
        // This uses startActivity rather than startActivityForResult, so no request code applies
        // and the selection does not return through onActivityResult.
        Intent intent = GallerySelectActivity.getMultiSelectIntent(context);
        context.startActivity(intent);
    }

    /**
     * Only createNewFile in the existing-file branch can throw IOException here; openCamera
     * catches it, logs it and does not start the camera.
     */
    private static File createImageFile(String photoPath) throws IOException {
        // 创建图片文件
        File image = new File(photoPath);
        // 如果目标文件不存在
        if (!image.exists()) {
            // If no file exists at photoPath, FileUtil creates it and a new File is opened for the
            // same path, so a File object is returned for that path.
            FileUtil.createFile(photoPath);
            image = new File(photoPath);
        } else {
            image.deleteOnExit();
            image.createNewFile();
        }
        return image;
    }

    public static void cropAvatar(Activity activity, Uri sourceUri, String destinationPath) {
        // A null source is logged and no crop is started.
        if (sourceUri == null) {
            LogUtils.i("Crop", "open source file failed");
        } else {
            // The destination is deleted and then recreated, so the crop writes to a new file at
            // destinationPath.
            FileUtil.deleteFile(destinationPath);
            FileUtil.createFile(destinationPath);
            File destinationFile = new File(destinationPath);
            getAvatarCrop(activity, sourceUri, Uri.fromFile(destinationFile)).start(activity);
        }
    }

    private static EsportCrop getAvatarCrop(Context context, Uri sourceUri, Uri destinationUri) {
        // withAspectRatio(1, 1) fixes the crop to a square. The size limits pass 1600 and 1024
        // through LayoutUtil.GetPixelByDIP before they are used.
        EsportCrop esportCrop = EsportCrop.of(sourceUri, destinationUri).withAspectRatio(1, 1)
                .withMaxResultSize(LayoutUtil.GetPixelByDIP(context, 1600), LayoutUtil.GetPixelByDIP(context, 1024));
        EsportCrop.Options options = new EsportCrop.Options();
        // The options only take effect once withOptions attaches them on the return line.
        options.setCropGridColumnCount(0);
        options.setCropGridRowCount(0);
        int cropFrameWidth = LayoutUtil.GetPixelByDIP(context, 2);
        options.setCropFrameStrokeWidth(cropFrameWidth);
        return esportCrop.withOptions(options);
    }
}
