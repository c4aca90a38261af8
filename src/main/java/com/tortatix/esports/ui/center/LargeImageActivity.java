/*
 * Shows one avatar full screen, and tapping the image area closes it. When started with is_mine
 * true, a change button appears that drives a three-step chain through onActivityResult. The
 * gallery result goes to cropping with cropPath as the output file, the crop result triggers an
 * upload of that file, and a successful upload stores the returned avatar URL in UserManager and
 * displays it. cropPath is fixed in onCreate, so the crop and the upload always use the same file.
 */
package com.tortatix.esports.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.TakePicUtil;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.post.ImgUpLoadSucBean;
import com.tortatix.esports.ui.post.gallery.crop.EsportCrop;

import java.io.File;
import java.util.HashMap;

/**
 * 查看头像大图。自己的头像可以更换：相册选图 -> 裁剪 -> 上传。
 */
public class LargeImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageLarge;
    /**
     * Absolute path of the cropped image; cropping writes it and uploadAvatar reads it.
     */
    private String cropPath;

    public static void start(Context context, String url, boolean isMine) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_mine", isMine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        imageLarge = (ImageView) findViewById(R.id.image_large);
        findViewById(R.id.layout_image).setOnClickListener(this);
        View changeAvatar = findViewById(R.id.text_change_avatar);
        // Only the user's own avatar gets the change button and its listener; otherwise the button
        // keeps the layout's visibility.
        if (getIntent().getBooleanExtra("is_mine", false)) {
            changeAvatar.setVisibility(View.VISIBLE);
            changeAvatar.setOnClickListener(this);
        }
        // 裁剪结果由系统裁剪界面写入，优先放在外部缓存目录
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // getExternalCacheDir can return null, for example when external storage is unavailable,
        // so the internal cache is the fallback; the fixed file name means each new crop
        // overwrites the previous one.
        cropPath = new File(dir, "avatar_crop.jpg").getAbsolutePath();
        showImage(getIntent().getStringExtra("url"));
    }

    private void showImage(String url) {
        ImageLoader.getInstance(this).loadImageToView(this, url, imageLarge,
                R.drawable.default_avatar_icon_center, ImageLoader.IMAGE_TYPE, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_change_avatar) {
            TakePicUtil.openGallery(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick or crop ends here and changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TakePicUtil.REQUEST_OPEN_GALLERY && data != null) {
            // The picked image's URI is passed on for cropping; a gallery result with no intent is
            // ignored.
            TakePicUtil.cropAvatar(this, data.getData(), cropPath);
        } else if (requestCode == EsportCrop.REQUEST_CROP) {
            // The upload takes the image from cropPath, not from the result intent.
            uploadAvatar();
        }
    }

    private void uploadAvatar() {
        ProgressUtils.showProgress(this, R.string.commit_progress);
        String netTag = "set_avatar";
        DataProvider.getNormalNetObservable(NetWorkHelper.getInstance().uploadImage(true,
                new HashMap<String, String>(), cropPath), netTag, false)
                .subscribe(new SimpleNetSubscriber<ImgUpLoadSucBean>(this, netTag) {
                    @Override
                    protected void success(ImgUpLoadSucBean bean, String msg) {
                        super.success(bean, msg);
                        ProgressUtils.dismissProgress();
                        // With a null bean, only the progress dialog is closed.
                        if (bean != null) {
                            // bean.avatar is both stored and loaded, so the screen shows the
                            // server's returned URL rather than the local crop.
                            UserManager.getInstance(LargeImageActivity.this).saveAvatar(bean.avatar);
                            showImage(bean.avatar);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still open if the screen goes away mid-upload.
        ProgressUtils.dismissProgress();
    }
}
