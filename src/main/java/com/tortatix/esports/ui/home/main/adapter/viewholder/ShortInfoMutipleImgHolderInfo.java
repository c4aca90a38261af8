/*
 * Binds a feed row whose images are shown in a grid, with a header and a footer filled by helper
 * classes and a video button. The helpers and the grid adapter are created on the first setData()
 * call and reused on later calls, which only pass them the new row's data. The nested
 * GridViewAdapter inflates one cell per image and loads its thumbnail into that cell.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.tools.customview.widget.MaxHeightGridView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoImageBean;
import com.tortatix.esports.bean.InfoVideoBean;
import com.tortatix.esports.ui.home.main.adapter.BottomLayoutHelper;
import com.tortatix.esports.ui.home.main.adapter.TopLayoutHelper;

import java.util.List;

public class ShortInfoMutipleImgHolderInfo extends InfoBaseViewHolder {
    private MaxHeightGridView gridView;
    private Context mContext;
    private View topLayout;
    private View bottomLayout;
    private Button videoBtn;
    private TopLayoutHelper topLayoutHelper;
    private BottomLayoutHelper bottomLayoutHelper;

    /**
     * mContext shadows the base one. The base constructor stores the row view and then calls
     * init(), which finds the child views.
     */
    public ShortInfoMutipleImgHolderInfo(Context context, View itemView) {
        super(context, itemView);
        this.mContext = context;
    }

    @Override
    protected void init() {
        // Only view lookups happen here; setData() builds its helpers from topLayout and
        // bottomLayout, so it needs these fields set first.
        this.topLayout = this.itemView.findViewById(R.id.top_layout);
        this.bottomLayout = this.itemView.findViewById(R.id.bottom_layout);
        this.gridView = (MaxHeightGridView) this.itemView.findViewById(R.id.bet_grid_view);
        this.videoBtn = (Button) this.itemView.findViewById(R.id.video_btn);
    }

    @Override
    public void setData(HomeListBean listBean) {
        GridViewAdapter gridViewAdapter;
        // Each helper is created once per holder and reused, so later binds only hand it the new
        // bean.
        if (this.topLayoutHelper == null) {
            this.topLayoutHelper = new TopLayoutHelper(this.mContext, this.topLayout, "info_list");
        }
        if (this.bottomLayoutHelper == null) {
            this.bottomLayoutHelper = new BottomLayoutHelper(this.mContext, this.bottomLayout);
        }
        this.topLayoutHelper.setData(listBean);
        this.bottomLayoutHelper.setData(listBean);

        // The first bind installs an adapter; later binds cast the installed one back and swap its
        // list, so this grid must only ever carry a GridViewAdapter.
        if (this.gridView.getAdapter() == null) {
            gridViewAdapter = new GridViewAdapter(this.mContext, listBean.getImageList());
            this.gridView.setAdapter(gridViewAdapter);
        } else {
            gridViewAdapter = (GridViewAdapter) this.gridView.getAdapter();
            gridViewAdapter.setList(listBean.getImageList());
        }

        InfoVideoBean video = listBean.getVideo();
        // The button shows only when the row has a video with a non-empty URL; a null video and an
        // empty URL both hide it.
        if (video == null || TextUtils.isEmpty(video.getUrl())) {
            this.videoBtn.setVisibility(View.GONE);
        } else {
            this.videoBtn.setVisibility(View.VISIBLE);
        }
    }

    class GridViewAdapter extends BaseAdapter {
        private Context context;
        private List<InfoImageBean> list;

        public GridViewAdapter(Context context, List<InfoImageBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero cells, which keeps the grid empty instead of failing.
            return this.list == null ? 0 : this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is never reused; the cast below
            // requires the root of home_list_grid_item to be an ImageView.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.home_list_grid_item, parent, false);
            ImageLoader.getInstance(this.context).loadImageToViewCenterCrop(this.context,
                    this.list.get(position).getThumbUrl(), (ImageView) convertView);
            return convertView;
        }

        /**
         * This makes the adapter hold the given list in place of the one it held before.
         */
        public void setList(List<InfoImageBean> list) {
            this.list = list;
            // notifyDataSetChanged makes the grid rebuild its cells from the new list.
            this.notifyDataSetChanged();
        }


    }
}
