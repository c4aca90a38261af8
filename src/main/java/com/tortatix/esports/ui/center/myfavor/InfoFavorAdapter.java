/*
 * Shows a user's favorited info items in a RecyclerView and lets them be unfavorited in place.
 * getItemViewType and onCreateViewHolder both defer to EsportUtils, so the type computed for an
 * item picks the holder that onBindViewHolder then fills. Each bound row opens a detail screen
 * chosen by the item's type, and unchecking its favor box removes the item from the list and
 * reports the new count through RemoveCallback.
 */
package com.tortatix.esports.ui.center.myfavor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.detail.LongInfoDetailAct;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailAct;
import com.tortatix.esports.ui.home.main.adapter.viewholder.InfoBaseViewHolder;

import java.util.List;

public class InfoFavorAdapter extends BaseRecyclerViewAdapter<HomeListBean> {

    private Context mContext;

    private RemoveCallback removeCallback;

    /**
     * Called after each removal with the number of items left; a list of 3 reports 2 once one box
     * is unchecked.
     */
    interface RemoveCallback {
        void removeCallback(int count);
    }

    public InfoFavorAdapter(Context context, List<HomeListBean> listData) {
        super(context, listData);
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        viewHolder = EsportUtils.getInfoItemViewHolder(mContext, viewType, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds only while every holder that EsportUtils builds for these view types
        // extends InfoBaseViewHolder.
        final InfoBaseViewHolder viewHolder = (InfoBaseViewHolder) holder;
        final HomeListBean bean = listData.get(position);
        viewHolder.setData(bean);
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("home list adapter", "onClick");
                // Type "0" opens the short detail screen and "1" the long one loaded from the
                // item's URL; any other type hands the URL to EsportUtils to start whatever screen
                // it resolves.
                if (bean.getType().equals("0")) {
                    ShortInfoDetailAct.start(mContext, bean);
                } else if (bean.getType().equals("1")) {
                    LongInfoDetailAct.start(mContext, bean.getUrl(), bean);
                } else {
                    EsportUtils.uriStartAct(mContext, bean.getUrl());
                }
            }
        });
        View commentView = viewHolder.getItemView().findViewById(R.id.comment_parent);
        // Not every item layout has a comment area, so this listener is attached only when one
        // exists. It opens the same detail screens with the extra true flag, but here any type
        // other than "1" goes to the short screen.
        if (commentView != null) {
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(bean.getType())) {
                        LongInfoDetailAct.start(mContext, bean.getUrl(), bean, true);
                    } else {
                        ShortInfoDetailAct.start(mContext, bean, true);
                    }
                }
            });
        }
        CheckBox favorCB = (CheckBox) viewHolder.getItemView().findViewById(R.id.favor_btn);

        favorCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking acts, and re-checking does nothing. remove(Object) drops the
                // first element equal to bean, and the whole list is redrawn because the positions
                // after it shift.
                if (!isChecked) {
                    listData.remove(bean);
                    notifyDataSetChanged();
                    if(removeCallback != null) {
                        removeCallback.removeCallback(listData.size());
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        HomeListBean bean = listData.get(position);
        return EsportUtils.getInfoItemViewType(bean);
    }

    public void setRemoveCallback(RemoveCallback callback) {
        removeCallback = callback;
    }

}
