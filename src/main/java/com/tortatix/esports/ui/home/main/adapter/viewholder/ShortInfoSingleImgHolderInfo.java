/*
 * Binds one home-list news row that shows a single picture. It fills a top strip and a bottom
 * strip through two helper objects, loads the first image's thumbnail into the picture view, and
 * shows the video button only when the item has a video with a non-empty URL. init() caches the
 * four child views once. setData() then runs on every bind, and each of its branches sets
 * visibility both ways, so nothing an earlier item set on a reused row is left behind.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoImageBean;
import com.tortatix.esports.bean.InfoVideoBean;
import com.tortatix.esports.ui.home.main.adapter.BottomLayoutHelper;
import com.tortatix.esports.ui.home.main.adapter.TopLayoutHelper;

import java.util.List;

/**
 * 资讯单图的viewholder
 */
public class ShortInfoSingleImgHolderInfo extends InfoBaseViewHolder {
    private View topView;
    private View bottomView;
    private ImageView imageView;
    private Button videoBtn;

    private TopLayoutHelper topLayoutHelper;
    private BottomLayoutHelper bottomLayoutHelper;

    private Context mContext;

    /**
     * The base constructor stores the row view and then calls init(), which finds the child views.
     */
    public ShortInfoSingleImgHolderInfo(Context context, View view) {
        super(context, view);
        this.mContext = context;
    }

    @Override
    protected void init() {
        topView = itemView.findViewById(R.id.top_layout);
        bottomView = itemView.findViewById(R.id.bottom_layout);
        imageView = (ImageView) itemView.findViewById(R.id.short_info_img);
        videoBtn = (Button) itemView.findViewById(R.id.video_btn);
    }

    @Override
    public void setData(HomeListBean data) {
        // The helpers are built on the first bind only, because the top and bottom views they wrap
        // belong to this holder for its whole life; later binds just push new data into the
        // existing helpers.
        if (topLayoutHelper == null) {
            topLayoutHelper = new TopLayoutHelper(mContext, topView, "info_list");
        }
        if (bottomLayoutHelper == null) {
            bottomLayoutHelper = new BottomLayoutHelper(mContext, bottomView);
        }
        topLayoutHelper.setData(data);
        bottomLayoutHelper.setData(data);

        List<InfoImageBean> imageList = data.getImageList();
        // Only the first image is used, and a null or empty image list hides the picture view so
        // the previous item's image does not stay visible.
        if (imageList != null && imageList.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(mContext).loadImageToViewCenterCrop(mContext, imageList.get(0).getThumbUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        InfoVideoBean infoVideoBean = data.getVideo();
        if (infoVideoBean == null || TextUtils.isEmpty(infoVideoBean.getUrl())) {
            videoBtn.setVisibility(View.GONE);
        } else {
            videoBtn.setVisibility(View.VISIBLE);
        }
    }
}
