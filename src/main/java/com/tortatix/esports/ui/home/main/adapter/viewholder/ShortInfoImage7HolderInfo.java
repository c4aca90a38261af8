/*
 * Binds a feed row that shows seven thumbnails: one large tile, three small tiles and three middle
 * tiles, each with a corner mark for animated or very tall images. init() looks up the tile and
 * mark views once and keeps them in two parallel lists that share the same index. It then resizes
 * the tiles using ImageSizeUtil's seven-image sizes and sends their clicks to this holder.
 * setData() walks the bean's image list by index, loading each thumbnail into the tile at that
 * position and choosing the tile's mark.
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

public class ShortInfoImage7HolderInfo extends InfoBaseViewHolder {
    private TextView content;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    /**
     * Tiles in display order; position i here matches position i of the bean's image list in
     * setData().
     */
    private List<ImageView> imageViewList;
    private ImageView markView1;
    private ImageView markView2;
    private ImageView markView3;
    private ImageView markView4;
    private ImageView markView5;
    private ImageView markView6;
    private ImageView markView7;
    /**
     * Mark icons in the same order as imageViewList, so index i marks tile i.
     */
    private List<ImageView> markViewList;

    public ShortInfoImage7HolderInfo(Context context, View itemView) {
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
        imageView6 = (ImageView) itemView.findViewById(R.id.image6);
        imageView7 = (ImageView) itemView.findViewById(R.id.image7);
        markView1 = (ImageView) itemView.findViewById(R.id.mark1_icon);
        markView2 = (ImageView) itemView.findViewById(R.id.mark2_icon);
        markView3 = (ImageView) itemView.findViewById(R.id.mark3_icon);
        markView4 = (ImageView) itemView.findViewById(R.id.mark4_icon);
        markView5 = (ImageView) itemView.findViewById(R.id.mark5_icon);
        markView6 = (ImageView) itemView.findViewById(R.id.mark6_icon);
        markView7 = (ImageView) itemView.findViewById(R.id.mark7_icon);
        markViewList = new ArrayList<>();
        markViewList.add(markView1);
        markViewList.add(markView2);
        markViewList.add(markView3);
        markViewList.add(markView4);
        markViewList.add(markView5);
        markViewList.add(markView6);
        markViewList.add(markView7);
        imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);
        imageViewList.add(imageView4);
        imageViewList.add(imageView5);
        imageViewList.add(imageView6);
        imageViewList.add(imageView7);
        // The cast requires each tile's parent to be a RelativeLayout, or it throws
        // ClassCastException; size[0] is taken as the width and size[1] as the height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView1
                .getLayoutParams();
        int[] size = ImageSizeUtil.getInstance(mContext).getBigSizeFor7Images();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        imageView1.setLayoutParams(layoutParams);
        // Tiles two to four take the small size and tiles five to seven the middle size, so the
        // layout's arrangement of tiles has to match this split.
        resetSmallLayoutParams(imageView2);
        resetSmallLayoutParams(imageView3);
        resetSmallLayoutParams(imageView4);
        resetMiddleLayoutParams(imageView5);
        resetMiddleLayoutParams(imageView6);
        resetMiddleLayoutParams(imageView7);

        // Passing this means the holder itself receives every tile click.
        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setOnClickListener(this);
        }
    }

    /**
     * Writes the shared middle size into the view's existing params; the setLayoutParams call is
     * what makes the view lay out again at the new size.
     */
    private void resetMiddleLayoutParams(ImageView image) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image
                .getLayoutParams();
        int[] size = ImageSizeUtil.getInstance(mContext).getMiddleSizeFor7Images();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        image.setLayoutParams(layoutParams);
    }


    private void resetSmallLayoutParams(ImageView image) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image
                .getLayoutParams();
        int[] size = ImageSizeUtil.getInstance(mContext).getSmallSizeFor7Images();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        image.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(HomeListBean listBean) {
        super.setData(listBean);
        List<InfoImageBean> imageBeanList = listBean.getImageList();

        // The loop runs to the bean list's size, so the list must hold at most seven entries or
        // imageViewList.get(i) throws. Tiles past the end of the list are not touched by this call
        // and keep whatever they showed before.
        for (int i = 0; i < imageBeanList.size(); i++) {
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext,
                    imageBeanList.get(i).getThumbUrl(), imageViewList.get(i));
            // Type 1 is checked first, so an image of type 1 gets the animated mark even when it
            // is also very tall.
            if (1 == imageBeanList.get(i).getType()) {
                markViewList.get(i).setVisibility(View.VISIBLE);
                markViewList.get(i).setBackgroundResource(R.drawable.gif_icon);
            } else if (imageBeanList.get(i).getHeight() != 0
                    && imageBeanList.get(i).getWidth() != 0
                    && imageBeanList.get(i).getHeight() >= imageBeanList.get(i).getWidth() * 3) {
                // Reached when height >= 3 * width and both sides are non-zero: width 200 with
                // height 600 lands here, while height 599 falls to the hidden case. Without the
                // zero checks, a 0 by 0 image would pass because 0 >= 0.
                markViewList.get(i).setVisibility(View.VISIBLE);
                markViewList.get(i).setBackgroundResource(R.drawable.long_img_icon);
            } else {
                // Hiding the mark explicitly clears any mark that an earlier setData call on this
                // holder left on this tile.
                markViewList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
