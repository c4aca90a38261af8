/*
 * Generic RecyclerView adapter base that holds a context and a backing list. It counts items,
 * treating a null list as empty, and appends more data followed by a full refresh.
 */
package com.tortatix.esports.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
       public Context mContext;


    protected List<T> listData;

    public BaseRecyclerViewAdapter(Context context, List<T> listData) {
        this.mContext=context;
        this.listData=listData;
    }

    /**
     * Adds to the list passed to the constructor in place and then refreshes every row; a null
     * list throws instead of being created.
     */
    public void addMoreListData(List<T> moreData){
        if(listData==null){
            throw new NullPointerException("list data is null");
        }
        listData.addAll(moreData);
        notifyDataSetChanged();
    }

    public List getListData() {
        return listData;
    }

    @Override
    public int getItemCount() {
        return listData==null?0:listData.size();
    }



}
