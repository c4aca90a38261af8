/*
 * Binds an ad-style feed row: a header handled by TopLayoutHelper, the item's content and title as
 * text, and the first image of its list sized through ImageSizeUtil. init() runs from the base
 * constructor and replaces the base lookups, so only this class's four views are resolved. setData
 * is likewise overridden and never runs the base binding. Tapping the image reaches the inherited
 * onClick, which opens the image gallery at index 0.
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
import com.tortatix.esports.ui.home.main.adapter.TopLayoutHelper;

import java.util.List;

public class AdViewHolderInfo extends InfoBaseViewHolder{
    /**
     * This field hides the inherited one of the same name. setData creates it once per holder and
     * reuses it on every rebind.
     */
    private TopLayoutHelper topLayoutHelper;

    private ImageView adImage;

    private TextView content;

    private View topView;

    private TextView category;

    public AdViewHolderInfo(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void init() {
        topView = itemView.findViewById(R.id.top_layout);
        content = (TextView) itemView.findViewById(R.id.ad_text);
        adImage = (ImageView) itemView.findViewById(R.id.ad_image);
        category = (TextView) itemView.findViewById(R.id.ad_category);
        adImage.setOnClickListener(this);
    }

    @Override
    public void setData(HomeListBean homeListBean) {
        listBean = homeListBean;
        if (null == topLayoutHelper) {
            topLayoutHelper = new TopLayoutHelper(mContext, topView, "info_list");
        }
        topLayoutHelper.setData(homeListBean);
        content.setText(homeListBean.getContent());
        category.setText(homeListBean.getTitle());
        List<InfoImageBean> infoImageBean = homeListBean.getImageList();
        if (null != infoImageBean &&
                infoImageBean.size() > 0) {
            InfoImageBean image = infoImageBean.get(0);
            if (!TextUtils.isEmpty(image.getUrl())) {
                adImage.setVisibility(View.VISIBLE);
                ImageSizeUtil.getInstance(mContext).listItemImage(mContext, adImage,
                        infoImageBean.get(0));
            }
        } else {
            adImage.setVisibility(View.GONE);
        }
    }
}
