/*
 * Runs the gallery picker screen. It builds a folder list and a photo grid from GalleryInteractor
 * and switches the grid when a folder is chosen. Taps on a photo go to the preview screen in
 * multi-select, or straight back to the caller as the photo's file URI in single-select. Camera
 * shots go through takeCamera, which records the target path, and then addCameraPhoto, which must
 * follow it. The selection lives in the GalleryConfig singleton: finishChoose confirms it and
 * cancelChoose rolls it back, while resume reloads and refreshes the counter.
 */
package com.tortatix.esports.ui.post.gallery.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.TakePicUtil;
import com.tortatix.esports.ui.post.gallery.GalleryConfig;
import com.tortatix.esports.ui.post.gallery.GallerySelectContract;
import com.tortatix.esports.ui.post.gallery.adpter.GalleryFolderAdapter;
import com.tortatix.esports.ui.post.gallery.adpter.GalleryPhotoAdapter;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.model.PhotoFolderInfo;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;
import com.tortatix.esports.ui.post.gallery.view.GalleryPreviewActivity;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple;

import java.io.File;
import java.util.Locale;

public class GallerySelectPresenter extends RxPresenter implements GallerySelectContract.Presenter {

    private GallerySelectContract.View          mView;
    private GalleryInteractor                   mGalleryLoaderInteractor;

    private GalleryPhotoAdapter                 mPhotoAdapter;
    private GalleryFolderAdapter                mFolderAdapter;

    /**
     * Set by takeCamera before the camera opens, and read by addCameraPhoto when the shot comes
     * back.
     */
    private String                              mCameraPhotoPath;
    /**
     * Index into getFolders() of the folder shown in the grid; performPhotoClick uses it to find
     * the tapped photo and to build the preview intent.
     */
    private int                                 mSelectFolderIndex;
    private boolean                             mIsMultiSelect;
    private boolean                             mIsFirst = true;


    /**
     * initRecycler runs before mIsMultiSelect is assigned; its listeners read that field only when
     * clicked, after the constructor has finished.
     */
    public GallerySelectPresenter(GallerySelectContract.View view, GalleryInteractor loader, boolean isMultiSelect) {
        this.mView = view;
        this.mGalleryLoaderInteractor = loader;
        initRecycler();
        this.mIsMultiSelect = isMultiSelect;
        GalleryConfig.getInstance().setIsMultiSelect(mIsMultiSelect);
    }

    private void initRecycler() {
        mFolderAdapter = new GalleryFolderAdapter(
                mView.getContext(),
                mGalleryLoaderInteractor.getFolders(),
                new OnRecyclerItemClickListenerSimple<PhotoFolderInfo>() {
                    @Override
                    public void onItemClick(PhotoFolderInfo holder, int position) {
                        // Tapping the current folder again skips the reload but still closes the
                        // folder panel.
                        if (position != mSelectFolderIndex) {
                            setFolder(position);
                        }
                        mView.hideFolderLayout();
                    }
                });

        mPhotoAdapter = new GalleryPhotoAdapter(
                mView.getContext(),
                mGalleryLoaderInteractor.getFolderPhotos(0),
                new GalleryPhotoAdapter.OnPhotoItemClickListener() {

                    @Override
                    public void performCameraClick(GalleryPhotoAdapter.PhotoViewHolder holder) {
                        GalleryConfig config = GalleryConfig.getInstance();
                        // In multi-select the camera counts as another pick, so it opens only
                        // while fewer than getMaxNum photos are selected; with max 9 and 9
                        // selected the toast is shown instead. In single-select it always opens.
                        if (config.isMultiSelect()) {
                            if (config.getSelectedNum() < config.getMaxNum()) {
                                takeCamera();
                            } else {
                                getView().toast(String.format(Locale.getDefault(), getView().getContext().getString(R.string.hint_limit_select_num), config.getMaxNum()));
                            }
                        } else {
                            takeCamera();
                        }
                    }

                    private void takeCamera() {
                        // Multi-select shots go to a temporary camera path; single-select ones go
                        // to the avatar path.
                        mCameraPhotoPath = mIsMultiSelect ? PhotoUtils.getCameraTempPath() : PhotoUtils.getAvatarPath(true);
                        TakePicUtil.openCamera((Activity) mView.getContext(), mCameraPhotoPath);
                    }

                    @Override
                    public void performPhotoClick(GalleryPhotoAdapter.PhotoViewHolder holder, int position) {
                        if (GalleryConfig.getInstance().isMultiSelect()) {
                            // Opens the preview at the tapped position within the current folder.
                            mView.getContext().startActivity(GalleryPreviewActivity.getStartIntent(mView.getContext(), mSelectFolderIndex, position, true));
                        } else {
                            Intent intent = new Intent();
                            // Single-select skips the preview: the tapped photo is looked up in
                            // the current folder and returned as a file URI with RESULT_OK.
                            Photo photo = mGalleryLoaderInteractor.getFolderPhotos(mSelectFolderIndex).get(position);
                            intent.setData(Uri.fromFile(new File(photo.photoPath)));
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                            mView.finish();
                        }
                    }

                    @Override
                    public void doValidPhoto(String tips) {
                        if (!TextUtils.isEmpty(tips)) {
                            mView.toast(tips);
                        }
                    }

                    @Override
                    public void onCheckPhoto() {
                        int count = GalleryConfig.getInstance().getSelectedNum();
                        mView.setSelectedNum(count);
                        // Preview stays disabled until at least one photo is selected.
                        mView.setPreviewEnable(count > 0);
                    }
                }
        );

        mView.getFolderRecycler().setAdapter(mFolderAdapter);
        mView.getPhotoRecycler().setAdapter(mPhotoAdapter);

        setFolder(0);
    }

