/*
 * Builds an in-memory photo gallery from the device's MediaStore image table. A singleton queries
 * images over 100 bytes, newest first, filters them by path and file, and groups them into
 * folders. load() runs the scan on an io thread, and loadGallery picks one of two parsers by SDK
 * level. Each parser adds every accepted photo to the all-photos folder and to a per-directory
 * folder, posting RxBus progress and completion events. cancel() stops a running scan between
 * rows, and addSelect() puts a newly added picture at the front of the all-photos and camera
 * folders.
 */
package com.tortatix.esports.ui.post.gallery.interactor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.ui.post.gallery.GalleryConfig;
import com.tortatix.esports.ui.post.gallery.ThumbProvider;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.model.PhotoFolderInfo;
import com.tortatix.esports.ui.post.gallery.model.Thumb;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class GalleryInteractor {
    private static final String TAG = GalleryInteractor.class.getSimpleName();

    private static GalleryInteractor instance = null;

    /**
     * Projection for API 16 and up; projectionPhotos_14 lacks WIDTH and HEIGHT, so parsePhoto_14
     * reads the dimensions from the file itself.
     */
    private static final String[] projectionPhotos = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    private static final String[] projectionPhotos_14 = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE
    };

    /**
     * Folder id used when addSelect creates the camera folder before any scan has found that
     * directory; a scan that finds it overwrites the id with the MediaStore bucket id.
     */
    private static final int CAMERA_FOLDER_ID = -47;
    /**
     * Bound as the only "?" of selectionPhotos, so the query returns only rows with SIZE > 100.
     */
    private static final String PHOTO_MIN_SIZE = "100"; // 100b
    private static final String selectionPhotos =
            MediaStore.Images.Media.SIZE + ">?";
    private static final String sortPhotos = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    /**
     * Values of statue: INIT before the first scan, RUNNING during loadGallery, CANCEL when
     * cancel() hits a running scan, FINISH once loadGallery returns, which also overwrites a
     * CANCEL.
     */
    private static final int INIT = 0;

    private static final int RUNNING = 1;

    private static final int CANCEL = 2;

    private static final int FINISH = 3;

    // 设置其他文件夹的名称
    private static final String PHOTO_OTHER_NAME = "其他";

    private static final int NOTIFY_NUM = 30;

    /**
     * Read only in the constructor, to fetch the localized all-photos folder name.
     */
    private Context mContext;
    private final ContentResolver mContentResolver;
    private SubscriptionList mSubscriptions;
    /**
     * Inserted at index 0 of mFolders by the constructor; every accepted photo and every addSelect
     * picture is also added here.
     */
    private PhotoFolderInfo mAllPhotoFolder; // 全部照片文件夹

    /**
     * One shared instance for the app camera directory, so addToSubFolder and addSelect add to the
     * same photo list; mCameraFolderIndex is its position in mFolders, -1 until added.
     */
    private PhotoFolderInfo mCameraFolder;
    private int mCameraFolderIndex = -1;
    /**
     * Read by the parse loops on every row, so a cancel() from another thread ends the scan at the
     * next row.
     */
    private int statue = INIT;
    private List<PhotoFolderInfo> mFolders = new ArrayList<>();

    /**
     * Kept so the next loadGallery can close the previous cursor before querying again.
     */
    private Cursor cursor;

    // true to load Folder again
    private boolean isDirty;


    /**
     * mFolders starts with exactly one entry, the all-photos folder, and the camera folder starts
     * with an empty list but is not yet in mFolders.
     */
    private GalleryInteractor(Context context, ContentResolver contentResolver) {
        this.mContext = context;
        this.mContentResolver = contentResolver;
        mSubscriptions = new SubscriptionList();
        mCameraFolder =
                new PhotoFolderInfo(CAMERA_FOLDER_ID, "Esport", CachePath.getCameraDir(), null,
                        new ArrayList<>());
        addAllPhotoFolder();
    }

    /**
     * The context and resolver from the first call are kept; arguments to later calls are ignored.
     */
    public static GalleryInteractor getInstance(Context context, ContentResolver contentResolver) {
        if (instance == null) {
            instance = new GalleryInteractor(context, contentResolver);
        }
        return instance;
    }

    /**
     * observeOn moves the callback to an io thread, so the MediaStore query never runs on the
     * caller's thread. A RUNNING state does nothing, since the scan in progress sends its own
     * events. FINISH just resends RxEvent(4) so listeners treat the existing folders as complete.
     */
    public void load() {
        Observable.just(true).
                observeOn(Schedulers.io()).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (isDirty) {
                            mFolders.clear();
                            mCameraFolderIndex = -1;
                            loadGallery();
                        } else if (statue == CANCEL || statue == INIT) {
                            loadGallery();
                        } else if (statue == FINISH) {
                            RxBus.getInstance().send(new RxEvent(4));
                        }
                    }
                });
    }

    /**
     * Read-only views of live lists, which keep changing while a scan runs on the io thread.
     */
    public List<PhotoFolderInfo> getFolders() {
        return Collections.unmodifiableList(mFolders);
    }

    /**
     * position indexes mFolders, where 0 is the all-photos folder.
     */
    public List<Photo> getFolderPhotos(int position) {
        return Collections.unmodifiableList(mFolders.get(position).getPhotoList());
    }

    private void loadGallery() {
        isDirty = false;
        int version = Build.VERSION.SDK_INT;
        statue = RUNNING;

        if (cursor != null) {
            cursor.close();
        }

        cursor = mContentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                version >= 16 ? projectionPhotos : projectionPhotos_14,
                selectionPhotos,
                new String[]{PHOTO_MIN_SIZE},
                sortPhotos);

        // A null cursor parses nothing and sends no RxEvent(4), yet statue still ends as FINISH.
        if (cursor != null) {
            if (version >= 16) {
                parsePhoto(cursor);
            } else {
                parsePhoto_14(cursor);
            }
        }

        statue = FINISH;
    }

    /**
     * An empty result sends RxEvent(4, 0) at once. Any exception is logged and swallowed, and the
     * finally block closes the cursor on every path, the early return included.
     */
    private void parsePhoto(@NonNull Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                RxBus.getInstance().send(new RxEvent(4, 0));
                return;
            }

            Map<String, PhotoFolderInfo> folderInfoMap = new HashMap<>();

            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int bucketNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateModifiedIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            int widthIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);

            // Counts accepted photos since the last progress event.
            AtomicInteger atomicInteger = new AtomicInteger(0);
            do {
                long idValue = cursor.getLong(idIndex);
                int bucketId = cursor.getInt(bucketIdIndex);
                String bucketName = cursor.getString(bucketNameIndex);
                String path = cursor.getString(pathIndex);
                long dateModifiedValue = cursor.getLong(dateModifiedIndex);
                long size = cursor.getLong(sizeIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                // Skips rows under the app's thumbnail and avatar caches; in a do-while, continue
                // jumps to the loop condition, so the cursor still advances.
                if (path.contains(CachePath.getThumbCache())
                        || path.contains(CachePath.getAvatarCache())) {
                    continue;
                }

                File file = new File(path);
                if (accept(file)) {
                    Photo photoInfo =
                            new Photo(idValue, path, width, height, "", size, dateModifiedValue);
                    // Starts a thumbnail lookup for each accepted photo and ignores its result;
                    // the subscription is kept so cancel() can pass it to RxUtil.unSubscribe.
                    mSubscriptions.add(ThumbProvider.getInstance(mContentResolver)
                            .safeQuery(photoInfo)
                            .subscribe(new Action1<Thumb>() {
                                @Override
                                public void call(Thumb thumb) {
                                    // ignore
                                }
                            }));

                    addToAllPhotoFolder(photoInfo);
                    addToSubFolder(folderInfoMap, file, bucketId, bucketName, photoInfo);

                    // Progress events fire only for accepted photos. RxEvent(3) is sent every
                    // NOTIFY_NUM (30) photos and the counter resets. RxEvent(4) is sent after the
                    // last row.
                    if (atomicInteger.addAndGet(1) >= NOTIFY_NUM) {
                        RxBus.getInstance().send(new RxEvent(3, atomicInteger.get()));
                        atomicInteger.set(0);
                    }
                }
            } while (statue == RUNNING && cursor.moveToNext());
            // Sends the remainder only if not cancelled: 65 accepted photos give RxEvent(3, 30)
            // twice, then RxEvent(4, 5).
            if (statue == RUNNING) {
                RxBus.getInstance().send(new RxEvent(4, atomicInteger.get()));
            }
        } catch (Exception exception) {
            LogUtils.e(TAG, exception);
        } finally {
            cursor.close();
        }
    }

    /**
     * Rows arrive newest first, so the cover ends up as the most recently modified accepted photo.
     */
    private void addToAllPhotoFolder(Photo photoInfo) {
        if (mAllPhotoFolder.getCover() == null) {
            mAllPhotoFolder.setCover(photoInfo);
        }
        mAllPhotoFolder.getPhotoList().add(photoInfo);
    }

    @NonNull
    private void addAllPhotoFolder() {
        mAllPhotoFolder = new PhotoFolderInfo();
        mAllPhotoFolder.setId(0);
        mAllPhotoFolder.setName(mContext.getResources().getString(R.string.all_photos));
        mAllPhotoFolder.setPhotoList(new ArrayList<Photo>());
        mFolders.add(0, mAllPhotoFolder);
    }

    /**
     * Same flow as parsePhoto, with three differences. Every path under the whole cache directory
     * is skipped. Dimensions come from PhotoUtils reading the file. The loop stops only on CANCEL,
     * not on any state other than RUNNING.
     */
    private void parsePhoto_14(@NonNull Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                RxBus.getInstance().send(new RxEvent(4, 0));
                return;
            }

            Map<String, PhotoFolderInfo> folderInfoMap = new HashMap<>();

            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int bucketNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateModifiedIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

            AtomicInteger atomicInteger = new AtomicInteger(0);
            do {
                long idValue = cursor.getLong(idIndex);
                int bucketId = cursor.getInt(bucketIdIndex);
                String bucketName = cursor.getString(bucketNameIndex);
                String path = cursor.getString(pathIndex);
                long dateModifiedValue = cursor.getLong(dateModifiedIndex);
                long size = cursor.getLong(sizeIndex);
                if (path.contains(CachePath.getCacheDir())) {
                    continue;
                }

                File file = new File(path);
                if (accept(file)) {
                    // Index 0 holds the width and index 1 the height, matching the Photo
                    // constructor order.
                    int[] size_ = PhotoUtils.getPhotoWidthAndHeight(path);
                    Photo photoInfo = new Photo(idValue, path, size_[0], size_[1], "", size,
                            dateModifiedValue);
                    mSubscriptions.add(ThumbProvider.getInstance(mContentResolver)
                            .safeQuery(photoInfo)
                            .subscribe(new Action1<Thumb>() {
                                @Override
                                public void call(Thumb thumb) {
                                    // ignore
                                }
                            }));

                    addToAllPhotoFolder(photoInfo);
                    addToSubFolder(folderInfoMap, file, bucketId, bucketName, photoInfo);
                    if (atomicInteger.addAndGet(1) >= NOTIFY_NUM) {
                        RxBus.getInstance().send(new RxEvent(3, atomicInteger.get()));
                        atomicInteger.set(0);
                    }
                }

            } while (statue != CANCEL && cursor.moveToNext());
            if (statue != CANCEL) {
                RxBus.getInstance().send(new RxEvent(4, atomicInteger.get()));
            }
        } catch (Exception exception) {
            LogUtils.e(TAG, exception);
        } finally {
            cursor.close();
        }
    }

    private boolean accept(File file) {
        String filename = file.getName().toLowerCase(Locale.ROOT);
        // Requires an existing file over 50 bytes. The suffix check ignores case and has no
        // dot, so "a.JPG" is accepted and so is "xjpg".
        return file.exists() && file.length() > 50 &&
                (filename.endsWith("jpg") || filename.endsWith("jpeg") || filename.endsWith("png")
                || filename.endsWith("webp"));
    }

    /**
     * Groups a photo under its nearest ancestor directory that is not a thumb, cache, tmp or
     * images-prefixed folder, and whose name is not 0 to 2 letters or digits. For
     * /sdcard/DCIM/Camera/thumb/a.jpg, thumb is skipped and the folder becomes
     * /sdcard/DCIM/Camera, named Camera.
     */
    private void addToSubFolder(Map<String, PhotoFolderInfo> folderInfoMap, File file,
            int bucketId, String bucketName, Photo photoInfo) {
        File parentFile = file.getParentFile();
        String fileName = "", _id = "";

        // Stays true only if the immediate parent was kept, and only then is the MediaStore bucket
        // name used; otherwise the kept directory's own name is used.
        boolean isFinalSubDirValid = true;
        while (parentFile.exists()) {
            if (Pattern.matches("^[a-zA-Z0-9]{0,2}$", parentFile.getName()) ||
                    parentFile.getName().contains("thumb") ||
                    parentFile.getName().startsWith("images") ||
                    parentFile.getName().contains("cache") ||
                    parentFile.getName().contains("tmp")) {
                parentFile = parentFile.getParentFile();
            } else {
                break;
            }
            isFinalSubDirValid = false;
        }

        // If the walk reaches a path that does not exist, the photo goes into the shared
        // PHOTO_OTHER_NAME folder.
        if (!parentFile.exists()) {
            fileName = PHOTO_OTHER_NAME;
            _id = PHOTO_OTHER_NAME;
        } else {
            fileName = parentFile.getPath();
            if (isFinalSubDirValid) {
                _id = bucketName;
            } else {
                _id = parentFile.getName();
            }
        }

        // folderInfoMap is keyed by directory path and is local to one parse, so each scan appends
        // fresh folder entries to mFolders.
        PhotoFolderInfo photoFolderInfo = folderInfoMap.get(fileName);
        if (photoFolderInfo == null) {
            photoFolderInfo = new PhotoFolderInfo();
            // mFolders.size() read before the add below is exactly the index the camera folder
            // will take.
            if (fileName.equals(mCameraFolder.getPath())) {
                mCameraFolderIndex = mFolders.size();
                mCameraFolder.setId(bucketId);
                photoFolderInfo = mCameraFolder;
            } else {
                photoFolderInfo.setName(_id);
                photoFolderInfo.setPath(fileName);
                photoFolderInfo.setPhotoList(new ArrayList<Photo>());
            }
            photoFolderInfo.setId(bucketId);
            // The first photo seen for a folder, the newest given the sort order, becomes its
            // cover.
            photoFolderInfo.setCover(photoInfo);
            folderInfoMap.put(fileName, photoFolderInfo);
            mFolders.add(photoFolderInfo);
        }
        photoFolderInfo.getPhotoList().add(photoInfo);
    }

    /**
     * INIT or FINISH is left unchanged, so only a scan in progress is marked cancelled; the
     * thumbnail subscriptions are handed to RxUtil.unSubscribe in every state.
     */
    public void cancel() {
        if (statue == RUNNING) {
            statue = CANCEL;
        }
        RxUtil.unSubscribe(mSubscriptions);
    }

    /**
     * The new photo gets a random id and optionally joins the selection in GalleryConfig, then
     * goes first in the all-photos folder. Returns the result of PhotoUtils.galleryAddPic for the
     * path.
     */
    public boolean addSelect(Context context, String path, boolean addToSelected) {
        Photo addedPhoto = new Photo(getRandomId(), path);
        if (addToSelected) {
            GalleryConfig.getInstance().addPhoto(addedPhoto);
        }

        mAllPhotoFolder.addPhoto(0, addedPhoto);

        // Index 0 is always the all-photos folder, so any index above 0 means the camera folder is
        // already listed. Otherwise it is appended with CAMERA_FOLDER_ID and the new photo as
        // cover.
        if (mCameraFolderIndex > 0) {
            PhotoFolderInfo cameraFolder = mFolders.get(mCameraFolderIndex);
            cameraFolder.addPhoto(0, addedPhoto);
        } else {
            mCameraFolderIndex = mFolders.size();

            mCameraFolder.setId(CAMERA_FOLDER_ID);
            mCameraFolder.setCover(addedPhoto);
            mCameraFolder.getPhotoList().add(0, addedPhoto);
            mFolders.add(mCameraFolder);
        }

        return PhotoUtils.galleryAddPic(context, path);
    }

    private int getRandomId() {
        Random random = new Random();
        return 10000 + random.nextInt(55535);// [10000,65535)
    }
}
