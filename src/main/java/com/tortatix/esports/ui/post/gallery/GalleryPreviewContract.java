/*
 * Defines the preview screen's view and presenter: the view exposes its fragment manager, pager
 * and check icon and shows the chosen count, while the presenter selects the photo at a pager
 * position and confirms or cancels.
 */
package com.tortatix.esports.ui.post.gallery;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tortatix.esports.base.frame.BaseView;
import com.tortatix.esports.base.frame.IPresenter;

/**
 * 相册选择大图预览Contract
 */

public class GalleryPreviewContract {

    public interface View extends BaseView<GalleryPreviewContract.Presenter> {

        FragmentManager getFragmentManger();

        ViewPager getViewPager();

        void setChoseNum(int num);

        ImageView getCheckIcon();
    }


    public interface Presenter extends IPresenter {

        void selectPhoto(int position);

        void confirm();

        void cancel();

    }
}
