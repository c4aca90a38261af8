/*
 * Computes on-screen pixel sizes for feed images and applies them to ImageViews before the
 * thumbnail is loaded. One shared instance, built from the first context passed to getInstance,
 * reads the horizontal margins, the gap between images and the screen width once. Every grid size
 * is derived from those values and cached in its own two-element {width, height} array on first
 * request. Single images go through getImageSize, then listItemImage or detailImage set the view's
 * layout params and pass the same size to ImageLoader.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.InfoImageBean;

public class ImageSizeUtil {
    /**
     * This is the width threshold used by getImageSize. Widths at or above it are scaled straight
     * to the content width; smaller ones are first passed through GetPixelByDIP.
     */
    public static final int THUMB_MAX_WIDTH = 346;
    public static final float CROP_IMAGE_RATE = 1.5F;
    /**
     * An image whose computed height is at least three times its width counts as long: 300x900
     * qualifies, while 300x899 does not.
     */
    public static final int LONG_IMAGE_RATE = 3;

    /**
     * Created by the first getInstance call and reused afterwards; contexts passed to later
     * getInstance calls are ignored.
     */
    private static ImageSizeUtil mInstance;

    private int leftMargin;

    private int rightMargin;

    private int imageMargin;

    private int screenWidth;

    private int[] image1Size;

    private int[] image4Size;

    private int[] image5BigSize;

    private int[] image5SmallSize;

    private int[] image6BigSize;

    private int[] image6SmallSize;

    private int[] image7BigSize;

    private int[] image7MiddleSize;

    private int[] image7SmallSize;

    private int[] image8BigSize;

    private int[] image8SmallSize;

    private int[] image9Size;

    private Context context;

    /**
     * Holds the content width (screen minus both margins), which also caps either dimension. A
     * value of 0 means it has not been computed yet.
     */
    public int maxImageWidthOrHeight;

    public ImageSizeUtil(Context context) {
        // Keeps the application context so the long-lived singleton holds no Activity; the
        // resource reads below still use the passed context.
        this.context = context.getApplicationContext();
        leftMargin = (int) context.getResources().getDimension(R.dimen.layout_horizontal_margin);
        rightMargin = (int) context.getResources().getDimension(R.dimen.layout_horizontal_margin);
        imageMargin = (int) context.getResources().getDimension(R.dimen.info_list_img_margin);
        // Read once; the max width and every cached grid size derive from this value and are never
        // recomputed.
        screenWidth = LayoutUtil.getScreenWidth(context);
    }

    public static ImageSizeUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageSizeUtil(context);
        }
        return mInstance;
    }

    /**
     * Fits one image inside a max-by-max square, then enforces the minimum width. With max 1000,
     * 2000x1000 becomes 1000x500, and 400x1600 becomes 250x1000. If the minimum width were 300,
     * that image is widened to 300x1200, and the last step cuts its height back to 1000, giving up
     * the aspect ratio to stay in bounds.
     */
    public int[] getSizeFor1Image(Context context, int imageWeight, int imageHeight) {
        int width = imageWeight;
        int height = imageHeight;
        int maxImageWidthOrHeight = getMaxImageWidthOrHeight();
        // 单图宽度大于最大宽度时：
        // 宽度按最大宽度适配图片大小
        // 高度等比例缩放
        if (width > maxImageWidthOrHeight) {
            height = height * maxImageWidthOrHeight / width;
            width = maxImageWidthOrHeight;
        }
        // 单图高度大于最大高度时：
        // 高度按最大高度适配图片大小
        // 宽度等比例缩放
        if (height > maxImageWidthOrHeight) {
            width = width * maxImageWidthOrHeight / height;
            height = maxImageWidthOrHeight;
        }
        // 单图小于最小宽度等比例放大
        int minWidth = (int) context.getResources().getDimension(R.dimen.single_img_min_width);
        if (width < minWidth) {
            height = height * minWidth / width;
            width = minWidth;
        }

        height = Math.min(height, maxImageWidthOrHeight);

        return new int[]{width, height};

    }

    /**
     * Lays out two columns with one gap. With screen 1080, margins of 40 each and gap 10, the tile
     * is (1080 - 80 - 10) / 2 = 495 square.
     */
    public int[] getSizeFor4Images() {
        if (image4Size == null) {
            image4Size = new int[2];
            int size = (screenWidth - leftMargin - rightMargin - imageMargin) / 2;
            image4Size[0] = size;
            image4Size[1] = size;
        }
        return image4Size;
    }

    public int[] getBigSizeFor5Images() {
        if (image5BigSize == null) {
            image5BigSize = new int[2];
            //5张大图大小 大图占用半个屏幕
            int size = (screenWidth - leftMargin - rightMargin - imageMargin) / 2;
            image5BigSize[0] = size;
            image5BigSize[1] = size;
        }
        return image5BigSize;
    }

    /**
     * Lays out three columns with two gaps; with the same numbers the tile is (1080 - 80 - 20) / 3
     * = 326.
     */
    public int[] getSmallSizeFor5Images() {
        if (image5SmallSize == null) {
            image5SmallSize = new int[2];
            //5张小图大小 3个图之间的间距为2个空隙 + 3个图图片的宽度
            int size = (screenWidth - leftMargin - rightMargin - imageMargin * 2) / 3;
            image5SmallSize[0] = size;
            image5SmallSize[1] = size;
        }
        return image5SmallSize;
    }

    /**
     * The big tile fills what is left of the row beside one small column and one gap: 1000 - 10 -
     * 326 = 664. The small size is fetched first on every call so it is cached before the big size
     * depends on it.
     */
    public int[] getBigSizeFor6Images() {
        int[] smallSize = getSmallSizeFor6Images();
        if (image6BigSize == null) {
            image6BigSize = new int[2];
            //6张大图大小 大图占用控制距离为1个图片空隙+1张小图的宽度剩余空间
            int size = screenWidth - leftMargin - rightMargin - imageMargin - smallSize[0];
            image6BigSize[0] = size;
            image6BigSize[1] = size;
        }
        return image6BigSize;
    }

    public int[] getSmallSizeFor6Images() {
        if (image6SmallSize == null) {
            image6SmallSize = new int[2];
            //6张小图大小控制 3个图之间的间距为2个空隙 + 3个图图片的宽度
            int size = (screenWidth - leftMargin - rightMargin - imageMargin * 2) / 3;
            image6SmallSize[0] = size;
            image6SmallSize[1] = size;
        }
        return image6SmallSize;
    }

    /**
     * Four small columns with three gaps give (1080 - 80 - 30) / 4 = 242, so the big tile is 1000
     * - 242 - 10 = 748. Once the big size is cached, later calls skip the small-size lookup.
     */
    public int[] getBigSizeFor7Images() {
        if (image7BigSize == null) {
            final int[] smallSize = getSmallSizeFor7Images();

            image7BigSize = new int[2];
            //7张大图大小 大图剩余部分空间为图片间距距离 + 一张小图的宽度
            int size = screenWidth - leftMargin - rightMargin - smallSize[0] - imageMargin;
            image7BigSize[0] = size;
            image7BigSize[1] = size;
        }
        return image7BigSize;
    }

    public int[] getSmallSizeFor7Images() {
        if (image7SmallSize == null) {
            image7SmallSize = new int[2];
            //7张小图大小控制 4个图之间的间距为3个空隙 + 4个图图片的宽度
            int size = (screenWidth - leftMargin - rightMargin - imageMargin * 3) / 4;
            image7SmallSize[0] = size;
            image7SmallSize[1] = size;
        }
        return image7SmallSize;
    }

    /**
     * Uses the same three-column formula as the five- and six-image small tiles, cached
     * separately.
     */
    public int[] getMiddleSizeFor7Images() {
        if (image7MiddleSize == null) {
            image7MiddleSize = new int[2];
            //7张中图大小控制 3个图之间的间距为2个空隙 + 3个图图片的宽度
            int size = (screenWidth - leftMargin - rightMargin - imageMargin * 2) / 3;
            image7MiddleSize[0] = size;
            image7MiddleSize[1] = size;
        }
        return image7MiddleSize;
    }

    /**
     * Uses the same arithmetic as the seven-image layout, kept in its own cache.
     */
    public int[] getBigSizeFor8Images() {
        if (image8BigSize == null) {
            final int[] smallSize = getSmallSizeFor8Images();

            image8BigSize = new int[2];
            //8张大图大小 大图剩余部分空间为图片间距距离 + 一张小图的宽度
            int size = screenWidth - leftMargin - rightMargin - smallSize[0] - imageMargin;
            image8BigSize[0] = size;
            image8BigSize[1] = size;
        }
        return image8BigSize;
    }

    public int[] getSmallSizeFor8Images() {
        if (image8SmallSize == null) {
            image8SmallSize = new int[2];
            //8张小图大小控制 4个图之间的间距为3个空隙 + 4个图图片的宽度
            int size = (screenWidth - leftMargin - rightMargin - imageMargin * 3) / 4;
            image8SmallSize[0] = size;
            image8SmallSize[1] = size;
        }
        return image8SmallSize;
    }

    public int[] getSizeFor9Images() {
        if (image9Size == null) {
            image9Size = new int[2];
            int size = (screenWidth - leftMargin - rightMargin - imageMargin * 2) / 3;
            image9Size[0] = size;
            image9Size[1] = size;
        }
        return image9Size;
    }

    public int getMaxImageWidthOrHeight() {
        if (maxImageWidthOrHeight == 0) {
            maxImageWidthOrHeight = screenWidth - leftMargin - rightMargin;
        }
        return maxImageWidthOrHeight;
    }

    /**
     * Sizes the view with getImageSize, caps a long image to the max height so only its top shows,
     * writes the layout params and loads the thumbnail at that size with top cropping. It returns
     * whether the image was long so callers can show a marker. The view must already carry layout
     * params from its parent.
     */
    public boolean listItemImage(Context context, ImageView itemImage, InfoImageBean imageBean) {
        boolean isLongImage = false;
        itemImage.setVisibility(View.VISIBLE);

        int maxImageWidthOrHeight = ImageSizeUtil.getInstance(context).getMaxImageWidthOrHeight();

        int[] size = getImageSize(context, imageBean.getWidth(), imageBean.getHeight());
        int width = size[0];
        int height = size[1];
        // For example, 300x1000 gives 1000 >= 900, so the height is cut to max while the width
        // stays 300.
        if (height >= width * LONG_IMAGE_RATE) {
            isLongImage = true;
            height = maxImageWidthOrHeight;
        }

        ViewGroup.LayoutParams lp = itemImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        itemImage.setLayoutParams(lp);

        // 显示图片
        ImageLoader.getInstance(context).loadImageToViewCropTop(context, imageBean.getThumbUrl
                (), itemImage, width, height);
        return isLongImage;
    }

    /**
     * Returns {width, height}, and a zero width or height yields a max-by-max square. Widths of
     * 346 or more scale to the max width, so 692x400 with max 1000 gives 1000x578. Narrower images
     * go through GetPixelByDIP and are shrunk only if the result is wider than max; no height cap
     * is applied here.
     */
    public int[] getImageSize(Context context, int width, int height) {
        int maxImageWidthOrHeight = ImageSizeUtil.getInstance(context).getMaxImageWidthOrHeight();
        if (0 == width || 0 == height) {
            return new int[]{maxImageWidthOrHeight, maxImageWidthOrHeight};
        }
        // 图片不小于THUMB_MAX_WIDTH将按照最大尺寸进行等比例缩放显示
        if (width >= THUMB_MAX_WIDTH) {
            height = height * maxImageWidthOrHeight / width;
            width = maxImageWidthOrHeight;
        } else {
            // 像素适配
            width = LayoutUtil.GetPixelByDIP(context, width);
            height = LayoutUtil.GetPixelByDIP(context, height);

            if (width > maxImageWidthOrHeight) {
                height = height * maxImageWidthOrHeight / width;
                width = maxImageWidthOrHeight;
            }
        }
        return new int[]{width, height};
    }

    /**
     * Does the same sizing and loading as listItemImage but without the long-image cap. The cast
     * needs the view's parent to supply FrameLayout params; any other type throws
     * ClassCastException.
     */
    public void detailImage(Context context, ImageView itemImage, InfoImageBean imageBean) {

        int[] size = getImageSize(context, imageBean.getWidth(), imageBean.getHeight());

        int width = size[0];
        int height = size[1];

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        itemImage.setLayoutParams(lp);

        // 显示图片
        ImageLoader.getInstance(context).loadImageToViewCropTop(context, imageBean.getThumbUrl
                (), itemImage, width, height);
    }
}
