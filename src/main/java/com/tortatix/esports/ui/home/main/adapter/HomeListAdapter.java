/*
 * Adapter for the home news list, whose item layouts and holders come from EsportUtils.
 * getItemViewType maps each bean to a view type, onCreateViewHolder builds the holder for that
 * type, and onBindViewHolder fills it through InfoBaseViewHolder.setData and attaches click
 * handlers. Item taps open a detail screen chosen by the bean's type. Comment taps open the same
 * detail screen with an extra true argument.
 */
package com.tortatix.esports.ui.home.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.detail.LongInfoDetailAct;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailAct;
import com.tortatix.esports.ui.home.main.adapter.viewholder.InfoBaseViewHolder;

import java.util.List;

public class HomeListAdapter extends BaseRecyclerViewAdapter<HomeListBean> {
    private Context mContext;

    public HomeListAdapter(Context context, List<HomeListBean> listData) {
        super(context, listData);
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType passed in is the value getItemViewType returned for some position, so
        // EsportUtils must map every type it produces to a holder.
        RecyclerView.ViewHolder viewHolder = EsportUtils.getInfoItemViewHolder(mContext, viewType, parent);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast requires every holder from getInfoItemViewHolder to be an InfoBaseViewHolder.
        InfoBaseViewHolder viewHolder = (InfoBaseViewHolder)holder;
        final HomeListBean bean = listData.get(position);
        viewHolder.setData(bean);

        // 点击事件响应
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" opens the short detail and "1" the long detail with the item URL. Any
                // other type hands the URL to uriStartAct.
                LogUtils.d("home list adapter", "onClick");
                if(bean.getType().equals("0")){
                    ShortInfoDetailAct.start(mContext, bean);
                }else if(bean.getType().equals("1")){
                    LongInfoDetailAct.start(mContext, bean.getUrl(), bean);
                }else{
                    EsportUtils.uriStartAct(mContext,bean.getUrl());
                }
            }
        });

        // 评论计数监听事件
        View commentBtn = viewHolder.getItemView().findViewById(R.id.comment_parent);
        // Some item layouts have no comment_parent, so the lookup can return null and the listener
        // is skipped.
        if(commentBtn != null)
            commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type "1" opens the long detail. Every other type, including those
                    // routed by URL on an item tap, opens the short detail here.
                    if ("1".equals(bean.getType())) {
                        LongInfoDetailAct.start(mContext, bean.getUrl(), bean, true);
                    } else {
                        ShortInfoDetailAct.start(mContext, bean, true);
                    }
                }
            });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is recomputed from the bean on each call. No value is cached per position.
        final HomeListBean bean = listData.get(position);
        int viewType = EsportUtils.getInfoItemViewType(bean);

        return viewType;
    }
}
