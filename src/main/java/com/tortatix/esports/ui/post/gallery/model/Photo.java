/*
 * Plain holder for one gallery image: its id, thumbnail and full file paths, size, dimensions and
 * modification time, marked for Parceler so Photo$$Parcelable can parcel it. Two photos are equal
 * when their photoPath strings match, which lets selection lists find a photo by its path.
 */
package com.tortatix.esports.ui.post.gallery.model;

import org.parceler.Parcel;

/**
 * Photo对象
 */
@Parcel
public class Photo {

    public long imageId;
    public String thumbPath;
    public String photoPath;
    public long lastModified;

    public int width;
    public int height;
    public long size;

    public Photo() {
    }

    public Photo(long imageId, String photoPath) {
        this.imageId = imageId;
        this.photoPath = photoPath;
    }

    public Photo(long imageId, String photoPath, int width, int height, String thumbPath, long size, long lastModified) {
        this.imageId = imageId;
        this.photoPath = photoPath;
        this.width = width;
        this.height = height;
        this.thumbPath = thumbPath;
        this.size = size;
        this.lastModified = lastModified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Only photoPath is compared: two photos with different imageId but the same path are
        // equal, and so are two photos whose paths are both null.
        Photo photoInfo = (Photo) o;

        return photoPath != null ? photoPath.equals(photoInfo.photoPath) : photoInfo.photoPath == null;

    }

    @Override
    public int hashCode() {
        // Kept in step with equals; a null path hashes to 0.
        return photoPath != null ? photoPath.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "imageId=" + imageId +
                ", photoPath='" + photoPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumbPath='" + thumbPath + '\'' +
                ", size=" + size +
                "B }";
    }
}
