/*
 * Binds a feed item with two images, each paired with a corner badge. init looks up the views once
 * and keeps the images and badges in two parallel lists, so a shared index links each image to its
 * badge. It then gives both images the four-image dimensions from ImageSizeUtil and makes this
 * holder their click listener. setData walks the bean's image list in order. For each entry it
 * loads the thumbnail center-cropped into the view at the same position and picks that view's
 * badge.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 2张图的快讯
 */
public class ShortInfoImage2HolderInfo extends InfoBaseViewHolder {

    private TextView content;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView markView1;
    private ImageView markView2;

    /**
     * Index i here matches index i in imageViewList, which is how setData finds the badge for each
     * image.
     */
    private List<ImageView> markViewList;
    private List<ImageView> imageViewList;

    public ShortInfoImage2HolderInfo(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void init() {
        super.init();
        content = (TextView) itemView.findViewById(R.id.info_content);
        imageView1 = (ImageView) itemView.findViewById(R.id.image1);
        imageView2 = (ImageView) itemView.findViewById(R.id.image2);
        markView1 = (ImageView) itemView.findViewById(R.id.mark1_icon);
        markView2 = (ImageView) itemView.findViewById(R.id.mark2_icon);

        imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);

        markViewList = new ArrayList<>();
        markViewList.add(markView1);
        markViewList.add(markView2);

        // Sizing runs once in init, not on every bind, so both images keep the same fixed size
        // however the data changes.
        resetLayoutParams(imageView1);
        resetLayoutParams(imageView2);

        // Taps on either image go to this holder's own click handling.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);

    }

    /**
     * 重置图片宽高
     *
     * @param imageView
     */
    private void resetLayoutParams(ImageView imageView) {
        // The cast requires the image's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int[] imageSizes = ImageSizeUtil.getInstance(mContext).getSizeFor4Images();
        // Index 0 of the returned array is the width and index 1 the height, and both are written
        // straight into the params.
        layoutParams1.width = imageSizes[0];
        layoutParams1.height = imageSizes[1];
        imageView.setLayoutParams(layoutParams1);
    }

    @Override
    public void setData(HomeListBean bean) {
        super.setData(bean);
        List<InfoImageBean> infoImageBeanList = bean.getImageList();
        // Positions follow the list order: entry 0 goes to the first image and entry 1 to the
        // second. The list must hold no more entries than the two views, because every index is
        // also used on both view lists.
        for (int i = 0; i < infoImageBeanList.size(); i++) {
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext, infoImageBeanList.get(i).getThumbUrl(), imageViewList.get(i));
            // gif or large
            if (1 == infoImageBeanList.get(i).getType()) {
                // gif
                markViewList.get(i).setVisibility(View.VISIBLE);
                // Type 1 is tested first, so a GIF always gets the GIF badge even when it is also
                // very tall.
                markViewList.get(i).setBackgroundResource(R.drawable.gif_icon);
            } else if (infoImageBeanList.get(i).getHeight() != 0 && infoImageBeanList.get(i).getWidth() != 0 &&
                    infoImageBeanList.get(i).getHeight() >= infoImageBeanList.get(i).getWidth() * 3) {
                // long size
                markViewList.get(i).setVisibility(View.VISIBLE);
                // An image 200 wide and 600 tall lands here because 600 >= 200 * 3. At 599 tall it
                // falls through to no badge. A zero width or height skips the ratio test, so
                // unknown sizes get no badge.
                markViewList.get(i).setBackgroundResource(R.drawable.long_img_icon);
            } else {
                // none
                markViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

}
