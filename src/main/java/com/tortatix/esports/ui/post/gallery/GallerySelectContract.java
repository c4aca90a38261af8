/*
 * Defines the picker screen's view and presenter: the view exposes the photo and folder lists,
 * shows the selected count and title, hides the folder panel, toggles preview and finishes, while
 * the presenter cancels, finishes or adds a camera photo.
 */
package com.tortatix.esports.ui.post.gallery;

import android.support.v7.widget.RecyclerView;

import com.tortatix.esports.base.frame.BaseView;
import com.tortatix.esports.base.frame.IPresenter;

/**
 * 相册选择Contract
 */

public class GallerySelectContract {

    public interface View extends BaseView<GallerySelectContract.Presenter> {

        RecyclerView getPhotoRecycler();

        RecyclerView getFolderRecycler();

        void setSelectedNum(int num);

        void setTitle(String title);

        void hideFolderLayout();

        void setPreviewEnable(boolean flag);

        void finish();
    }


    public interface Presenter extends IPresenter {

        void cancelChoose();

        void finishChoose();

        void addCameraPhoto();
    }
}
