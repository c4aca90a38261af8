/*
 * Adapter for a grid of staked goods, each shown as a square thumbnail with a dollar price to two
 * decimals. The constructor fixes the cell size once from the screen width. For cells to fit, the
 * grid needs COLUMN_COUNT columns, and spaceWidth has to match the grid's padding and gaps.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投注/奖励饰品格子，每行 COLUMN_COUNT 个正方形图片加价格。spaceWidth 为一行中非格子部分（边距、间隔等）的像素宽。
 */
public class GuessGridViewAdapter extends BaseAdapter {
    private static final int COLUMN_COUNT = 4;

    private Context mContext;
    private int mItemSize;
    private List<GuessDetailMyBetBean.MyBet.Bet> mList = new ArrayList<>();

    public GuessGridViewAdapter(Context context, int spaceWidth) {
        mContext = context;
        // Integer division truncates. A 1080 px screen with 60 px of spacing gives (1080 - 60) / 4
        // = 255 px per cell.
        mItemSize = (LayoutUtil.getScreenWidth(context) - spaceWidth) / COLUMN_COUNT;
    }

    public void setData(List<GuessDetailMyBetBean.MyBet.Bet> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_goods_grid, parent, false);
            // Sized only when a cell is inflated; recycled cells already carry the size.
            View image = convertView.findViewById(R.id.thumbnail);
            image.getLayoutParams().width = mItemSize;
            image.getLayoutParams().height = mItemSize;
        }
        // The price below is formatted with the default locale, so 3.5 shows as 3.50, or as 3,50
        // where a comma is the decimal mark.
        GuessDetailMyBetBean.MyBet.Bet bet = mList.get(position);
        ImageLoader.getInstance(mContext).loadImageToView(mContext, bet.getThumbnail(),
                (ImageView) convertView.findViewById(R.id.thumbnail));
        ((TextView) convertView.findViewById(R.id.price)).setText("$" + String.format("%.2f", bet.getPrice()));
        return convertView;
    }
}
