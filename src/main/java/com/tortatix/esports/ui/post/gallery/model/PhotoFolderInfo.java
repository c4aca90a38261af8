/*
 * Groups photos under one folder with an id, a display name, a path and a cover photo. The photo
 * list is created on the first add when none was given. equals and hashCode rest on path alone.
 */
package com.tortatix.esports.ui.post.gallery.model;

import com.tortatix.esports.base.utils.PwrdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public class PhotoFolderInfo {

    private int id;
    private String name;
    private String path;
    private Photo cover;

    private List<Photo> photoList;

    public PhotoFolderInfo() {
    }

    public PhotoFolderInfo(int id, String name, String path, Photo cover, List<Photo> photoList) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.cover = cover;
        this.photoList = photoList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Photo getCover() {
        return cover;
    }

    public void setCover(Photo cover) {
        this.cover = cover;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    /**
     * Returns 0 whenever PwrdUtil.isCollectionEmpty reports the list empty, otherwise its size, so
     * callers need no null check of their own.
     */
    public int getTotalNum() {
        return PwrdUtil.isCollectionEmpty(photoList) ? 0 : photoList.size();
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    /**
     * Creates the list on first use, so a folder made with the no-argument constructor can take
     * photos right away.
     */
    public void addPhoto(Photo photoInfo) {
        if (photoList == null) {
            photoList = new ArrayList<Photo>();
        }

        photoList.add(photoInfo);
    }

    public void addPhoto(int position, Photo photoInfo) {
        if (photoList == null) {
            photoList = new ArrayList<Photo>();
        }

        // position must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; on a freshly created list only 0 is accepted.
        photoList.add(position, photoInfo);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoFolderInfo that = (PhotoFolderInfo) o;

        // Two folders with the same path are equal whatever their id, name or photos.
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
