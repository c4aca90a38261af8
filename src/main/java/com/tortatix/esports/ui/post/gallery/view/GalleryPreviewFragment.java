/*
 * One pager page of the photo preview: a zoomable photo view that loads the image whose address
 * arrives in the fragment arguments under EXTRA_PHOTO_URL.
 */
package com.tortatix.esports.ui.post.gallery.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.base.ui.BaseFragment;

public class GalleryPreviewFragment extends BaseFragment {
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private PhotoView mPhotoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_preview, container, false);

        mPhotoView = (PhotoView) view.findViewById(R.id.photoView);
        // Turns on gesture zoom, capped at a scale of 4.
        mPhotoView.enable();
        mPhotoView.setMaxScale(4);

        // With no arguments, the page is returned without an image.
        if (getArguments() != null) {
            String url = getArguments().getString(EXTRA_PHOTO_URL);
            ImageLoader.getInstance(getActivity()).loadImageToView(getActivity(), url, mPhotoView);
        }
        return view;
    }

}
