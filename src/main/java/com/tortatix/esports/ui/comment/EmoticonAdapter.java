/*
 * Fills a grid with a fixed 28 cells of emoticons. Cells whose position is within the list load
 * that bean's image from the smiley assets and report the bean through the callback. Cell 27 is a
 * delete key when the list is shorter, and any other cells are hidden. The callback is read at
 * click time, so it may be set after the cells are bound.
 */
package com.tortatix.esports.ui.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.EmoticonBean;

import java.util.List;

/**
 * 表情列表适配器
 */

public class EmoticonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EmoticonBean> list;
    private InputDialog.EmoticonClickCallback itemListener;// 表情item单击事件

    public EmoticonAdapter(Context context, List<EmoticonBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new Holder(inflater.inflate(R.layout.express_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Visibility is reset on every bind because holders are recycled, and a cell hidden
        // earlier may be reused for a visible position.
        final ImageView imageView = ((Holder) holder).getImageView();
        imageView.setVisibility(View.VISIBLE);

        // Checked first, so with 28 or more emoticons, position 27 shows an emoticon instead of
        // the delete key.
        if (position < list.size()) {// 有数据
            // 显示表情
            ImageLoader.getInstance(context).loadImageToView(context, "file:///android_asset/smiley/"
                    + list.get(position).getImage(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.clickCallback(list.get(position));
                    }
                }
            });
        }
        else {
            if (position == 27) {
                imageView.setImageResource(R.drawable.emoticon_delete_drawable);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.deleteCallback();
                        }
                    }
                });
            }
            else {
                // Empty cells between the last emoticon and the delete key are hidden with GONE.
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 28;// 固定28个位置（最后一个为删除按钮）
    }

    /**
     * item单击事件
     */
    public void setItemClickListener(InputDialog.EmoticonClickCallback itemClickListener) {
        itemListener = itemClickListener;
    }

    /**
     * getImageView looks the view up on each call rather than caching it in the holder.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        public ImageView getImageView() {
            return (ImageView) itemView.findViewById(R.id.express_img);
        }
    }
}
