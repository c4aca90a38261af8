/*
 * Binds a list of photo folders into rows that show each folder's name, photo count and cover, and
 * highlights the selected folder. A cover loads straight from a stored thumbnail path. When no
 * path is stored, it loads from a ThumbProvider query whose subscription is kept in
 * mSubscriptions. A row click records the folder as mSelectedFolderInfo before calling the
 * listener, so getSelectedFolderInfo reflects the last click. The adapter does not rebind rows on
 * its own, so a new highlight appears only once rows are bound again, and release cancels pending
 * queries and closes ThumbProvider.
 */
package com.tortatix.esports.ui.post.gallery.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.FileUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.ui.post.gallery.ThumbProvider;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.model.PhotoFolderInfo;
import com.tortatix.esports.ui.post.gallery.model.Thumb;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple;

import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.FolderViewHolder>
{
	private Context mContext;
	private List<PhotoFolderInfo> mFolderList;
	private OnRecyclerItemClickListenerSimple<PhotoFolderInfo> mOnItemClickListener;
	/**
	 * Null until a row click or setSelectedFolderInfo; while null, onBindViewHolder highlights
	 * position 0.
	 */
	private PhotoFolderInfo mSelectedFolderInfo;
	/**
	 * Collects every thumbnail query started in onBindViewHolder so release can cancel them
	 * together.
	 */
	private SubscriptionList mSubscriptions;

	public GalleryFolderAdapter(Context context,
								List<PhotoFolderInfo> folderList,
								OnRecyclerItemClickListenerSimple<PhotoFolderInfo> onItemClickListener)
	{
		this.mContext = context;
		this.mFolderList = folderList;
		this.mOnItemClickListener = onItemClickListener;
		this.mSubscriptions = new SubscriptionList();
	}

	@Override
	public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_gallery_folder_item, parent, false);
		return new FolderViewHolder(view, mOnItemClickListener);
	}

	@Override
	public void onBindViewHolder(FolderViewHolder holder, final int position)
	{
		final PhotoFolderInfo folderInfo = this.mFolderList.get(position);
		holder.name.setText(folderInfo.getName());
		holder.num.setText(String.format(Locale.getDefault(), "%s", folderInfo.getTotalNum()));
		holder.folderInfo = folderInfo;

		// with nothing selected yet, the first folder is shown as selected
		if (folderInfo.equals(mSelectedFolderInfo) || (mSelectedFolderInfo == null && position == 0))
		{
			holder.itemView.setBackgroundResource(R.color.gray_f2);
		}
		else
		{
			holder.itemView.setBackgroundResource(R.drawable.selector_list_alpha_bg);
		}

		final Photo photo = folderInfo.getCover();
		final ImageView cover = holder.cover;
		if (photo != null)
		{
			if (!TextUtils.isEmpty(photo.thumbPath))
			{
				ImageLoader.getUnSafeInstance().loadAvatar(mContext, FileUtil.getFileUrl(photo.thumbPath), cover);
			}
			else
			{
				// No stored thumbnail path, so the Thumb is fetched asynchronously and its image
				// path is loaded into the captured cover view when it arrives.
				Subscription subscription = ThumbProvider.getInstance().safeQuery(photo).subscribe(new Action1<Thumb>() {
					@Override
					public void call(Thumb thumb) {
						ImageLoader.getUnSafeInstance().loadAvatar(mContext, FileUtil.getFileUrl(thumb.realmGet$imagePath()), cover);
					}
				});
				mSubscriptions.add(subscription);
			}
		}
	}

	@Override
	public int getItemCount()
	{
		return mFolderList.size();
	}

	public PhotoFolderInfo getSelectedFolderInfo()
	{
		return mSelectedFolderInfo;
	}

	public void setSelectedFolderInfo(PhotoFolderInfo mSelectedFolderInfo)
	{
		// Only stores the folder; the highlight moves once the caller has the rows bound again.
		this.mSelectedFolderInfo = mSelectedFolderInfo;
	}

	public void release()
	{
		// Cancels every query collected in mSubscriptions, then closes the shared ThumbProvider
		// instance.
		RxUtil.unSubscribe(mSubscriptions);
		ThumbProvider.getInstance().close();
	}

	public class FolderViewHolder extends RecyclerView.ViewHolder
	{
		ImageView cover;
		TextView name;
		TextView num;
		PhotoFolderInfo folderInfo;
		View itemView;

		public FolderViewHolder(View itemView,
								final OnRecyclerItemClickListenerSimple<PhotoFolderInfo> listener)
		{
			super(itemView);
			this.itemView = itemView;
			cover = (ImageView) itemView.findViewById(R.id.img_cover);
			name = (TextView) itemView.findViewById(R.id.tv_folder_name);
			num = (TextView) itemView.findViewById(R.id.tv_folder_num);

			// Without a listener the rows take no clicks, and the selection changes only through
			// setSelectedFolderInfo.
			if (listener != null)
			{
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Reads the folder by adapter position at click time, so it matches the
						// current list order. The selection is set before the listener runs, so
						// the listener can already read it through getSelectedFolderInfo.
						mSelectedFolderInfo = mFolderList.get(getAdapterPosition());
						listener.onItemClick(mSelectedFolderInfo, getAdapterPosition());
					}
				});
			}

		}
	}
}
