/*
 * Photo picker screen acting as the view for GallerySelectPresenter, with a three-column photo
 * grid and a folder list that opens under the top bar title. onCreate binds the views and click
 * handlers and gives ThumbProvider the content resolver. It then builds the presenter in single-
 * or multi-select mode from the launch intent. The presenter reaches both lists through the
 * recycler getters, and the title, count and preview label through the contract setters. A
 * successful camera capture result is forwarded so the presenter can add the new photo.
 */
package com.tortatix.esports.ui.post.gallery.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.MVPActivity;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.post.gallery.GallerySelectContract;
import com.tortatix.esports.ui.post.gallery.ThumbProvider;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;
import com.tortatix.esports.ui.post.gallery.presenter.GallerySelectPresenter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

//图片选择
public class GallerySelectActivity extends MVPActivity implements GallerySelectContract.View {
    /**
     * When the extra is absent, the screen defaults to multi-select.
     */
    private static final String EXTRA_IS_MULTI = "isMulti";

    private TextView mChooseNumTv;
    private TextView mPreviewTv;
    private TopBar mTopBar;
    private RecyclerView mPhotoRecycler;
    private RecyclerView mFolderRecycler;

    private GallerySelectPresenter mPresenter;

    public static Intent getSingleSelectIntent(Context context) {
        Intent intent = new Intent(context, GallerySelectActivity.class);
        intent.putExtra(EXTRA_IS_MULTI, false);
        return intent;
    }

    public static Intent getMultiSelectIntent(Context context) {
        Intent intent = new Intent(context, GallerySelectActivity.class);
        intent.putExtra(EXTRA_IS_MULTI, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_select);
        initView();
        // initView must run first, because initTop hides the folder list and that needs
        // mFolderRecycler already bound.
        initTop(findViewById(R.id.top));

        // The resolver is handed to ThumbProvider before the presenter is built.
        ThumbProvider.init(getContentResolver());

        boolean isMulti = true;
        if (getIntent() != null) {
            isMulti = getIntent().getBooleanExtra(EXTRA_IS_MULTI, true);
        }

        GalleryInteractor galleryInteractor = GalleryInteractor
                .getInstance(this, getContentResolver());
        mPresenter = new GallerySelectPresenter(this, galleryInteractor, isMulti);
        // Single-select mode hides the bottom bar entirely.
        findViewById(R.id.bottom).setVisibility(isMulti ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        mPreviewTv = (TextView) findViewById(R.id.previewTv);
        mChooseNumTv = (TextView) findViewById(R.id.choseNumTv);
        mPhotoRecycler = (RecyclerView) findViewById(R.id.photoRecycler);
        mFolderRecycler = (RecyclerView) findViewById(R.id.folderRecycler);

        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mFolderRecycler.setLayoutManager(new LinearLayoutManager(this));

        // throttleFirst passes the first click and drops any others within 500 ms, so a quick
        // double tap opens the preview once.
        RxView.clicks(mPreviewTv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mPresenter.preview();
                    }
                });

        RxView.clicks(findViewById(R.id.bottomRightLayout))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The presenter is told to finish choosing before the screen closes; this
                        // path does not call cancelChoose.
                        mPresenter.finishChoose();
                        finish();
                    }
                });
    }

    private void initTop(View view) {
        mTopBar = new TopBar(view);
        mTopBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwrdUtil.safeDo(v, 500L)
                        .subscribe(new Action1<View>() {
                            @Override
                            public void call(View view) {
                                // Routes through onBackPressed, so a top-bar back closes an open
                                // folder list before leaving the screen.
                                onBackPressed();

                            }
                        });
            }
        });

        mTopBar.getTitleIconImg().setVisibility(View.VISIBLE);
        mTopBar.getTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens or closes the folder list.
                setFolderVisible(mFolderRecycler.getVisibility() != View.VISIBLE);
            }
        });
        // The list starts hidden, with the title arrow pointing down.
        setFolderVisible(false);
    }

    @Override
    public void onBackPressed() {
        // With the folder list open, back only closes it; a second back leaves the screen and
        // cancels the choice.
        if (mFolderRecycler.getVisibility() == View.VISIBLE) {
            hideFolderLayout();
        } else {
            super.onBackPressed();
            mPresenter.cancelChoose();
        }
    }

    @Override
    public void hideFolderLayout() {
        setFolderVisible(false);
    }

    private void setFolderVisible(boolean visible) {
        mFolderRecycler.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTopBar.getTitleIconImg()
                .setImageResource(visible ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);

        // No adapter is attached yet when the list is first hidden during onCreate, before the
        // presenter exists, which is why this check is needed. Later calls rebind the folder rows.
        if (mFolderRecycler.getAdapter() != null) {
            mFolderRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView getPhotoRecycler() {
        return mPhotoRecycler;
    }

    @Override
    public RecyclerView getFolderRecycler() {
        return mFolderRecycler;
    }

    @Override
    public GallerySelectPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setTitle(String text) {
        mTopBar.setTitle(text);
    }

    @Override
    public void setSelectedNum(int num) {
        mChooseNumTv.setText(String.format(Locale.getDefault(), "%d", num));
    }

    @Override
    public void setPreviewEnable(boolean enable) {
        // Only the text color changes; preview clicks still reach the presenter while disabled.
        mPreviewTv.setTextColor(enable ? getResources().getColor(R.color.textColorPrimary)
                : getResources().getColor(R.color.textColorLightGray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // camera capture request
                case 2:
                    mPresenter.addCameraPhoto();
                    break;

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
