/*
 * Publishes a post made of photos, text, a video URL and tags in stages. post checks the input,
 * compresses every photo on a thread pool from an io thread, then uploads the photos one at a time
 * on the main thread, and finally commits the article with the collected image tokens and tag ids.
 * Compression workers and upload callbacks share two synchronized maps keyed by photo index: one
 * holds the file to upload and one holds the server token. A photo whose token is still cached for
 * its path skips both compression and upload. cancelPosting stops the pipeline, the requests and
 * the workers, and release shuts the pool down.
 */
package com.tortatix.esports.ui.post;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.tools.utils.FileUtil;
import com.tools.utils.IOUtils;
import com.tools.utils.NetworkUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;
import com.tortatix.esports.ui.post.gallery.util.ThumbUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostHelper {
    private static final String TAG = PostHelper.class.getSimpleName();
    /**
     * Photos wider than this are compressed, and the value is also passed as the width limit when
     * the sample size is computed.
     */
    private static final int MAX_WIDTH = 1600;
    /**
     * Size limit compared with FileUtil.getSize: a larger static photo is compressed, and a larger
     * re-encoded file goes through the quality loop.
     */
    private static final int NORMAL_SIZE = 1;
    /**
     * The quality loop keeps lowering JPEG quality while the output stays above this size.
     */
    private static final int MAX_SIZE = 2; //MB
    private List<Photo> photoList;
    private String content;
    private String videoUrl;
    private List<TagListBean.TagBean> tags;
    private Map<Integer, String> mTokenMap; //Key 为在URI数组中的位置，value 为图片的token
    private Map<Integer, String> mUploadPaths; //Key 为在URI数组中的位置，value 为图片的path
    private PostPreContract.View mView;
    private CountDownLatch mZipLatch;
    private List<Future> mRunningTask;
    private ExecutorService mZipExecutor; //压缩专用的线程池
    private boolean isCanceled = false;
    /**
     * Kept so cancelPosting can unsubscribe before the upload chain starts on the main thread.
     */
    private Subscription mZipSubscription;

    /**
     * The view supplies the context, toasts and progress callbacks. The cached pool creates
     * threads as needed, so every photo's worker can run at the same time.
     */
    public PostHelper(PostPreContract.View view) {
        mView = view;
        mTokenMap = Collections.synchronizedMap(new HashMap<Integer, String>());
        mUploadPaths = Collections.synchronizedMap(new HashMap<Integer, String>());
        // Written while compressing off the UI thread and read by cancelPosting on it.
        mRunningTask = new CopyOnWriteArrayList<>();
        mZipExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Stores the inputs in fields that the later stages read instead of passing them along. An
     * empty post only shows a toast; with no network, the view is told that the upload failed.
     */
    public void post(List<Photo> photoList, String content, String videoUrl, List<TagListBean.TagBean> tags) {
        this.photoList = photoList;
        this.content = content;
        this.videoUrl = videoUrl;
        this.tags = tags;
        String errMsg = preCheck();
        if (!TextUtils.isEmpty(errMsg)) {
            mView.toast(errMsg);
        } else {
            mView.showUploadingFragment();
            if (NetworkUtil.getInstance(mView.getContext()).isNetworkOK()) {
                isCanceled = false;
                // Both maps are indexed by photo position, so entries from an earlier post must be
                // removed before the new workers fill them.
                mTokenMap.clear();
                mUploadPaths.clear();
                // One count per photo; zipAll returns only after every worker counts down, so it
                // waits off the UI thread.
                mZipLatch = new CountDownLatch(photoList.size());
                mZipSubscription = Observable.just(true)
                        .observeOn(Schedulers.io())
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                zipAll();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Uploading starts on the UI thread after zipAll returns, so each
                                // index already has its path or a cached token.
                                uploadImg(0);
                            }
                        });
            } else {
                mView.uploadFail();
                mView.toast(R.string.network_is_not_available);
            }
        }
    }

    /**
     * Rejects a post only when all three parts are empty: no photos, no video URL and blank text.
     * An empty return string means the check passed.
     */
    private String preCheck() {
        if (PwrdUtil.isCollectionEmpty(photoList) && TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(content.trim())) {
            return mView.getContext().getString(R.string.tip_empty_post_content);
        }
        return "";
    }

    /**
     * Submits one worker per photo and blocks the calling io thread until the latch reaches zero.
     * With no photos, nothing is submitted and it returns at once, so uploadImg(0) goes straight
     * to the commit.
     */
    private void zipAll() {
        int len = photoList.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Future future = mZipExecutor.submit(new ZipWorker(i, photoList.get(i), mZipLatch));
                // The futures are kept so that cancelPosting can cancel them.
                mRunningTask.add(future);
            }
            try {
                mZipLatch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the interrupt flag is set again for the
                // caller's thread.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Prepares one photo for upload. It records a cached token, or records the original path, or
     * writes a compressed JPEG and records that path, and then counts the latch down.
     */
    class ZipWorker implements Runnable {

        private int index;
        private Photo photo;
        private CountDownLatch countDownLatch;
        private boolean cancel;//是否是取消Task 还是正常执行？

        public ZipWorker(int index, Photo photo, CountDownLatch countDownLatch) {
            this.index = index;
            this.photo = photo;
            this.countDownLatch = countDownLatch;
            cancel = false;
        }

        @Override
        public void run() {
            // A worker interrupted by cancelPosting before it starts skips the work and does not
            // count down.
            if (!cancel && !Thread.currentThread().isInterrupted()) {
                zip();
                if (!cancel) countDownLatch.countDown();
            }
        }

        private void zip() {
            if (cancel) return;
            //检测key是否存在
            if (preCheckUploadKey()) {
                return;
            }
            //是否需要压缩
            if (!needZip()) {
                mUploadPaths.put(index, photo.photoPath);
            } else {
                //压缩
                doZip();
            }
        }

        private boolean needZip() {
            // A static photo is compressed when it is wider than MAX_WIDTH or larger than
            // NORMAL_SIZE; any other file is uploaded as it is.
            return isStaticPic() && (photo.width > MAX_WIDTH || FileUtil.getSize(new File(photo.photoPath)) > NORMAL_SIZE);
        }

        private boolean isStaticPic() {
            String suffix = FileUtil.getExtensionName(photo.photoPath);
            // The suffix must match exactly, so an upper-case JPG is treated as not static.
            return suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("png");
        }

        /**
         * Decodes the bounds first to choose a sample size, decodes the sampled bitmap, and saves
         * it as JPEG in the zip folder under the thumb cache, named after the source file. If the
         * result is still too big, it re-encodes it at falling quality.
         */
        private void doZip() {
            String zipPath = CachePath.getThumbCache() + File.separator + "zip";
            String outPath = zipPath + File.separator + FileUtil.getFileName(new File(photo.photoPath)) + ".jpg";
            File out = new File(outPath);
            FileInputStream input = null;
            FileOutputStream output = null;
            try {
                input = new FileInputStream(photo.photoPath);
                FileDescriptor fileDescriptor = input.getFD();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                // If the bounds cannot be read, nothing is recorded in mUploadPaths for this
                // index.
                if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) return;

                options.inSampleSize = ThumbUtils.computeSampleSize(options, MAX_WIDTH, 1024 * 1024);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // This second decode uses the sample size computed from the bounds, so the bitmap
                // is reduced while it is decoded rather than afterwards.
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options); //压缩后的图片
                PhotoUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, out);
                // Quality starts at 85 and drops by 5 per pass, overwriting the same file each
                // time. At most 17 passes run (85 down to 5); then quality reaches 0 and the loop
                // stops, even if the file is still above MAX_SIZE.
                if (FileUtil.getSize(out) > NORMAL_SIZE) {
                    int quality = 85;
                    do {
                        FileUtil.createFile(outPath);
                        output = new FileOutputStream(outPath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                        output.flush();
                        output.close();
                        quality -= 5;
                    } while (FileUtil.getSize(out) > MAX_SIZE && quality > 0);
                }
                mUploadPaths.put(index, outPath);
            } catch (IOException e) {
                Log.e(TAG, "", e);
            } catch (OutOfMemoryError ex) {
                Log.e(TAG, "Unable to decode file " + photo.photoPath + ". OutOfMemoryError.",
                        ex);
            } finally {
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(output);
            }
        }

        /**
         * A token that is still valid for this photo path is copied into mTokenMap, which makes
         * zip skip compression and makes uploadImg skip the photo.
         */
        private boolean preCheckUploadKey() {
            if (UploadKeySPManager.getInstance(mView.getContext()).isValid(photo.photoPath)) {
                String token = UploadKeySPManager.getInstance(mView.getContext()).getToken(photo.photoPath);
                mTokenMap.put(index, token);
                return true;
            }
            return false;
        }

        public void cancel() {
            cancel = true;
        }
    }

    /**
     * Uploads photos strictly in index order. Each success stores the token, caches it by photo
     * path and calls itself for the next index; a failure tells the view and ends the chain. For
     * example, with three photos where index 1 has a cached token, it uploads 0, skips 1, uploads
     * 2, and then index 3 reaches the size and the article is committed.
     */
    private void uploadImg(final int index) {
        if (index >= PwrdUtil.getCollectionSize(photoList)) {
            //上传数据
            postArticle();
        } else {
            //如果URI已经上传过了 跳过
            if (mTokenMap.get(index) == null) {
                final Photo photo = photoList.get(index);
                final String uploadPath = mUploadPaths.get(index);
                // The width and height sent with the upload are read from the file actually
                // uploaded, which may be the compressed copy.
                int[] area = PhotoUtils.getPhotoWidthAndHeight(uploadPath);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("width", area[0] + "");
                paramsMap.put("height", area[1] + "");

                // The request tag comes from the original photo path, so cancelPosting can cancel
                // it by computing the same key.
                String tag = NetWorkHelper.getUploadImgKey(photo.photoPath);
                DataProvider.getNormalNetObservable(NetWorkHelper.getInstance().uploadImage(false, paramsMap, uploadPath), tag, false)
                        .subscribe(new SimpleNetSubscriber<ImgUpLoadSucBean>(mView, tag) {
                            @Override
                            public void success(final ImgUpLoadSucBean obj, String msg) {
                                mTokenMap.put(index, obj.token);
                                UploadKeySPManager.getInstance(mView.getContext()).put(photo.photoPath, obj.token);
                                uploadImg(index + 1);
                            }

                            @Override
                            public void fail(int code, String msg) {
                                //当没有上传成功的时候 提示上传失败
                                mView.toast(R.string.upload_fail);
                                mView.uploadFail();
                            }
                        });
            } else {
                uploadImg(index + 1);
            }
        }
    }

    /**
     * Commits the text, comma-joined tokens, video URL and comma-joined tag ids under the tag
     * info/commit, which is the tag cancelPosting cancels. On success, the toast text depends on
     * whether the user is an editor.
     */
    private void postArticle() {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mView.getContext()).getCommonAPIService()
                .commitArticle(content, getTokenStr(), videoUrl, getTagStr()), "info/commit", false)
                .subscribe(new SimpleNetSubscriber<Object>(mView, "info/commit") {
                    @Override
                    protected void success(Object obj, String msg) {
                        super.success(obj, msg);
                        mView.toast(UserManager.getInstance(mView.getContext()).checkIsEditor() ? R.string.submit_suc_editor : R.string.submit_suc);
                        mView.uploadSuc();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        mView.uploadFail();
                    }
                });
    }

    /**
     * Unsubscribing first keeps the main-thread step from starting uploadImg once zipAll returns.
     * Clearing the maps drops partial results. Each photo's upload request and the commit are
     * cancelled by the same tags used to start them, and the futures are cancelled with
     * interruption allowed.
     */
    public void cancelPosting() {
        isCanceled = true;
        RxUtil.unSubscribe(mZipSubscription);
        mUploadPaths.clear();
        mTokenMap.clear();
        NetWorkHelper networkHelper = NetWorkHelper.getInstance();
        networkHelper.cancel("info/commit");
        for (Photo photoInfo : photoList) {
            networkHelper.cancel(NetWorkHelper.getUploadImgKey(photoInfo.photoPath));
        }
        for (Future future : mRunningTask) {
            if (!future.isCancelled()) future.cancel(true);
        }
        mRunningTask.clear();
        mView.cancelUpload();
    }

    /**
     * Joins the tokens for indices 0 through size minus 1 with commas, in photo order. For
     * example, three entries give t0,t1,t2, one gives t0, and an empty map gives an empty string.
     */
    private String getTokenStr() {
        StringBuilder sb = new StringBuilder();
        int loc = mTokenMap.size() - 1;
        if (loc > 0) {
            for (int i = 0; i < loc; i++) {
                sb.append(mTokenMap.get(i)).append(",");
            }
            sb.append(mTokenMap.get(loc));
        } else if (loc == 0) {
            sb.append(mTokenMap.get(loc));
        }
        return sb.toString();
    }

    /**
     * Joins the tag ids with commas in list order, the same way getTokenStr joins tokens; an empty
     * list gives an empty string.
     */
    private String getTagStr() {
        StringBuilder sb = new StringBuilder();
        int loc = tags.size() - 1;
        if (loc > 0) {
            for (int i = 0; i < loc; i++) {
                sb.append(tags.get(i).getId()).append(",");
            }
            sb.append(tags.get(loc).getId());
        } else if (loc == 0) {
            sb.append(tags.get(loc).getId());
        }
        return sb.toString();
    }

    /**
     * Stops the pool from taking new workers while running ones finish. post submits to this pool,
     * and a shut-down pool rejects new tasks, so post cannot be used after release.
     */
    public void release(){
        if(mZipExecutor != null) mZipExecutor.shutdown();
    }
}
