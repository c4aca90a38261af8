/*
 * Binds a long-article feed row: the base binding fills the header, footer and content, then this
 * class adds the title, an optional video button and a single lead image with a GIF or long-image
 * marker. Views are looked up in the constructor, after the base init has already run. Clicks on
 * the image view go to the inherited onClick, which opens the gallery at index 0.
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
import com.tortatix.esports.bean.InfoVideoBean;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.widget.CustomTextView;

import java.util.List;

public class LongInfoViewHolderInfo extends InfoBaseViewHolder {
    private Context mContext;
    public View itemView;

    private TextView title;

    private CustomTextView content;

    private TextView videoBtn;

    private ImageView imageView;

    private ImageView markView;

    /**
     * The base constructor has already run init() by this point, so the base content field and
     * this CustomTextView refer to the same info_content view. mContext and itemView hide the
     * inherited fields and hold the same values.
     */
    public LongInfoViewHolderInfo(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        this.itemView = itemView;
        title = (TextView) itemView.findViewById(R.id.info_title);
        content = (CustomTextView) itemView.findViewById(R.id.info_content);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        markView = (ImageView) itemView.findViewById(R.id.mark1_icon);
        videoBtn = (TextView) itemView.findViewById(R.id.video_btn);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setData(final HomeListBean listBean) {
        super.setData(listBean);
        title.setText(listBean.getTitle());

        //设置视频
        final InfoVideoBean infoVideoBean = listBean.getVideo();
        // Both branches set visibility because recycled holders keep the state of the item bound
        // before.
        if (null != infoVideoBean && !TextUtils.isEmpty(infoVideoBean.getUrl())) {
            videoBtn.setText(TextUtils.isEmpty(infoVideoBean.getSource()) ? mContext.getString(R
                    .string.other_video_tip) : infoVideoBean.getSource());
            videoBtn.setVisibility(View.VISIBLE);
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.start(mContext, infoVideoBean.getUrl());
                }
            });
        } else {
            videoBtn.setVisibility(View.GONE);
        }

        List<InfoImageBean> infoImageBean = listBean.getImageList();
        if (null != infoImageBean &&
                infoImageBean.size() > 0) {
            InfoImageBean image = infoImageBean.get(0);
            // The image is shown only when a thumbnail URL exists. The long-image check after
            // loading overrides the GIF marker, so a 300x1000 GIF shows the long-image icon.
            if (!TextUtils.isEmpty(image.getThumbUrl())) {
                // 类型1为GIF图片
                if (1 == image.getType()) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setBackgroundResource(R.drawable.gif_icon);
                } else {
                    markView.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.VISIBLE);
                final boolean isLongImage = ImageSizeUtil.getInstance(mContext)
                        .listItemImage(mContext, imageView,
                                infoImageBean.get(0));
                if (isLongImage) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setBackgroundResource(R.drawable.long_img_icon);
                }
            } else {
                // Hiding both views here and in the branch below stops a recycled row from showing
                // the previous item's image.
                imageView.setVisibility(View.GONE);
                markView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);
        }
    }

}
