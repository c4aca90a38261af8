/*
 * Holds the photo picker's settings and its current selection in one shared instance: maximum
 * photo count, maxSize, multi-select and edit flags, plus a SelectedPhotoHolder that the selection
 * methods delegate to. Queries and edits act on the holder's working selection, which
 * confirmPhotoChange commits and cancelPhotoChange rolls back. Builder.build replaces the shared
 * instance, discarding earlier settings and selection. getInstance creates a default instance only
 * when none exists: 9 photos, size 2, multi-select on, editing off, nothing selected.
 */
package com.tortatix.esports.ui.post.gallery;

import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.post.gallery.model.Photo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GalleryConfig {

    private static final int DEFAULT_MAX_NUM = 9;
    public static final int DEFAULT_MAX_SIZE = 2;

    private static GalleryConfig instance;
    private int maxNum = DEFAULT_MAX_NUM;
    private int maxSize = DEFAULT_MAX_SIZE;
    private boolean isMultiSelect = true;
    private boolean canEdit = false;
    private SelectedPhotoHolder selectPhotoHolder = new SelectedPhotoHolder(new LinkedHashMap<String, Photo>());

    private GalleryConfig() {
    }

    public static GalleryConfig getInstance() {
        if (instance == null) {
            instance = new GalleryConfig();
        }
        return instance;
    }

    public SelectedPhotoHolder getPhotoHolder() {
        return selectPhotoHolder;
    }

    /**
     * Returns a read-only view of the working selection in insertion order, not the confirmed one.
     */
    public Map<String, Photo> getSelectedPhotos() {
        return selectPhotoHolder.getSelectedPhotos();
    }

    public boolean containPhoto(String path) {
        return selectPhotoHolder.containPhoto(path);
    }

    public int getSelectedNum() {
        return selectPhotoHolder.getPhotoNum();
    }

    public Photo getPhoto(String photoPath) {
        return selectPhotoHolder.getPhoto(photoPath);
    }

    public void addPhoto(Photo photoInfo) {
        selectPhotoHolder.addPhoto(photoInfo);
    }


    public void removePhoto(String photoPath) {
        selectPhotoHolder.removePhoto(photoPath);
    }

    public void confirmPhotoChange() {
        selectPhotoHolder.confirmPhotoChange();
    }

    public void cancelPhotoChange() {
        selectPhotoHolder.cancelPhotoChange();
    }

    /**
     * Replaces only the working selection; the confirmed one is untouched until
     * confirmPhotoChange. Photos sharing a path collapse into one entry holding the later photo.
     */
    public void setTempPhotos(List<Photo> photos) {
        selectPhotoHolder.clearTempSelectedPhotos();
        for (Photo photo : photos) {
            selectPhotoHolder.addPhoto(photo);
        }
    }

    public void clearPhotos() {
        selectPhotoHolder.clearPhotos();
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setIsMultiSelect(boolean isMultiSelect){
        this.isMultiSelect = isMultiSelect;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * With maxNum 9 and 8 photos selected this returns true; with 9 selected, or with the path
     * already selected, it returns false.
     */
    public boolean canSelectPhoto(Photo photo) {
        return !containPhoto(photo.photoPath) && getSelectedNum() < getMaxNum();
    }

    public static class Builder {

        private LinkedHashMap<String, Photo> selectedPhotos = new LinkedHashMap<>();
        private int maxNum = DEFAULT_MAX_NUM;
        private int maxSize = DEFAULT_MAX_SIZE;
        private boolean isMultiSelect = true;
        private boolean canEdit = false;

        /**
         * A map that PwrdUtil.isMapEmpty reports empty is ignored. The holder copies the map, so
         * later edits to the caller's map do not reach the config.
         */
        public Builder select(LinkedHashMap<String, Photo> selectedPhotos) {
            if (!PwrdUtil.isMapEmpty(selectedPhotos)) {
                this.selectedPhotos = selectedPhotos;
            }
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder isMultiSelect(boolean multiSelect) {
            this.isMultiSelect = multiSelect;
            return this;
        }

        public Builder canEdit(boolean flag) {
            this.canEdit = flag;
            return this;
        }

        /**
         * Also becomes the shared instance returned by later getInstance calls.
         */
        public GalleryConfig build() {
            instance = new GalleryConfig();
            instance.maxNum = maxNum;
            instance.maxSize = maxSize;
            instance.selectPhotoHolder = new SelectedPhotoHolder(selectedPhotos);
            instance.isMultiSelect = isMultiSelect;
            instance.canEdit = canEdit;
            return instance;
        }
    }
}
