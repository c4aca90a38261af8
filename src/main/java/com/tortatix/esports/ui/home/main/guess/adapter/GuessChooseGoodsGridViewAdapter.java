/*
 * Grid adapter for the goods a user can stake, with a tick on each good already chosen. It keeps
 * no selection of its own: isSelected scans the static selected list in GuessChooseGoodsFragment
 * by id. A tap asks the listener to add or remove the good and then redraws, so every tick follows
 * the updated list. The listener decides whether an add is allowed.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.home.main.guess.GuessChooseGoodsFragment;
import com.tortatix.esports.ui.home.main.guess.bean.GuessChooseGoodsBean.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 可投注饰品格子。点击切换选中，限额由监听方（onAddClick）检查；选中状态取自 GuessChooseGoodsFragment 的已选列表。
 */
public class GuessChooseGoodsGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        /**
         * Returns whether the good was added. The adapter ignores this value and redraws either
         * way.
         */
        boolean onAddClick(Goods goods);

        void onReduceClick(Goods goods);
    }

    private Context mContext;
    private OnItemClickListener mListener;
    private List<Goods> mList = new ArrayList<>();

    public GuessChooseGoodsGridViewAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<Goods> list) {
        // Keeps the caller's list itself, not a copy. A null becomes an empty list, so getCount
        // returns 0.
        mList = list == null ? new ArrayList<Goods>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSelected(Goods goods) {
        for (Goods item : GuessChooseGoodsFragment.getSelectedGoods()) {
            // Matched by id, not by object identity, so a good fetched again into a new object
            // still shows as selected. A selected item with a null id throws here.
            if (item.getId().equals(goods.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_choose_goods_grid, parent, false);
        }
        final Goods goods = mList.get(position);
        ImageLoader.getInstance(mContext).loadImageToView(mContext, goods.getThumbnail(),
                (ImageView) convertView.findViewById(R.id.thumbnail));
        ((TextView) convertView.findViewById(R.id.name)).setText(goods.getName());
        ((TextView) convertView.findViewById(R.id.price)).setText("$" + goods.getPrice());
        convertView.findViewById(R.id.select_tag).setVisibility(isSelected(goods) ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled cell acts on the good now at this
        // position and not on the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (isSelected(goods)) {
                    mListener.onReduceClick(goods);
                } else {
                    mListener.onAddClick(goods);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
