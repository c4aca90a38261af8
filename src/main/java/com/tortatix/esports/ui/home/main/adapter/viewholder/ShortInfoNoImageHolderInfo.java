/*
 * Binds a text feed row that may carry a video preview: a cover image sized from the video's
 * dimensions, plus a mark that opens the video URL in a web view. init() finds both views and
 * attaches the click handler. setData() hides both views when there is no cover image; otherwise
 * it shows them, sizes them and loads the cover.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoVideoBean;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;

public class ShortInfoNoImageHolderInfo extends InfoBaseViewHolder {
    private ImageView videoImage;
    private ImageView videoMark;

    public ShortInfoNoImageHolderInfo(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void setData(HomeListBean homeListBean) {
        super.setData(homeListBean);
        InfoVideoBean infoVideoBean = homeListBean.getVideo();
        // With no video, or an empty cover image, both views are hidden and the early return skips
        // sizing and loading.
        if (infoVideoBean == null || TextUtils.isEmpty(infoVideoBean.getImage())) {
            this.videoImage.setVisibility(View.GONE);
            this.videoMark.setVisibility(View.GONE);
            return;
        }
        this.videoImage.setVisibility(View.VISIBLE);
        this.videoMark.setVisibility(View.VISIBLE);
        // getImageSize maps the video's own width and height to a display size, read as [width,
        // height].
        int[] imageSize = ImageSizeUtil.getInstance(this.mContext).getImageSize(this.mContext,
                infoVideoBean.getWidth(), infoVideoBean.getHeight());
        int imageWidth = imageSize[0];
        int imageHeight = imageSize[1];
        // A zero in either dimension leaves both views at their current layout size; otherwise the
        // mark gets the same box as the image.
        if (! (imageWidth == 0 || imageHeight == 0)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoImage
                    .getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            this.videoImage.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) this.videoMark.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            this.videoMark.setLayoutParams(layoutParams);
        }
        // The computed size is passed to the loader even when one side is zero and the views were
        // not resized.
        ImageLoader.getInstance(this.mContext).loadImageToViewCenterCrop(this.mContext,
                homeListBean.getVideo().getImage(), this.videoImage, imageWidth, imageHeight);
    }

    @Override
    protected void init() {
        super.init();
        this.videoImage = (ImageView) this.itemView.findViewById(R.id.video_image);
        this.videoMark = (ImageView) this.itemView.findViewById(R.id.video_icon);
        this.videoMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listBean is read when the click happens, so the click opens the URL of whichever
                // row this holder bound last.
                CommonWebViewActivity.start(ShortInfoNoImageHolderInfo.this.mContext,
                        ShortInfoNoImageHolderInfo.this.listBean.getVideo().getUrl());
            }
        });
    }
}
