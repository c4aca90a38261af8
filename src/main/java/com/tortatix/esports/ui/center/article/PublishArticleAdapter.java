/*
 * Shows the user's published articles in the home-feed view holders. A row tap opens the
 * short-article detail or the long-article web page, depending on the bean type. In delete mode
 * each row shows a checkbox, and the checked positions are kept in a SparseBooleanArray that is
 * sent through RxBus after every change. The bottom like, comment, favor and share buttons show a
 * review-status toast unless the status is "1"; with status "1", only the comment area is wired
 * here, and it opens the detail screen.
 */
package com.tortatix.esports.ui.center.article;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.detail.LongInfoWebViewFragment;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailAct;
import com.tortatix.esports.ui.home.main.adapter.viewholder.InfoBaseViewHolder;

import java.util.List;

public class PublishArticleAdapter extends BaseRecyclerViewAdapter<HomeListBean> {
	private Context mContext;
	private boolean isDeleteMode;
	/**
	 * Keys are adapter positions, and only checked positions are stored, so its size is the number
	 * of selected rows. It is cleared when delete mode ends.
	 */
	private SparseBooleanArray array;

	public PublishArticleAdapter(Context context, List<HomeListBean> listData) {
		super(context, listData);
		mContext = context;
		this.listData = listData;
		array = new SparseBooleanArray();
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final InfoBaseViewHolder viewHolder = (InfoBaseViewHolder) holder;
		viewHolder.setData(listData.get(position));
		viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d("home list adapter", "onClick");
				// The bean is looked up by the bound position when the tap happens; types other
				// than "0" and "1" are ignored.
				HomeListBean bean = listData.get(position);
				if (bean.getType().equals("0")) { // 短文章
					ShortInfoDetailAct.start(mContext, bean);
				} else if (bean.getType().equals("1")) { // 长文章
					Bundle bundle = new Bundle();
					bundle.putString("web_url", bean.getUrl());
					StartActHelper.startAct(mContext, LongInfoWebViewFragment.class.getName(), bundle);
				}
			}
		});

		final CheckBox checkBox = (CheckBox) viewHolder.getItemView().findViewById(R.id.checkbox);
		// The listener is removed before setChecked so that binding a recycled holder does not
		// fire the listener of its previous position and change the array.
		checkBox.setOnCheckedChangeListener(null);
		if (isDeleteMode) { // 如果是删除模式，显示checkbox
			checkBox.setVisibility(View.VISIBLE);
			// SparseBooleanArray.get returns false for missing keys, so unselected rows show
			// unchecked.
			checkBox.setChecked(array.get(position));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						array.put(position, isChecked);
					} else {
						// Deleting instead of storing false keeps only checked positions in the
						// array.
						array.delete(position);
					}
					// The same array instance is sent on every toggle, carrying the full current
					// selection.
					RxBus.getInstance().send(array);
				}
			});
		} else {
			checkBox.setVisibility(View.GONE);
		}
		setBottomListeners(viewHolder, listData.get(position));
	}

	/**
	 * For status "0" the buttons show the checking toast and for "2" the unpassed toast; any other
	 * status other than "1" installs listeners that do nothing.
	 */
	private void setBottomListeners(final InfoBaseViewHolder viewHolder, final HomeListBean bean) {
		if (!"1".equals(bean.getStatus())) {
			viewHolder.getItemView().findViewById(R.id.like_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_checking);
					} else if ("2".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_unpass);
					}
				}
			});
			viewHolder.getItemView().findViewById(R.id.comment_parent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_checking);
					} else if ("2".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_unpass);
					}
				}
			});
			viewHolder.getItemView().findViewById(R.id.favor_parent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_checking);
					} else if ("2".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_unpass);
					}
				}
			});
			viewHolder.getItemView().findViewById(R.id.share_parent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_checking);
					} else if ("2".equals(bean.getStatus())) {
						ToastUtils.getInstance(mContext).showToast(R.string.unable_use_unpass);
					}
				}
			});
		} else {
			viewHolder.getItemView().findViewById(R.id.comment_parent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extra true argument is the only difference from the row-tap call to
					// ShortInfoDetailAct.start.
					ShortInfoDetailAct.start(mContext, bean, true);
				}
			});
		}
	}

	/**
	 * notifyDataSetChanged rebinds every row, so the checkboxes appear or hide at once; leaving
	 * delete mode also drops all selections.
	 */
	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
		notifyDataSetChanged();
		if (!isDeleteMode) {
			if (array != null) {
				array.clear();
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		HomeListBean bean = listData.get(position);
		// The view type comes from the bean through EsportUtils, and onCreateViewHolder uses it to
		// build the matching holder.
		return EsportUtils.getInfoItemViewType(bean);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The cast assumes EsportUtils returns an InfoBaseViewHolder for every view type; each
		// holder is tagged "article_list".
		RecyclerView.ViewHolder viewHolder = EsportUtils.getInfoItemViewHolder(mContext, viewType, parent);
		((InfoBaseViewHolder)viewHolder).setType("article_list");
		return viewHolder;
	}
}
