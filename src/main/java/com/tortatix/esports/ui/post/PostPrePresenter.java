/*
 * Holds the state of a post being written: the selected photos in a GalleryConfig, an optional
 * video URL and the chosen tags. It passes that state to PostHelper when the view asks to post. It
 * keeps the view in step through PostPreContract.View and handles bus events. Type 6 stores a
 * video URL and clears photos, type 5 clears the URL, and type 7 replaces the selected tags with
 * the list TagDialogFragment sends on confirm. finish releases both the helper and the photo
 * adapter.
 */
package com.tortatix.esports.ui.post;

import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TakePicUtil;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.post.gallery.GalleryConfig;
import com.tortatix.esports.ui.post.gallery.adpter.PostPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理图片上传的选择。
 */

public class PostPrePresenter extends RxPresenter implements PostPreContract.Presenter {

    private PostPhotoAdapter mAdapter;
    private GalleryConfig mGalleryConfig;
    private PostPreContract.View mView;
    private PostHelper mPostHelper;
    private List<TagListBean.TagBean> mSelectedTags = new ArrayList<>();
    private List<TagListBean.TagBean> mAllTags = new ArrayList<>();
    private String mVideoUrl;

    public PostPrePresenter(PostPreContract.View view, List<TagListBean.TagBean> allTags) {
        mView = view;
        // Multi-select gallery with at most 9 photos.
        mGalleryConfig = new GalleryConfig.Builder()
                .isMultiSelect(true)
                .maxNum(9)
                .maxSize(2)
                .build();
        // The adapter starts from a copy of whatever the config already holds; resume refreshes
        // it.
        mAdapter = new PostPhotoAdapter(view.getContext(), new ArrayList<>(mGalleryConfig.getSelectedPhotos().values()));
        this.mAllTags = allTags;
        // Alters the list passed in by the fragment itself, because mAllTags is that same object.
        filterTags();

        mPostHelper = new PostHelper(view);
    }

    // 从可选tag中移除 "1" 对应的tag
    private void filterTags() {
        // List.remove drops only the first element equal to the new TagBean, so this depends on
        // TagBean equality.
        mAllTags.remove(new TagListBean.TagBean("1"));
    }

    @Override
    public void start() {
        super.start();
        mView.getRecycler().setAdapter(mAdapter);
        boolean isEditor = UserManager.getInstance(mView.getContext()).checkIsEditor();
        // The tag chooser appears only for editors, and only when tags remain after filtering.
        mView.setChooseTagTvVisible(isEditor && !PwrdUtil.isCollectionEmpty(mAllTags));
    }

    @Override
    public void resume() {
        super.resume();
        // Refreshes the grid from the config's current selection each time resume runs.
        mAdapter.setPhotos(new ArrayList<>(mGalleryConfig.getSelectedPhotos().values()));
    }

    @Override
    public void selectGalleryIcon() {
        mView.hideSoftInput();
        mGalleryConfig.confirmPhotoChange();
        TakePicUtil.openMultiGallery(mView.getContext());
    }

    @Override
    public void selectVideoIcon() {
        mView.hideSoftInput();
        PostInsertVideoActivity.start(mView.getContext());
    }

    // 发帖
    @Override
    public void post() {
        mGalleryConfig.confirmPhotoChange();
        // The video URL is null if none was ever chosen and "" after clearVideoUrl; the photo list
        // is a fresh copy of the config's values.
        mPostHelper.post(new ArrayList<>(mGalleryConfig.getSelectedPhotos().values()),
                mView.getContent(),
                mVideoUrl,
                getSelectedTags());
    }

    @Override
    public void cancelPost() {
        mPostHelper.cancelPosting();
        // Also dismisses the upload dialog through the view.
        mView.cancelUpload();
    }

    @Override
    public void back() {
        mGalleryConfig.clearPhotos();
    }

    @Override
    public void consumeObservable(RxEvent event) {
        if (event instanceof RxEvent) {
            switch (event.getEventType()) {
                case 5: // 切回图片，清除视频
                    mView.showChosePicLayout();
                    clearVideoUrl();
                    break;
                case 6: // 选中视频
                    String url = (String) event.getMessage();
                    mVideoUrl = url;
                    mView.showVideoLayout(mVideoUrl);
                    mGalleryConfig.clearPhotos();
                    break;
                case 7: // 选中tag
                    // Clear followed by addAll copies the dialog's list into this one instead of
                    // keeping the dialog's list object.
                    mSelectedTags.clear();
                    mSelectedTags.addAll((List<TagListBean.TagBean>) event.getMessage());
                    break;
            }
        }
    }

    @Override
    public void clearVideoUrl() {
        // Set to an empty string rather than null; post passes it on unchanged.
        mVideoUrl = "";
    }

    @Override
    public void finish() {
        mPostHelper.release();
        mAdapter.release();
    }

    @Override
    public IView getView() {
        return mView;
    }

    public List<TagListBean.TagBean> getAllTags() {
        return mAllTags;
    }

    public List<TagListBean.TagBean> getSelectedTags() {
        // Returns the live list; TagDialogFragment.show copies it before any toggling.
        return mSelectedTags;
    }
}
