/*
 * Binds a feed item with three images, each paired with a corner badge. init finds the views and
 * collects the images and badges into two lists in the same order. It sizes each image once with
 * the nine-image dimensions from ImageSizeUtil and registers this holder as their click listener.
 * setData then runs through the bean's image list by index. It loads each thumbnail center-cropped
 * into the matching view and sets that view's badge from the entry's type or its height-to-width
 * ratio.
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
 * 3张图的快讯
 */
public class ShortInfoImage3HolderInfo extends InfoBaseViewHolder {
    private TextView content;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView markView1;
    private ImageView markView2;
    private ImageView markView3;

    /**
     * Kept in the same order as imageViewList: badge i sits over image i.
     */
    private List<ImageView> markViewList;
    private List<ImageView> imageViewList;

    public ShortInfoImage3HolderInfo(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void init() {
        super.init();
        content = (TextView) itemView.findViewById(R.id.info_content);
        imageView1 = (ImageView) itemView.findViewById(R.id.image1);
        imageView2 = (ImageView) itemView.findViewById(R.id.image2);
        imageView3 = (ImageView) itemView.findViewById(R.id.image3);
        markView1 = (ImageView) itemView.findViewById(R.id.mark1_icon);
        markView2 = (ImageView) itemView.findViewById(R.id.mark2_icon);
        markView3 = (ImageView) itemView.findViewById(R.id.mark3_icon);

        imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);

        markViewList = new ArrayList<>();
        markViewList.add(markView1);
        markViewList.add(markView2);
        markViewList.add(markView3);

        // All three images get identical dimensions, applied once when the holder is set up rather
        // than per bind.
        resetLayoutParams(imageView1);
        resetLayoutParams(imageView2);
        resetLayoutParams(imageView3);

        // Taps on any of the three images go to this holder's own click handling.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
    }

    /**
     * 重置图片宽高
     *
     * @param imageView
     */
    private void resetLayoutParams(ImageView imageView) {
        // The image's parent must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int[] imageSizes = ImageSizeUtil.getInstance(mContext).getSizeFor9Images();
        // The array from getSizeFor9Images holds the width at index 0 and the height at index 1.
        layoutParams1.width = imageSizes[0];
        layoutParams1.height = imageSizes[1];
        imageView.setLayoutParams(layoutParams1);

    }

    @Override
    public void setData(HomeListBean bean) {
        super.setData(bean);
        List<InfoImageBean> infoImageBeanList = bean.getImageList();
        // Each list position i drives image i and badge i. The bean's list must therefore hold at
        // most three entries, the number of views in both lists.
        for (int i = 0; i < infoImageBeanList.size(); i++) {
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext, infoImageBeanList.get(i).getThumbUrl(), imageViewList.get(i));
            // gif or large
            if (1 == infoImageBeanList.get(i).getType()) {
                // gif
                markViewList.get(i).setVisibility(View.VISIBLE);
                // Type 1 is checked before size, so it decides the badge whenever it applies.
                markViewList.get(i).setBackgroundResource(R.drawable.gif_icon);
            } else if (infoImageBeanList.get(i).getHeight() != 0 && infoImageBeanList.get(i).getWidth() != 0 &&
                    infoImageBeanList.get(i).getHeight() >= infoImageBeanList.get(i).getWidth() * 3) {
                // long size
                markViewList.get(i).setVisibility(View.VISIBLE);
                // For example, a width of 300 with a height of 900 passes, since 900 >= 300 * 3,
                // and gets the long-image badge. A height of 899 does not. Either dimension being
                // 0 skips the test entirely.
                markViewList.get(i).setBackgroundResource(R.drawable.long_img_icon);
            } else {
                // none
                markViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

}
