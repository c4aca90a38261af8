/*
 * Full-screen preview of gallery photos in a pager, acting as the view for
 * GalleryPreviewPresenter. The launch intent carries a folder index, a start position and a source
 * flag. onCreate passes these, with the GalleryInteractor instance, to the presenter, which
 * reaches the pager, fragment manager and check icon through the contract getters and shows the
 * count through setChoseNum. The check control sends the current page to selectPhoto, the
 * bottom-right control confirms and closes, and back closes and cancels.
 */
package com.tortatix.esports.ui.post.gallery.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.MVPActivity;
import com.tortatix.esports.ui.post.gallery.GalleryPreviewContract;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;
import com.tortatix.esports.ui.post.gallery.presenter.GalleryPreviewPresenter;

import java.util.Locale;

//图片预览
public class GalleryPreviewActivity extends MVPActivity implements GalleryPreviewContract.View {
    /**
     * Keys shared by getStartIntent and onCreate; each read supplies the same default as its
     * field.
     */
    private static final String EXTRA_START_INDEX = "startIndex";
    private static final String EXTRA_FOLDER_INDEX = "folderIndex";
    private static final String EXTRA_FROM_GALLERY = "fromGallery";

    private ViewPager viewPager;
    private ImageView checkIcon;
    private TextView choseNumTv;

    private GalleryPreviewPresenter mPresenter;

    private int folderIndex = -1;
    private int startPos = 0;
    private boolean isFromGallery = true;

    /**
     * Callers build the launch intent here so the extra keys stay private to this class.
     */
    public static Intent getStartIntent(Context context, int folderIndex, int startPos,
                                        boolean isFromGallery) {
        Intent intent = new Intent(context, GalleryPreviewActivity.class);
        intent.putExtra(EXTRA_FOLDER_INDEX, folderIndex);
        intent.putExtra(EXTRA_START_INDEX, startPos);
        intent.putExtra(EXTRA_FROM_GALLERY, isFromGallery);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_preview);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        checkIcon = (ImageView) findViewById(R.id.checkIcon);
        choseNumTv = (TextView) findViewById(R.id.choseNumTv);

        if (getIntent() != null) {
            folderIndex = getIntent().getIntExtra(EXTRA_FOLDER_INDEX, -1);
            startPos = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
            isFromGallery = getIntent().getBooleanExtra(EXTRA_FROM_GALLERY, true);
        }

        GalleryInteractor interactor = GalleryInteractor.getInstance(this, getContentResolver());
        // Built after the views are bound, so the getters the presenter uses return real views
        // from this point on.
        mPresenter = new GalleryPreviewPresenter(this, interactor, folderIndex, startPos,
                isFromGallery);

        findViewById(R.id.topBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.checkLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the pager's current page index, so selection applies to the photo on
                // screen.
                getPresenter().selectPhoto(viewPager.getCurrentItem());
            }
        });

        findViewById(R.id.bottomRightLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm runs before the screen closes. This path does not go through
                // onBackPressed, so cancel is not called.
                getPresenter().confirm();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the screen first, and then the presenter is told to
        // cancel. The null check keeps back from failing if no presenter exists.
        super.onBackPressed();
        if (mPresenter != null) {
            mPresenter.cancel();
        }
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public FragmentManager getFragmentManger() {
        return getSupportFragmentManager();
    }

    @Override
    public GalleryPreviewContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public ImageView getCheckIcon() {
        return checkIcon;
    }

    @Override
    public void setChoseNum(int num) {
        // Formats with the device locale, so the digits follow its numbering system.
        choseNumTv.setText(String.format(Locale.getDefault(), "%d", num));
    }
}
