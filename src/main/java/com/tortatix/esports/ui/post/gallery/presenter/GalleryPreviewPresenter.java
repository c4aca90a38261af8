/*
 * Drives the photo preview pager, which shows either one folder's photos or the currently selected
 * photos. It keeps a working copy of the selection, which the check icon and counter reflect, and
 * writes that copy back to GalleryConfig only in confirm(). start() must run after construction:
 * it snapshots the selection, attaches the adapter built in the constructor and moves to the start
 * page. selectPhoto toggles photos in the working copy and enforces the configured maximum.
 */
package com.tortatix.esports.ui.post.gallery.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tools.utils.FileUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.post.gallery.GalleryConfig;
import com.tortatix.esports.ui.post.gallery.GalleryPreviewContract;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.view.GalleryPreviewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GalleryPreviewPresenter extends RxPresenter implements GalleryPreviewContract.Presenter {

    private GalleryPreviewContract.View mView;

    private int                 mSelectFolderIndex;
    private int                 mStartPos;
    private boolean             mIsFromGallery;
    
    private PreviewAdapter      mPreviewAdapter;
    /**
     * Photos in page order. The page listener and selectPhoto index this list by pager position,
     * so it must hold the same photos in the same order as the adapter's own copy.
     */
    private List<Photo>         mPreviewPhotos;
    /**
     * Working copy of the selection; changes here reach GalleryConfig only through confirm().
     */
    private List<Photo>         mSelectedPhotos;
    private GalleryConfig       mGalleryConfig;


    public GalleryPreviewPresenter(GalleryPreviewContract.View view, GalleryInteractor loader, int selectFolderIndex, int startPos, boolean isFromGalley) {
        this.mView = view;
        this.mSelectFolderIndex = selectFolderIndex;
        this.mStartPos = startPos;
        this.mIsFromGallery = isFromGalley;
        mGalleryConfig = GalleryConfig.getInstance();
        
        // 选择相册
        if (mSelectFolderIndex >= 0) {
            mPreviewPhotos = loader.getFolderPhotos(mSelectFolderIndex);
        } else {
            mPreviewPhotos = new ArrayList<>(mGalleryConfig.getSelectedPhotos().values());
        }
        
        mPreviewAdapter = new PreviewAdapter(view.getContext(), view.getFragmentManger(), mPreviewPhotos);
    }

    @Override
    public void start() {
        // Photo.equals compares photoPath, so contains() below matches a selected photo even when
        // the pager holds a different Photo object for the same file.
        mSelectedPhotos = new ArrayList<>(mGalleryConfig.getSelectedPhotos().values());
        mView.getViewPager().setAdapter(mPreviewAdapter);
        mView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Photo checkedPhoto;
                // 滑动一半，已经可见下一个，按下一个选中态显示
                if (positionOffset > 0.5 && position + 1 < PwrdUtil.getCollectionSize(mPreviewPhotos)) {
                    checkedPhoto = mPreviewPhotos.get(position + 1);
                } else {
                    checkedPhoto = mPreviewPhotos.get(position);
                }

                setIcon(mSelectedPhotos.contains(checkedPhoto));
            }

            @Override
            public void onPageSelected(int position) {
                // 滚动完成，按当前可见图片
                setIcon(mSelectedPhotos.contains(mPreviewPhotos.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set after the adapter so the pager has pages to move to.
        mView.getViewPager().setCurrentItem(mStartPos);
        mView.setChoseNum(mSelectedPhotos.size());
    }

    private void setIcon(boolean checked) {
        mView.getCheckIcon().setImageResource(checked ? R.drawable.ic_gallery_select_hit : R.drawable.ic_gallery_select_normal);
    }

    @Override
    public void finish() {
        
    }

    @Override
    public void selectPhoto(int curPos) {
        Photo photoInfo = mPreviewPhotos.get(curPos);
        
        
        // Toggle: a photo that is already selected is removed even at the limit. With max 9 and 9
        // selected, tapping a new photo only shows the toast, and its icon stays unchecked.
        if (mSelectedPhotos.contains(photoInfo)) {
            mSelectedPhotos.remove(photoInfo);
        } else if (mSelectedPhotos.size() < mGalleryConfig.getMaxNum()) {
            mSelectedPhotos.add(photoInfo);
        } else {
            mView.toast(String.format(Locale.getDefault(), mView.getContext().getString(R.string.hint_limit_select_num), mGalleryConfig.getMaxNum()));
        }

        setIcon(mSelectedPhotos.contains(photoInfo));
        mView.setChoseNum(mSelectedPhotos.size());
    }

    @Override
    public void confirm() {
        if(mGalleryConfig != null) {
            // Hands over the working copy; when not opened from the gallery screen, the change is
            // also confirmed at once.
            mGalleryConfig.setTempPhotos(mSelectedPhotos);
            if(!mIsFromGallery) {
                mGalleryConfig.confirmPhotoChange();
            }
        }
    }

    @Override
    public void cancel() {
        if(mGalleryConfig != null) {
            // Clears only the working copy; the selection held by GalleryConfig is left as it was.
            mSelectedPhotos.clear();
        }
    }

    @Override
    public IView getView() {
        return mView;
    }

    @Override
    public void consumeObservable(RxEvent event) {
        if(event instanceof RxEvent) {
            switch (event.getEventType()) {
                default: break;
            }
        }
    }

    
    /**
     * Pager adapter over its own copy of the photo list, building one preview fragment per page.
     */
    private class PreviewAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private List<Photo> mPhotos;

        public PreviewAdapter(Context context, FragmentManager fm, List<Photo> photoInfos) {
            super(fm);
            mContext = context;
            mPhotos = new ArrayList<>(photoInfos);
        }

        public void setPhotos(List<Photo> photos) {
            mPhotos.clear();
            mPhotos.addAll(photos);
            // notifyDataSetChanged makes the pager read getCount again after the list is replaced.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return PwrdUtil.getCollectionSize(mPhotos);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The fragment receives the file URL built from photoPath under the key "photoUrl".
            bundle.putString("photoUrl", FileUtil.getFileUrl(mPhotos.get(position).photoPath));
            return Fragment.instantiate(mContext, GalleryPreviewFragment.class.getCanonicalName(), bundle);
        }
    }
}
