/*
 * Finds a thumbnail for a gallery photo through a chain of sources: an in-memory map keyed by
 * original path, then the Realm Thumb table, then the MediaStore thumbnails table. As a last
 * resort it generates a JPEG itself and records it in memory and Realm. safeQuery runs the chain
 * on a four-thread pool and delivers on the main thread, falling back to the original image. Realm
 * objects are cloned so results outlive each short-lived Realm. init sets up one shared instance
 * and clearAll tears it down.
 */
package com.tortatix.esports.ui.post.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.tools.utils.FileUtil;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.model.Thumb;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;
import com.tortatix.esports.ui.post.gallery.util.ThumbUtils;

import io.realm.Realm;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThumbProvider {

    /**
     * Up to four thumbnails are looked up or generated at once.
     */
    private static final int THREAD_NUM = 4;

    private static ThumbProvider instance;

    private ExecutorService executor;
    private Scheduler scheduler;
    private ContentResolver contentResolver;
    /**
     * Columns read from the MediaStore thumbnails table; parsing uses only image_id and _data.
     */
    private static final String[] projections = new String[]{
            "_id",
            "image_id",
            "_data"
    };

    private Map<String, Thumb> thumbMap;

    private ThumbProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        // Synchronized because pool threads use it concurrently. The weak keys let the collector
        // drop entries once their path strings are unreferenced, leaving Realm as the lasting
        // copy.
        thumbMap = Collections.synchronizedMap(new WeakHashMap<String, Thumb>());
        executor = Executors.newFixedThreadPool(THREAD_NUM);
        scheduler = Schedulers.from(executor);
    }

    /**
     * Creates the shared instance under a class lock; while an instance exists, later calls ignore
     * their argument.
     */
    public static void init(ContentResolver contentResolver) {
        if (instance == null) {
            synchronized (ThumbProvider.class) {
                if (instance == null) {
                    instance = new ThumbProvider(contentResolver);
                }
            }
        }
    }

    /**
     * Returns null before init or after clearAll.
     */
    public static ThumbProvider getInstance() {
        return instance;
    }

    public static ThumbProvider getInstance(ContentResolver contentResolver) {
        if (instance == null) {
            instance = new ThumbProvider(contentResolver);
        }
        return instance;
    }

    /**
     * 按原图路径查询缩略图：先查内存缓存，缓存不存在或无效时再查数据库
     */
    public Thumb queryByOriginPath(String originPath) {
        Thumb thumb = thumbMap.get(originPath);
        // A cached entry rejected by isThumbValid is refreshed from Realm. If Realm has no row,
        // the rejected entry is still returned and re-cached, and safeQuery checks it again.
        if (thumb == null || !thumb.isThumbValid()) {
            Realm realm = Realm.getDefaultInstance();
            Thumb realmThumb = realm.where(Thumb.class).equalTo("originPath", originPath).findFirst();
            if (realmThumb != null) {
                // Cloned so the result stays readable after realm.close(), since a Realm-managed
                // object cannot be read once its Realm is closed.
                thumb = realmThumb.clone();
            }
            realm.close();
            if (thumb != null) {
                thumbMap.put(originPath, thumb);
            }
        }
        return thumb;
    }

    public Observable<Thumb> safeQuery(final Photo photo) {
        return Observable.fromCallable(new Callable<Thumb>() {
            @Override
            public Thumb call() throws Exception {
                Thumb thumb = queryByOriginPath(photo.photoPath);
                if (thumb == null || !thumb.isThumbValid()) {
                    // 从系统数据库获取查询该photo对应的thumb
                    thumb = querySysData(photo.imageId);
                    // A MediaStore thumbnail is kept only if its last-modified time equals the
                    // photo's; otherwise, or when there is none, a new thumbnail is generated.
                    if (thumb == null || thumb.realmGet$lastModifiedTime() != photo.lastModified) {
                        thumb = create(photo);
                    }
                }
                if (thumb != null) {
                    photo.thumbPath = thumb.realmGet$imagePath();
                } else {
                    // When nothing could be found or created, a copy of Thumb.EMPTY gets the full
                    // photo as both image and origin path, so callers receive the original image
                    // path.
                    thumb = Thumb.EMPTY.clone();
                    thumb.realmSet$imagePath(photo.photoPath);
                    thumb.realmSet$originPath(photo.photoPath);
                }
                return thumb;
            }
        }).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }

    
    private Thumb querySysData(long imageId) {
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projections,
                "image_id=?", new String[]{imageId + ""}, null);
        Thumb thumb = null;
        // The cursor is closed in finally even when parsing throws.
        try {
            thumb = parseThumbData(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumb;
    }

    
    private Thumb parseThumbData(Cursor cursor) {
        Thumb thumb = null;
        // Only the first matching row is read; no rows gives null.
        if (cursor.moveToFirst()) {
            int imageIDCol = cursor.getColumnIndex("image_id");
            int imageDataCol = cursor.getColumnIndex("_data");
            long imgId = cursor.getInt(imageIDCol);
            String imgPath = cursor.getString(imageDataCol);
            thumb = new Thumb(imgId, imgPath);
        }
        return thumb;
    }

    private Thumb create(Photo photo) {
        Bitmap bitmap = null;
        Thumb thumb = null;
        try {
            bitmap = ThumbUtils.createImageThumbnail(photo.photoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            // When no bitmap is produced, null is returned and safeQuery falls back to the
            // original image.
            if (bitmap != null) {
                String thumPath = ThumbUtils.getThumbPath(photo.photoPath);
                // The file is written before the Thumb is built and stored, so a stored record
                // points at an existing JPEG.
                PhotoUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, new File(thumPath));
                photo.thumbPath = thumPath;
                thumb = new Thumb(photo.imageId, thumPath, photo.photoPath,
                        photo.lastModified);
                insert(thumb);
            }
        } finally {
            if (bitmap != null) {
                // Recycled in finally, whether saving succeeded or threw.
                bitmap.recycle();
            }
        }

        return thumb;
    }


    /**
     * Looks up a Thumb by its thumbnail path and returns a detached copy, or null.
     */
    private Thumb queryByPath(String path) {
        Realm realm = Realm.getDefaultInstance();
        Thumb realmThumb = realm.where(Thumb.class).equalTo("imagePath", path).findFirst();
        Thumb thumb = null;
        if (realmThumb != null) {
            thumb = realmThumb.clone();
        }
        realm.close();
        return thumb;
    }


    /**
     * Same lookup keyed by imageId.
     */
    private Thumb query(int thumbId) {
        Realm realm = Realm.getDefaultInstance();
        Thumb realmThumb = realm.where(Thumb.class).equalTo("imageId", thumbId).findFirst();
        Thumb thumb = null;
        if (realmThumb != null) {
            thumb = realmThumb.clone();
        }
        realm.close();
        return thumb;
    }

    /**
     * 保存Thumb到内存缓存和数据库
     */
    public void insert(@Nullable final Thumb thumb) {
        // Null is ignored; the memory entry is keyed by original path to match queryByOriginPath.
        if (thumb != null) {
            thumbMap.put(thumb.realmGet$originPath(), thumb);
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // copyToRealmOrUpdate inserts the row or replaces the one with the same
                    // primary key.
                    realm.copyToRealmOrUpdate(thumb.clone());
                }
            });
            realm.close();
        }
    }

    public void close() {

    }

    /**
     * 清除所有缓存文件和数据库数据，并关闭线程池
     */
    public void clearAll() {
        // Clears the memory cache, the thumbnail files and every Thumb row. The pool is shut down
        // and the scheduler dropped, and the shared instance is released so init creates a new one.
        thumbMap.clear();
        FileUtil.deleteAllFiles(new File(CachePath.getThumbCache()));
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }

        scheduler = null;
        synchronized (ThumbProvider.class) {
            // The shared slot is cleared only if it still holds this object, so an instance
            // created since by init is kept.
            if (instance == this) {
                instance = null;
            }
        }
        // 清除数据库
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Later lookups then fall through to MediaStore or regeneration.
                realm.delete(Thumb.class);
            }
        });
        realm.close();
    }
}
