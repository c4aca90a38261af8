/*
 * Binds a feed item with four images, each paired with a corner badge. init looks up the four
 * images and four badges and keeps them in two parallel lists, so one index addresses an image and
 * its badge together. It resizes every image once to the four-image dimensions from ImageSizeUtil
 * and registers this holder for clicks on each. setData then iterates the bean's image list by
 * position. It loads each thumbnail center-cropped into the image at that index and chooses a GIF
 * badge, a long-image badge or none for the badge at the same index.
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
 * 4张图的快讯
 */
public class ShortInfoImage4HolderInfo extends InfoBaseViewHolder {
    private TextView content;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;

    private ImageView markView1;
    private ImageView markView2;
    private ImageView markView3;
    private ImageView markView4;

    /**
     * Each badge is stored at the same index as the image it covers, which setData relies on when
     * it picks badge i for image i.
     */
    private List<ImageView> markViewList;
    private List<ImageView> imageViewList;

    public ShortInfoImage4HolderInfo(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void init() {
        super.init();
        content = (TextView) itemView.findViewById(R.id.info_content);
        imageView1 = (ImageView) itemView.findViewById(R.id.image1);
        imageView2 = (ImageView) itemView.findViewById(R.id.image2);
        imageView3 = (ImageView) itemView.findViewById(R.id.image3);
        imageView4 = (ImageView) itemView.findViewById(R.id.image4);
        markView1 = (ImageView) itemView.findViewById(R.id.mark1_icon);
        markView2 = (ImageView) itemView.findViewById(R.id.mark2_icon);
        markView3 = (ImageView) itemView.findViewById(R.id.mark3_icon);
        markView4 = (ImageView) itemView.findViewById(R.id.mark4_icon);

        // The order of additions fixes the mapping from list position to on-screen slot: position
        // 0 is image1, through position 3 for image4.
        imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);
        imageViewList.add(imageView4);

        markViewList = new ArrayList<>();
        markViewList.add(markView1);
        markViewList.add(markView2);
        markViewList.add(markView3);
        markViewList.add(markView4);

        // All four images share one size, applied once at setup, so later binds never touch layout
        // params.
        resetLayoutParams(imageView1);
        resetLayoutParams(imageView2);
        resetLayoutParams(imageView3);
        resetLayoutParams(imageView4);

        // Taps on every image go to this holder's own click handling.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
    }

    /**
     * 重置图片宽高
     *
     * @param imageView
     */
    private void resetLayoutParams(ImageView imageView) {
        // The cast assumes the image sits inside a RelativeLayout; another parent type would fail
        // with ClassCastException.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int[] imageSizes = ImageSizeUtil.getInstance(mContext).getSizeFor4Images();
        // Index 0 of the size array is the width and index 1 the height.
        layoutParams1.width = imageSizes[0];
        layoutParams1.height = imageSizes[1];
        imageView.setLayoutParams(layoutParams1);

    }

    @Override
    public void setData(HomeListBean bean) {
        super.setData(bean);
        List<InfoImageBean> infoImageBeanList = bean.getImageList();
        // The loop covers exactly the entries present, by index into both view lists. The list
        // must hold no more than four entries to stay within those lists.
        for (int i = 0; i < infoImageBeanList.size(); i++) {
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext, infoImageBeanList.get(i).getThumbUrl(), imageViewList.get(i));
            // gif or large
            if (1 == infoImageBeanList.get(i).getType()) {
                // gif
                markViewList.get(i).setVisibility(View.VISIBLE);
                // A type of 1 selects the GIF badge and takes precedence over the size check
                // below.
                markViewList.get(i).setBackgroundResource(R.drawable.gif_icon);
            } else if (infoImageBeanList.get(i).getHeight() != 0 && infoImageBeanList.get(i).getWidth() != 0 &&
                    infoImageBeanList.get(i).getHeight() >= infoImageBeanList.get(i).getWidth() * 3) {
                // long size
                markViewList.get(i).setVisibility(View.VISIBLE);
                // A 250 by 750 image qualifies, since 750 >= 250 * 3, and gets the long-image
                // badge. At 749 tall it would get no badge. When width or height is 0, the ratio
                // test is not attempted.
                markViewList.get(i).setBackgroundResource(R.drawable.long_img_icon);
            } else {
                // none
                markViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

}