    /**
     * Expects a folder at pos. The title comes from that folder, and the grid is refilled with its
     * photos.
     */
    private void setFolder(int pos) {
        mSelectFolderIndex = pos;
        mView.setTitle(mGalleryLoaderInteractor.getFolders().get(pos).getName());
        mPhotoAdapter.setPhotos(mGalleryLoaderInteractor.getFolderPhotos(pos));
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCameraPhoto() {
        // Registers the photo taken at mCameraPhotoPath, so takeCamera must have run first. In
        // single-select the same file is then returned to the caller and the screen closes.
        mGalleryLoaderInteractor.addSelect(mView.getContext(), mCameraPhotoPath, mIsMultiSelect);
        if (!mIsMultiSelect) {
            Intent intent = new Intent();
            Uri uri = Uri.fromFile(new File(mCameraPhotoPath));
            intent.setData(uri);
            ((Activity)mView.getContext()).setResult(Activity.RESULT_OK, intent);
            mView.finish();
        }
    }

    public void preview() {
        if (GalleryConfig.getInstance().getSelectedNum() > 0) {
            // Passes folder index -1, which GalleryPreviewPresenter treats as previewing the
            // selection, starting at its first photo.
            mView.getContext().startActivity(GalleryPreviewActivity.getStartIntent(mView.getContext(), -1, 0, true));
        }
    }

    @Override
    public void finishChoose() {
        // Commits the selection in GalleryConfig before the RxBus event is sent.
        GalleryConfig.getInstance().confirmPhotoChange();
        RxBus.getInstance().send(new RxEvent(5));
    }

    @Override
    public void cancelChoose() {
        GalleryConfig.getInstance().cancelPhotoChange();
    }

    @Override
    public void consumeObservable(RxEvent event) {
        if(event instanceof RxEvent) {
            switch ((event.getEventType())) {
                // Event types 3 and 4 both redraw the grid and the folder list from the data they
                // already hold.
                case 3:
                    mPhotoAdapter.notifyDataSetChanged();
                    mFolderAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    mPhotoAdapter.notifyDataSetChanged();
                    mFolderAdapter.notifyDataSetChanged();
                    break;
                default: break;
            }
        }
    }

    @Override
    public void finish() {
        // Releases both adapters, then stops the interactor through cancel().
        mPhotoAdapter.release();
        mFolderAdapter.release();
        mGalleryLoaderInteractor.cancel();
    }

    @Override
    public void start() {
        load();
    }

    public void load() {
        mGalleryLoaderInteractor.load();
    }

    @Override
    public void resume() {
        super.resume();
        load();
        int count = GalleryConfig.getInstance().getSelectedNum();
        mView.setSelectedNum(count);
        mView.setPreviewEnable(count > 0);
        // Skipped on the first resume, when the adapters were just filled by the constructor;
        // every later resume redraws the grid.
        if (!mIsFirst) {
            mPhotoAdapter.notifyDataSetChanged();
        }
        this.mIsFirst = false;
    }

    @Override
    public GallerySelectContract.View getView() {
        return mView;
    }

}
