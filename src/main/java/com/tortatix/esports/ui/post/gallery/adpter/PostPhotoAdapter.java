/*
 * Shows the photos chosen for a post in a grid, followed by an add cell while fewer than
 * GalleryConfig's maximum are chosen. The adapter works on its own list, filled from the
 * constructor argument and refilled by setPhotos. Tapping a photo opens GalleryPreviewActivity at
 * that position, and tapping its check icon removes it from both GalleryConfig and the local list.
 * Tapping the add cell opens the multi-photo gallery through TakePicUtil. Thumbnails come from a
 * stored path or from ThumbProvider queries collected in mSubscriptions, which release cancels.
 */
package com.tortatix.esports.ui.post.gallery.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.utils.FileUtil;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TakePicUtil;
import com.tortatix.esports.ui.post.gallery.GalleryConfig;
import com.tortatix.esports.ui.post.gallery.ThumbProvider;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.model.Thumb;
import com.tortatix.esports.ui.post.gallery.view.GalleryPreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class PostPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private static final int ITEM_ADD = 1;
	private static final int ITEM_PHOTO = 2;
	private Context mContext;
	private GalleryConfig mGalleryConfig;
	private int mScreenWidth;
	/**
	 * Filled with the caller's elements through addAll, so removals in delete leave the caller's
	 * list unchanged.
	 */
	private List<Photo> mPhotoList = new ArrayList<>();
	private SubscriptionList mSubscriptions;

	public PostPhotoAdapter(Context context, List<Photo> photos)
	{
		this.mContext = context;
		this.mGalleryConfig = GalleryConfig.getInstance();
		this.mPhotoList.addAll(photos);
		this.mScreenWidth = LayoutUtil.getScreenWidth(mContext);
		this.mSubscriptions = new SubscriptionList();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(mContext).inflate(viewType == ITEM_ADD ? R.layout.layout_post_add_item : R.layout.layout_post_photo_item, parent, false);
		setItemHeight(view);
		return viewType == ITEM_ADD ? new AddViewHolder(view) : new PhotoViewHolder(view);
	}

	private void setItemHeight(View itemView)
	{
		// Same sizing as the gallery grid: a third of the width left after 56 dp, used as each
		// cell's height.
		int height = (mScreenWidth - LayoutUtil.GetPixelByDIP(mContext, 56.0F)) / 3;
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		int viewType = getItemViewType(position);
		if (viewType == ITEM_PHOTO)
		{
			// Photos start at position 0 here; the add cell, when present, is last and needs no
			// binding.
			onBindImgViewHolder((PhotoViewHolder) holder, position);
		}
	}

	private void onBindImgViewHolder(PhotoViewHolder holder, final int position)
	{
		final ImageView imageView = holder.thumb;
		final Photo photoInfo = mPhotoList.get(position);
		if (photoInfo != null)
		{
			if (!TextUtils.isEmpty(photoInfo.thumbPath))
			{
				ImageLoader.getInstance(mContext).loadCenterCropImageForce(mContext, FileUtil.getFileUrl(photoInfo.thumbPath), imageView, R.color.gray_e2);
			}
			else
			{
				Subscription subscription = ThumbProvider.getInstance().safeQuery(photoInfo).subscribe(new Action1<Thumb>() {
					@Override
					public void call(Thumb thumb)
					{
						ImageLoader.getInstance(mContext).loadCenterCropImageForce(mContext, FileUtil.getFileUrl(thumb.realmGet$imagePath()), imageView, R.color.gray_e2);
					}
				});
				mSubscriptions.add(subscription);
			}
		}
	}

	// the add item trails the photos while the limit is not reached
	@Override
	public int getItemViewType(int position)
	{
		// With a maximum of 9 and 4 photos, getItemCount is 5 and position 4 is the add cell. With
		// 9 photos the count is 9 and every position is a photo.
		return position == getItemCount() - 1 && PwrdUtil.getCollectionSize(mPhotoList) < mGalleryConfig.getMaxNum() ? ITEM_ADD : ITEM_PHOTO;
	}

	@Override
	public int getItemCount()
	{
		int size = PwrdUtil.getCollectionSize(mPhotoList);
		if (size < mGalleryConfig.getMaxNum())
		{
			// Room remains, so one slot is added for the add cell.
			size++;
		}
		return size;
	}

	public void release()
	{
		// Cancels every thumbnail query collected during binding.
		RxUtil.unSubscribe(mSubscriptions);
	}

	public void setPhotos(List<Photo> photos)
	{
		mPhotoList.clear();
		mPhotoList.addAll(photos);
		notifyDataSetChanged();
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView thumb;
		public ImageView check;

		public PhotoViewHolder(View itemView)
		{
			super(itemView);
			thumb = (ImageView) itemView.findViewById(R.id.img);
			check = (ImageView) itemView.findViewById(R.id.icon);

			if (check != null)
			{
				check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						delete();
					}
				});
			}

			RxView.clicks(thumb).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
				@Override
				public void call(Void aVoid)
				{
					// Passes this cell's adapter position, which equals its index in mPhotoList
					// because the add cell can only be last.
					mContext.startActivity(GalleryPreviewActivity.getStartIntent(mContext, -1, getAdapterPosition(), false));
				}
			});

		}

		private void delete()
		{
			int position = getAdapterPosition();
			// A click can arrive while no adapter position is available, for example while the
			// holder is being removed.
			if (position == RecyclerView.NO_POSITION)
			{
				return;
			}
			Photo photo = mPhotoList.get(position);
			// The photo is dropped only if GalleryConfig still lists its path; otherwise the click
			// changes nothing.
			if (mGalleryConfig.containPhoto(photo.photoPath))
			{
				mGalleryConfig.removePhoto(photo.photoPath);
				mPhotoList.remove(photo);
				// A full rebind makes the add cell reappear once the count drops below the
				// maximum.
				notifyDataSetChanged();
			}
		}
	}

	public class AddViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView thumb;

		public AddViewHolder(View itemView)
		{
			super(itemView);
			thumb = (ImageView) itemView.findViewById(R.id.img);
			RxView.clicks(thumb).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
				@Override
				public void call(Void aVoid)
				{
					// The add cell exists only while under the limit, so this runs only when more
					// photos may still be chosen.
					TakePicUtil.openMultiGallery(mContext);
				}
			});
		}
	}
}
