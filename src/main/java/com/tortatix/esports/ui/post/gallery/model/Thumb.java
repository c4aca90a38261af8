/*
 * Realm record for a cached thumbnail, keyed by id. It links the source imageId and originPath to
 * the thumbnail file in imagePath, together with that file's recorded modification time.
 * isThumbValid checks the record against the file on disk, and clone copies all five fields into a
 * new instance.
 */
package com.tortatix.esports.ui.post.gallery.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;

public class Thumb extends RealmObject {

    public static final int UNKNOWN_ID = -47;
    /**
     * Built with the three-argument constructor, so -47 goes into imageId while id keeps its
     * default of 0.
     */
    public static final Thumb EMPTY = new Thumb(UNKNOWN_ID, "", "");

    @PrimaryKey
    public int id;

    public long imageId;
    public String imagePath;

    public String originPath;
    public long lastModifiedTime;


    public Thumb() {
    }

    public Thumb(long imageId, String imagePath) {
        this.imageId = imageId;
        this.imagePath = imagePath;
    }

    public Thumb(long imageId, String imagePath, String originPath) {
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.originPath = originPath;
    }

    public Thumb(long imageId, String imagePath, String originPath, long lastModifiedTime) {
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.originPath = originPath;
        this.lastModifiedTime = lastModifiedTime;
    }

    public Thumb(int id, long imageId, String imagePath, String originPath, long lastModifiedTime) {
        this.id = id;
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.originPath = originPath;
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public Thumb clone() {
        return new Thumb(id, imageId, imagePath, originPath, lastModifiedTime);
    }

    /**
     * check is valid
     */
    public boolean isThumbValid() {
        // A null or empty path names no file, so the record is invalid without a disk check.
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        File file = new File(imagePath);
        // Valid only if the file still exists and its timestamp equals lastModifiedTime exactly; a
        // file rewritten with a new timestamp fails the check.
        return file.exists() && file.lastModified() == lastModifiedTime;
    }

    public String realmGet$imagePath() {
        return imagePath;
    }

    public void realmSet$imagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String realmGet$originPath() {
        return originPath;
    }

    public void realmSet$originPath(String originPath) {
        this.originPath = originPath;
    }

    public long realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }
}
