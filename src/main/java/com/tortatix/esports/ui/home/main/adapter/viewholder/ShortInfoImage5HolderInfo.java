/*
 * Binds a feed item with five images arranged as two large and three small, each with its own
 * corner badge. init fetches all ten views and groups the images and badges into two index-aligned
 * lists. It then gives the first two images the big five-image size and the remaining three the
 * small five-image size from ImageSizeUtil, and makes this holder their click listener. setData
 * walks the bean's image list by index. It loads each thumbnail center-cropped into the image at
 * that position and sets the badge at the same position from the entry's type or proportions.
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

public class ShortInfoImage5HolderInfo extends InfoBaseViewHolder {
    private TextView content;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;

    private ImageView markView1;
    private ImageView markView2;
    private ImageView markView3;
    private ImageView markView4;
    private ImageView markView5;

    /**
     * Aligned index by index with imageViewList, so badge i always sits over image i.
     */
    private List<ImageView> markViewList;
    private List<ImageView> imageViewList;

    public ShortInfoImage5HolderInfo(Context context, View itemView) {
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
        imageView5 = (ImageView) itemView.findViewById(R.id.image5);

        markView1 = (ImageView) itemView.findViewById(R.id.mark1_icon);
        markView2 = (ImageView) itemView.findViewById(R.id.mark2_icon);
        markView3 = (ImageView) itemView.findViewById(R.id.mark3_icon);
        markView4 = (ImageView) itemView.findViewById(R.id.mark4_icon);
        markView5 = (ImageView) itemView.findViewById(R.id.mark5_icon);

        markViewList = new ArrayList<>();
        markViewList.add(markView1);
        markViewList.add(markView2);
        markViewList.add(markView3);
        markViewList.add(markView4);
        markViewList.add(markView5);

        // The order here fixes which entry lands in which slot: entries 0 and 1 fill the two large
        // images, and entries 2 to 4 fill the small ones.
        imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);
        imageViewList.add(imageView4);
        imageViewList.add(imageView5);

        // Sizing is fixed at setup: image1 and image2 take the big size and image3 to image5 the
        // small size, whatever data is bound later.
        resetBigLayoutParams(imageView1);
        resetBigLayoutParams(imageView2);
        resetSmallLayoutParams(imageView3);
        resetSmallLayoutParams(imageView4);
        resetSmallLayoutParams(imageView5);

        // Taps on each of the five images go to this holder's own click handling.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
    }

    /**
     * 重置5个图的大图
     *
     * @param imageView
     */
    private void resetBigLayoutParams(ImageView imageView) {
        // The image's parent must be a RelativeLayout for this cast to work.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int[] imageSizes = ImageSizeUtil.getInstance(mContext).getBigSizeFor5Images();
        // getBigSizeFor5Images returns the width at index 0 and the height at index 1.
        layoutParams1.width = imageSizes[0];
        layoutParams1.height = imageSizes[1];
        imageView.setLayoutParams(layoutParams1);
    }

    /**
     * 重置5个图的小图
     *
     * @param imageView
     */
    private void resetSmallLayoutParams(ImageView imageView) {
        // Same cast as in resetBigLayoutParams; it applies to the three small images.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int[] imageSizes = ImageSizeUtil.getInstance(mContext).getSmallSizeFor5Images();
        // The small-size array uses the same layout: width first, then height.
        layoutParams1.width = imageSizes[0];
        layoutParams1.height = imageSizes[1];
        imageView.setLayoutParams(layoutParams1);
    }

    @Override
    public void setData(HomeListBean bean) {
        super.setData(bean);
        List<InfoImageBean> infoImageBeanList = bean.getImageList();
        // Each list position selects the view and badge at that index. The bean's list must hold
        // at most five entries, the size of both view lists.
        for (int i = 0; i < infoImageBeanList.size(); i++) {
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext, infoImageBeanList.get(i).getThumbUrl(), imageViewList.get(i));
            // gif or large
            if (1 == infoImageBeanList.get(i).getType()) {
                // gif
                markViewList.get(i).setVisibility(View.VISIBLE);
                // A type of 1 is checked first and gives the GIF badge even for a tall image.
                markViewList.get(i).setBackgroundResource(R.drawable.gif_icon);
            } else if (infoImageBeanList.get(i).getHeight() != 0 && infoImageBeanList.get(i).getWidth() != 0 &&
                    infoImageBeanList.get(i).getHeight() >= infoImageBeanList.get(i).getWidth() * 3) {
                // long size
                markViewList.get(i).setVisibility(View.VISIBLE);
                // With width 100 and height 300 the test passes, since 300 >= 100 * 3, so the
                // long-image badge appears. Height 299 gives no badge. A 0 in either dimension
                // skips the ratio check.
                markViewList.get(i).setBackgroundResource(R.drawable.long_img_icon);
            } else {
                // none
                markViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

}
