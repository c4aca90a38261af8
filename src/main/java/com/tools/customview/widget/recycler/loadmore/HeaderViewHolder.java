/*
 * Base holder for adapters shown behind leading header rows: subclasses report the header count
 * and call getAjustAdapterPosition rather than getAdapterPosition to index their own data.
 */
package com.tools.customview.widget.recycler.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 放在带头部的列表（如 LoadPreAndMoreRecyclerView）中的 ViewHolder，
 * 可换算出在自己 adapter 中的位置
 */
public abstract class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 列表在 adapter 数据之前插入的头部条数
     */
    public abstract int getHeaderSize();

    /**
     * 去掉头部后的位置，即在自己 adapter 中的位置；未绑定时为 NO_POSITION
     */
    public int getAjustAdapterPosition() {
        int pos = getAdapterPosition();
        // With one header, the holder at list position 3 maps to data position 2.
        return pos == RecyclerView.NO_POSITION ? pos : pos - getHeaderSize();
    }
}
