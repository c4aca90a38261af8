/*
 * Binds a feed item that shows one image with a corner badge. After the base binding, setData
 * reads only the first entry of the bean's image list. It collapses the image and badge when that
 * entry is absent or has no thumbnail URL. Otherwise ImageSizeUtil sizes and loads the image,
 * using the detail layout or the list layout depending on the inherited type value.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoImageBean;

import java.util.List;

/**
 * 1张图的快讯
 */
public class ShortInfoImage1HolderInfo extends InfoBaseViewHolder {

    private TextView content;
    private ImageView imageView;
    /**
     * Corner badge over the image: it shows the GIF icon or the long-image icon, or it is hidden.
     */
    private ImageView markView;

    public ShortInfoImage1HolderInfo(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void init() {
        super.init();
        imageView = (ImageView) itemView.findViewById(R.id.image1);
        content = (TextView) itemView.findViewById(R.id.info_content);
        markView = (ImageView) itemView.findViewById(R.id.mark_icon);
        // Taps on the image go to this holder's own click handling.
        imageView.setOnClickListener(this);
    }

    @Override
    public void setData(HomeListBean bean) {
        super.setData(bean);
        // ImageSizeUtil is fetched once per bind and reused for whichever sizing branch runs
        // below.
        ImageSizeUtil sizeUtil = ImageSizeUtil.getInstance(mContext);
        List<InfoImageBean> imageList = bean.getImageList();
        if (imageList != null && imageList.size() > 0) {
            InfoImageBean infoImageBean = imageList.get(0);
            // 加载图片
            if (!TextUtils.isEmpty(infoImageBean.getThumbUrl())) {
                imageView.setVisibility(View.VISIBLE);
                // Type 1 gets the GIF badge, and any other type hides it at this point. The list
                // branch further down may still turn the badge back on.
                if (1 == infoImageBean.getType()) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setBackgroundResource(R.drawable.gif_icon);
                } else {
                    markView.setVisibility(View.GONE);
                }
                if ("info_detail".equals(type)) {
                    sizeUtil.detailImage(mContext, imageView, infoImageBean);
                } else {
                    // When listItemImage returns true, the long-image badge replaces whatever was
                    // set above. A type-1 image that it flags therefore ends with the long icon,
                    // not the GIF icon. In detail mode no such override happens.
                    if (sizeUtil.listItemImage(mContext, imageView, infoImageBean)) {
                        markView.setVisibility(View.VISIBLE);
                        markView.setBackgroundResource(R.drawable.long_img_icon);
                    }
                }
            } else {
                // An empty thumbnail URL hides both views, so neither keeps what an earlier bind
                // showed.
                imageView.setVisibility(View.GONE);
                markView.setVisibility(View.GONE);
            }
        } else {
            // A null or empty image list collapses the same two views.
            imageView.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);
        }
    }

}
