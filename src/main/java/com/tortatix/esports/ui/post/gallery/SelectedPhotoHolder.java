/*
 * Keeps two selections of photos keyed by path: a confirmed one and a working copy that every
 * query and edit uses. confirmPhotoChange copies the working selection over the confirmed one, and
 * cancelPhotoChange restores the working one from it. A screen can therefore edit freely and then
 * commit or roll back. Both are LinkedHashMaps, so entries keep the order in which they were first
 * added.
 */
package com.tortatix.esports.ui.post.gallery;

import com.tortatix.esports.ui.post.gallery.model.Photo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectedPhotoHolder {

    private Map<String, Photo> selectedPhotos = new LinkedHashMap<>();
    private Map<String, Photo> tempSelectedPhotos = new LinkedHashMap<>();

    public SelectedPhotoHolder(Map<String, Photo> photos) {
        this(photos, photos);
    }

    public SelectedPhotoHolder(Map<String, Photo> photos, Map<String, Photo> tempPhotos) {
        // Both maps are copied, so the caller's maps are never shared with this holder.
        selectedPhotos = new LinkedHashMap<>(photos);
        tempSelectedPhotos = new LinkedHashMap<>(tempPhotos);
    }

    public Map<String, Photo> getSelectedPhotos() {
        // The view is live: later edits to the working selection show through it.
        return Collections.unmodifiableMap(tempSelectedPhotos);
    }

    public Map<String, Photo> getConfirmPhotos() {
        return Collections.unmodifiableMap(selectedPhotos);
    }

    public boolean containPhoto(String photoPath) {
        return tempSelectedPhotos.containsKey(photoPath);
    }

    public int getPhotoNum() {
        return tempSelectedPhotos.size();
    }

    public Photo getPhoto(String photoPath) {
        return tempSelectedPhotos.get(photoPath);
    }

    public void addPhoto(Photo photoInfo) {
        this.tempSelectedPhotos.put(photoInfo.photoPath, photoInfo);
    }


    public void removePhoto(String photoPath) {
        this.tempSelectedPhotos.remove(photoPath);
    }

    public void confirmPhotoChange() {
        selectedPhotos.clear();
        selectedPhotos.putAll(tempSelectedPhotos);
    }

    public void cancelPhotoChange() {
        tempSelectedPhotos.clear();
        tempSelectedPhotos.putAll(selectedPhotos);
    }

    public void set(Map<String, Photo> photos) {
        tempSelectedPhotos.clear();
        tempSelectedPhotos.putAll(photos);
    }

    public void clearPhotos() {
        selectedPhotos.clear();
        tempSelectedPhotos.clear();
    }

    public void clearTempSelectedPhotos() {
        tempSelectedPhotos.clear();
    }
}
