/*
 * Lays out a photo grid whose first cell is a camera entry, followed by one cell per photo, so
 * adapter position p shows mPhotoList index p - 1. Each photo cell loads its thumbnail from a
 * stored path or from a ThumbProvider query held on its holder. It shows a check icon only when
 * GalleryConfig is in multi-select mode. Thumb clicks are throttled and reported to
 * OnPhotoItemClickListener as a camera click or a photo click with its list index. Check clicks
 * add or remove the photo in GalleryConfig and report the outcome through the same listener.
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
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.post.gallery.GalleryConfig;
import com.tortatix.esports.ui.post.gallery.ThumbProvider;
import com.tortatix.esports.ui.post.gallery.model.Photo;
import com.tortatix.esports.ui.post.gallery.model.Thumb;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<GalleryPhotoAdapter.PhotoViewHolder>
{
	private static final String TAG = GalleryPhotoAdapter.class.getSimpleName();

	private static final int ITEM_CAMERA = 1;
	private static final int ITEM_PHOTO = 2;
	private Context mContext;
	private GalleryConfig mGalleryConfig;
	/**
	 * Read once at construction, so cell height does not follow later changes in screen width.
	 */
	private int mScreenWidth;
	private OnPhotoItemClickListener mOnPhotoItemClickListener;
	private List<Photo> mPhotoList;
	private SubscriptionList mSubscriptions;

	public GalleryPhotoAdapter(Context context,
							   List<Photo> photoList,
							   OnPhotoItemClickListener onPhotoItemClickListener)
	{
		this.mContext = context;
		this.mPhotoList = photoList;
		this.mOnPhotoItemClickListener = onPhotoItemClickListener;
		this.mGalleryConfig = GalleryConfig.getInstance();
		this.mScreenWidth = LayoutUtil.getScreenWidth(mContext);
		this.mSubscriptions = new SubscriptionList();
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(mContext).inflate(viewType == ITEM_PHOTO ? R.layout.layout_gallery_photo_item : R.layout.layout_gallery_camera_item, parent, false);
		setItemHeight(view);
		return new PhotoViewHolder(view);
	}

	private void setItemHeight(View itemView)
	{
		// Height is a third of the screen width minus 56 dp. With a 1080 px screen and 168 px
		// returned for 56 dp, it is (1080 - 168) / 3 = 304 px, and every cell, camera included,
		// gets it.
		int height = (mScreenWidth - LayoutUtil.GetPixelByDIP(mContext, 56.0F)) / 3;
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position)
	{
		int viewType = getItemViewType(position);
		if (viewType == ITEM_PHOTO)
		{
			// Shifts by one because position 0 is the camera cell: position 3 binds mPhotoList
			// index 2. The camera cell needs no binding.
			onBindImgViewHolder(holder, position - 1);
		}
	}

	private void onBindImgViewHolder(PhotoViewHolder holder, final int position)
	{
		final ImageView imageView = holder.thumb;
		final Photo photoInfo = mPhotoList.get(position);
		final Context context = imageView.getContext();
		if (photoInfo != null)
		{
			// Cancels the query from this holder's previous binding, so a late thumbnail for an
			// old photo cannot land in the recycled view.
			RxUtil.unSubscribe(holder.subscription);

			if (!TextUtils.isEmpty(photoInfo.thumbPath))
			{
				ImageLoader.getInstance(context).loadCenterCropImageForce(context, FileUtil.getFileUrl(photoInfo.thumbPath), imageView, R.color.gray_e2);
			}
			else
			{
				// Kept on the holder, so the next bind of that holder can cancel this query;
				// errors are only logged.
				holder.subscription = ThumbProvider.getInstance().safeQuery(photoInfo).subscribe(new Subscriber<Thumb>() {
					@Override
					public void onCompleted()
					{

					}

					@Override
					public void onError(Throwable e)
					{
						LogUtils.e(TAG, e);
					}

					@Override
					public void onNext(Thumb thumb)
					{
						// The result can arrive after the view's context has ended, so the image
						// is loaded only when PwrdUtil.isContextValid accepts that context.
						if (PwrdUtil.isContextValid(context))
						{
							ImageLoader.getInstance(context).loadCenterCropImageForce(context, FileUtil.getFileUrl(thumb.realmGet$imagePath()), imageView, R.color.gray_e2);
						}
					}
				});
			}
			setCheckIcon(holder.check, photoInfo);
		}
	}

	private void setCheckIcon(ImageView checkIcon, Photo photo)
	{
		// In single-select mode the check icon is hidden and no selection state is drawn.
		if (!mGalleryConfig.isMultiSelect())
		{
			checkIcon.setVisibility(View.GONE);
			return;
		}

		checkIcon.setVisibility(View.VISIBLE);
		// Selection is looked up by photoPath, the same key onClickCheckIcon uses to add and
		// remove entries.
		checkIcon.setImageResource(mGalleryConfig.containPhoto(photo.photoPath) ?
				R.drawable.ic_gallery_select_hit : R.drawable.ic_gallery_select_normal);
	}

	// the first item is the camera entry, photos follow it
	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? ITEM_CAMERA : ITEM_PHOTO;
	}

	@Override
	public int getItemCount()
	{
		// One more than the photo count, for the camera cell at position 0.
		return PwrdUtil.getCollectionSize(mPhotoList) + 1;
	}

	public void release()
	{
		// Cancels anything in mSubscriptions and closes the shared ThumbProvider; queries held on
		// holders are cancelled only when that holder is bound again.
		RxUtil.unSubscribe(mSubscriptions);
		ThumbProvider.getInstance().close();
	}

	public void setPhotos(List<Photo> photos)
	{
		// Keeps the caller's list object itself, then rebinds every cell.
		this.mPhotoList = photos;
		notifyDataSetChanged();
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView thumb;
		public ImageView check;
		public ImageView shadow;
		public Subscription subscription;

		public PhotoViewHolder(View itemView)
		{
			super(itemView);
			thumb = (ImageView) itemView.findViewById(R.id.img);
			check = (ImageView) itemView.findViewById(R.id.icon);
			shadow = (ImageView) itemView.findViewById(R.id.shadow);

			if (check != null)
			{
				check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						onClickCheckIcon();
					}
				});
			}

			// throttleFirst passes the first click and drops any others within the next 500 ms, so
			// a quick double tap is reported once.
			RxView.clicks(thumb).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
				@Override
				public void call(Void aVoid)
				{
					if (mOnPhotoItemClickListener == null)
					{
						return;
					}
					// Layout position 0 is the camera cell; any other position maps to photo index
					// pos - 1 for performPhotoClick.
					int pos = getLayoutPosition();
					if (pos == 0)
					{
						mOnPhotoItemClickListener.performCameraClick(PhotoViewHolder.this);
					}
					else
					{
						mOnPhotoItemClickListener.performPhotoClick(PhotoViewHolder.this, pos - 1);
					}
				}
			});
		}

		private void onClickCheckIcon()
		{
			int pos = getLayoutPosition();
			// Converts to a photo index: the camera cell gives -1, and any index below zero is
			// ignored.
			pos--;
			if (pos < 0)
			{
				return;
			}
			Photo photo = mPhotoList.get(pos);
			// An already selected photo is removed and its icon reset; this path reports
			// onCheckPhoto but never calls doValidPhoto.
			if (mGalleryConfig.containPhoto(photo.photoPath))
			{
				mGalleryConfig.removePhoto(photo.photoPath);
				check.setImageResource(R.drawable.ic_gallery_select_normal);
				if (mOnPhotoItemClickListener != null)
				{
					mOnPhotoItemClickListener.onCheckPhoto();
				}
			}
			else
			{
				String msg = null;
				// A photo is added only when GalleryConfig allows another selection and ValidPhoto
				// returns no message; otherwise that message, or else the limit hint, is passed on.
				if (mGalleryConfig.canSelectPhoto(photo) && TextUtils.isEmpty(msg = PhotoUtils.ValidPhoto(mContext, photo)))
				{
					mGalleryConfig.addPhoto(photo);
					check.setImageResource(R.drawable.ic_gallery_select_hit);
					if (mOnPhotoItemClickListener != null)
					{
						mOnPhotoItemClickListener.onCheckPhoto();
					}
				}
				else
				{
					if (TextUtils.isEmpty(msg))
					{
						// Reached with msg still null when canSelectPhoto refuses, because the
						// short-circuit && then skips ValidPhoto.
						msg = String.format(Locale.getDefault(), mContext.getString(R.string.hint_limit_select_num), mGalleryConfig.getMaxNum());
					}
				}
				// Also called after a successful add, then with the empty result of ValidPhoto;
				// after a refusal it gets the validation message or the limit hint.
				if (mOnPhotoItemClickListener != null)
				{
					mOnPhotoItemClickListener.doValidPhoto(msg);
				}
			}
		}
	}

	/**
	 * Callbacks from grid cells: camera and photo taps, the message after each attempted check,
	 * and each add or removal in the selection.
	 */
	public interface OnPhotoItemClickListener
	{
		public void performCameraClick(PhotoViewHolder holder);

		public void performPhotoClick(PhotoViewHolder holder, int position);

		public void doValidPhoto(String msg);

		public void onCheckPhoto();
	}
}
