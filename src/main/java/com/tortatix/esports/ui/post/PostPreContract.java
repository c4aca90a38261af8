/*
 * Pairs the view and presenter interfaces of the post screen. The view shows upload progress and
 * results and exposes the content, the recycler and the input controls, while the presenter
 * receives the user's back, post, cancel and media selection actions.
 */
package com.tortatix.esports.ui.post;

import android.support.v7.widget.RecyclerView;

import com.tortatix.esports.base.frame.BaseView;
import com.tortatix.esports.base.frame.IPresenter;

public class PostPreContract {
    interface View extends BaseView<Presenter> {
        void showUploadingFragment(); //开始上传提示

        void uploadFail();

        void uploadSuc();

        void cancelUpload();

        RecyclerView getRecycler();

        String getContent();

        void hideSoftInput();

        void showChosePicLayout();

        void setChooseTagTvVisible(boolean isVisible);

        void showVideoLayout(String videoUrl);
    }

    interface Presenter extends IPresenter {

        void back();

        void post();

        void cancelPost();

        void selectVideoIcon();

        void selectGalleryIcon();

        void clearVideoUrl();
    }

}
