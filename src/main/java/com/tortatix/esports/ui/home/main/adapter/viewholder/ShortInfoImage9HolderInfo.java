/*
 * Binds a feed row that shows nine equal thumbnails, each with a mark icon for animated or very
 * tall images. init() gathers the nine tiles and nine marks into parallel lists with matching
 * indexes, gives every tile the single nine-image size from ImageSizeUtil, and routes tile clicks
 * to the holder. setData() matches the bean's images to the tiles by index, loading each thumbnail
 * and setting or hiding its mark.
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

public class ShortInfoImage9HolderInfo extends InfoBaseViewHolder {
    private TextView content;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView9;
    /**
     * Tiles in display order, matched by index to the bean's image list.
     */
    private List<ImageView> imageViewList;
    private ImageView markView1;
    private ImageView markView2;
    private ImageView markView3;
    private ImageView markView4;
    private ImageView markView5;
    private ImageView markView6;
    private ImageView markView7;
    private ImageView markView8;
    private ImageView markView9;
    /**
     * Same order as imageViewList, so mark i sits with tile i.
     */
    private List<ImageView> markViewList;

    public ShortInfoImage9HolderInfo(Context context, View itemView) {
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
        imageView8 = (ImageView) itemView.findViewById(R.id.image8);
        imageView9 = (ImageView) itemView.findViewById(R.id.image9);
        markView1 = (ImageView) itemView.findViewById(R.id.mark1_icon);
        markView2 = (ImageView) itemView.findViewById(R.id.mark2_icon);
        markView3 = (ImageView) itemView.findViewById(R.id.mark3_icon);
        markView4 = (ImageView) itemView.findViewById(R.id.mark4_icon);
        markView5 = (ImageView) itemView.findViewById(R.id.mark5_icon);
        markView6 = (ImageView) itemView.findViewById(R.id.mark6_icon);
        markView7 = (ImageView) itemView.findViewById(R.id.mark7_icon);
        markView8 = (ImageView) itemView.findViewById(R.id.mark8_icon);
        markView9 = (ImageView) itemView.findViewById(R.id.mark9_icon);
        imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);
        imageViewList.add(imageView4);
        imageViewList.add(imageView5);
        imageViewList.add(imageView6);
        imageViewList.add(imageView7);
        imageViewList.add(imageView8);
        imageViewList.add(imageView9);
        markViewList = new ArrayList<>();
        markViewList.add(markView1);
        markViewList.add(markView2);
        markViewList.add(markView3);
        markViewList.add(markView4);
        markViewList.add(markView5);
        markViewList.add(markView6);
        markViewList.add(markView7);
        markViewList.add(markView8);
        markViewList.add(markView9);

        // Sizing and listener setup share one loop because all nine tiles take the same size.
        for (int i = 0; i < imageViewList.size(); i++) {
            resetLayoutParams(imageViewList.get(i));
            imageViewList.get(i).setOnClickListener(this);
        }
    }

    /**
     * Requires the tile's parent to be a RelativeLayout so the cast succeeds; applies size[0] as
     * the width and size[1] as the height.
     */
    private void resetLayoutParams(ImageView image) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image
                .getLayoutParams();
        int[] size = ImageSizeUtil.getInstance(mContext).getSizeFor9Images();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        image.setLayoutParams(layoutParams);
    }


    @Override
    public void setData(HomeListBean listBean) {
        super.setData(listBean);
        List<InfoImageBean> imageBeanList = listBean.getImageList();

        // The bean list may hold at most nine images, or imageViewList.get(i) throws; tiles beyond
        // the list's length are left as they were.
        for (int i = 0; i < imageBeanList.size(); i++) {
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext,
                    imageBeanList.get(i).getThumbUrl(), imageViewList.get(i));
            // Type 1 takes precedence, so an image of type 1 always gets the animated mark
            // whatever its shape.
            if (1 == imageBeanList.get(i).getType()) {
                markViewList.get(i).setVisibility(View.VISIBLE);
                markViewList.get(i).setBackgroundResource(R.drawable.gif_icon);
            } else if (imageBeanList.get(i).getHeight() != 0
                    && imageBeanList.get(i).getWidth() != 0
                    && imageBeanList.get(i).getHeight() >= imageBeanList.get(i).getWidth() * 3) {
                // Tall case: height must reach three times width with both sides non-zero, so 100
                // by 300 shows the mark and 100 by 299 hides it; the zero checks keep a 0 by 0
                // size out.
                markViewList.get(i).setVisibility(View.VISIBLE);
                markViewList.get(i).setBackgroundResource(R.drawable.long_img_icon);
            } else {
                // Hiding the mark explicitly clears one left on this tile by a previous bind.
                markViewList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
