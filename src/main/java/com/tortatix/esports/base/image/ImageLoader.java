/*
 * Wraps Glide behind a single shared instance that loads URLs into ImageViews in several shapes:
 * plain, center-cropped, top-cropped, circle-cropped, or forced to bitmap or GIF decoding. Most
 * loaders first ask SettingManager whether images are enabled. When images are off, they set the
 * fallback resource on the view and start no request. Placeholder and error resources live in
 * shared fields that setDefaultOptions fills at construction and setOptions can replace. The same
 * instance also clears Glide caches, downloads a URL into Glide's cache file and copies a file
 * into the gallery, using its stored application context.
 */
package com.tortatix.esports.base.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tools.utils.FileUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;

/**
 *
 * 基于glide的图片加载工具，支持各种缩放策略加载图片，也支持配置默认图
 */
public class ImageLoader {
	public static final String TAG = "ImageLoader";

	/**
	 * Shared by init, getInstance and getUnSafeInstance. init always replaces it, getInstance
	 * creates it only when absent, and recycle sets it back to null.
	 */
	private static ImageLoader mInstance;

	/**
	 * Used only by the first two loadAvatar overloads; setOptions does not change it.
	 */
	private int avatarPlaceHolderResId;
	private int placeHolderResId;
	private int errorResId;
	/**
	 * Application context, so keeping it in the shared instance does not hold on to an Activity.
	 * Used where no context is passed in, such as the cache clearers, saveImage and the
	 * context-less loaders.
	 */
	private Context mContext;

	/**
	 * Selector for the type argument of loadImageToView: 0 decodes as a bitmap, and any other
	 * value, not only GIF_TYPE, takes the GIF path.
	 */
	public static final int IMAGE_TYPE = 0;
	public static final int GIF_TYPE = 1;

	/**
	 * Replaces any existing instance unconditionally, so calling it again discards placeholder
	 * changes made through setOptions.
	 */
	public static void init(Context context) {
		mInstance = new ImageLoader(context);
	}

	private ImageLoader(Context context) {
		this.mContext = context.getApplicationContext();
		setDefaultOptions();
	}

	/**
	 * Creates the instance from the given context only when none exists; once one exists it is
	 * returned as is and the argument is ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (mInstance == null) {
			synchronized (ImageLoader.class) {
				if (mInstance == null)
					mInstance = new ImageLoader(context);
			}
		}
		return mInstance;
	}

	/**
	 * Never creates the instance, so init or getInstance must have run first; after recycle it
	 * throws until one of them runs again.
	 */
	public static ImageLoader getUnSafeInstance() {
		if(mInstance == null){
			throw new NullPointerException("please first init in application\uff01\uff01\uff01");
		}
		return mInstance;
	}

	/**
	 * 设置默认点位图
	 * 
	 * @param placeHolderResId
	 * @param errorResId
	 */
	public void setOptions(int placeHolderResId, int errorResId) {
		// Changes the defaults of the general loaders only; avatar loading keeps its own
		// placeholder.
		this.placeHolderResId = placeHolderResId;
		this.errorResId = errorResId;
	}

	/**
	 * 建立通用默认图，一般建议只用默认图设置即可
	 */
	public void setDefaultOptions() {
		// Placeholder and error share one drawable, so a failed load looks the same as a pending
		// one.
		this.placeHolderResId = R.drawable.default_image;
		this.errorResId = R.drawable.default_image;
		this.avatarPlaceHolderResId = R.drawable.home_no_avatar_icon;
	}

	/**
	 * 显示人员头像的地方，一般都是圆形头像，因此特殊加载
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public void loadAvatar(Context context, String url, ImageView imageView) {
		// Ignores the show-image setting, so avatars load even when images are turned off. The
		// circle transform runs on the decoded bitmap before it reaches the view.
		Glide.with(context)
				.load(url)
				.crossFade()
				.bitmapTransform(new CropCircleTransformation(context))
				.placeholder(this.avatarPlaceHolderResId)
				.error(this.avatarPlaceHolderResId).into(imageView);
	}

	/**
	 * 显示人员头像的地方，一般都是圆形头像，因此特殊加载
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public void loadAvatar(Context context, String url, ImageView imageView,int width,int height) {
		// override makes Glide decode at width by height before the circle crop, instead of at the
		// view's measured size.
		Glide.with(context)
				.load(url)
				.crossFade()
				.bitmapTransform(new CropCircleTransformation(context))
				.placeholder(this.avatarPlaceHolderResId)
				.error(this.avatarPlaceHolderResId)
				.override(width,height)
				.into(imageView);
	}
	/**
	 * 显示人员头像的地方，一般都是圆形头像，因此特殊加载
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public void loadAvatar(Context context, String url,int placeHolderResId,
			ImageView imageView) {
		// Uses the caller's resource for both placeholder and error instead of the shared avatar
		// field.
		Glide.with(context)
				.load(url)
				.crossFade()
				.bitmapTransform(new CropCircleTransformation(context))
				.placeholder(placeHolderResId)
				.error(placeHolderResId)
				.into(imageView);
	}

	/**
	 * 使用应用的mainContext作为提交到mainLoop，在activity destroy的时候不被中断，这种可能导致内存泄漏<p/>
	 *
	 * @param url
	 * @param imageView
	 */
	public void loadImageToView(String url, final ImageView imageView) {
		// Uses the stored application context instead of one tied to an Activity, so the request
		// follows the application lifecycle; despite the name, it center-crops.
		loadImageToViewCenterCrop(mContext, url, imageView);
	}

	public void loadImageToView(Context context, String url,
			final ImageView imageView) {
		// When images are disabled, no request is made and the general placeholder stays as the
		// final image.
		if(SettingManager.getInstance(context).isShowImage())
			Glide.with(context).load(url).crossFade()
					.placeholder(placeHolderResId).error(errorResId)
					.into(imageView);
		else
			imageView.setImageResource(placeHolderResId);
	}

    public void loadImageToView(Context context, String url,
                                final ImageView imageView,int type) {
        // Defaults to the general placeholder and does not force loading, so the show-image
        // setting still applies.
        loadImageToView(context,url,imageView,placeHolderResId,type,false);
    }


    /**
     *   图片是否显示根据设置来的，如果 forceLoad =true,则不会根据设置来显示图片
     * @param context
     * @param url
     * @param imageView
     * @param defaultResId
     * @param type
     * @param forceLoad
     */
	public void loadImageToView(Context context, String url,
			final ImageView imageView, int defaultResId,int type,boolean forceLoad) {
		// forceLoad skips the setting check entirely; with it false, this behaves like the other
		// gated loaders.
		if(forceLoad || SettingManager.getInstance(context).isShowImage()){
            DrawableTypeRequest<String> req = Glide.with(context).load(url);
            // The bitmap path has no cross-fade, and a GIF URL shows as a still frame here; the
            // else branch keeps the animation.
            if(type == IMAGE_TYPE){
                req.asBitmap()
                        .placeholder(defaultResId).error(defaultResId)
                        .into(imageView);
            }else{
                req.asGif().crossFade()
                        .placeholder(defaultResId).error(defaultResId)
                        .into(imageView);
            }
        }else{
            imageView.setImageResource(defaultResId);
        }
	}

	/**
	 * 使用imageView原来的实例assicatedConext，当activity已经destroy的时候，就不会提交到主线层处理
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public void loadImageToViewCenterCrop(Context context, String url, final ImageView imageView) {
		LogUtils.d("zhenwei", "img url = " + url);
		if(SettingManager.getInstance(context).isShowImage())
			Glide.with(context).load(url).crossFade()
					.centerCrop()
					.placeholder(placeHolderResId).error(errorResId)
					.into(imageView);
		else imageView.setImageResource(placeHolderResId);

	}

	/**
	 * 使用imageView原来的实例assicatedConext，当activity已经destroy的时候，就不会提交到主线层处理
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param width 与高度比固定
	 * @param height 与宽度比固定
	 */
	public void loadImageToViewCenterCrop(Context context, String url,
			final ImageView imageView,int width,int height) {
		// The first else pairs with the size check and the last else with the settings check. With
		// images on and a zero or negative size, it falls back to the unsized center crop, which
		// checks the setting again; with images off, the placeholder is set.
		if(SettingManager.getInstance(context).isShowImage())
		if(width > 0 && height > 0)
			Glide.with(context).load(url).crossFade()
					.centerCrop().override(width,height)
					.placeholder(placeHolderResId).error(errorResId)
					.into(imageView);
		else {
			LogUtils.i(TAG,"width or heiht is zero!!!");
			loadImageToViewCenterCrop(context,url,imageView);
		}
		else imageView.setImageResource(placeHolderResId);
	}
	
	/**
	 * 图裁中，对图片进行宽度和高度等比裁剪，在让imageView设置为实际大小
	 * 使用imageView原来的实例assicatedConext，当activity已经destroy的时候，就不会提交到主线层处理
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param defaultResId
	 */
	public void loadCenterCropImage(Context context, String url, final ImageView imageView,int defaultResId) {
		if(SettingManager.getInstance(context).isShowImage())
			if(TextUtils.isEmpty(url)){
				// An empty or null URL skips Glide and shows the default directly, so no
				// placeholder-to-error transition happens.
				imageView.setImageResource(defaultResId);
			}else{
				Glide.with(context).load(url).crossFade()
						.centerCrop()
						.placeholder(defaultResId).error(defaultResId)
						.into(imageView);
			}
		else imageView.setImageResource(defaultResId);
	}

	public void loadCenterCropImageCircle(String url,final ImageView imageView,int defaultResId){
		// Application-context variant, so the request is not bound to the lifecycle of any
		// Activity that owns imageView.
		loadCenterCropImageCircle(mContext, url, imageView, defaultResId);
	}
	
	/**
	 * 使用imageView原来的实例assicatedConext，当activity已经destroy的时候，就不会提交到主线层处理
	 *
	 * @param context
	 * @param url
	 * @param imageView
	 * @param defaultResId
	 */
	public void loadCenterCropImageCircle(Context context, String url, final ImageView imageView,int defaultResId) {
		if(SettingManager.getInstance(context).isShowImage())
			if(TextUtils.isEmpty(url)){
				imageView.setImageResource(defaultResId);
			}else{
				Glide.with(context).load(url).crossFade()
						.bitmapTransform(new CropCircleTransformation(context))
						.placeholder(defaultResId).error(defaultResId)
						.into(imageView);
			}
		else imageView.setImageResource(defaultResId);
	}

    public void loadCenterCropImageForce(Context context, String url, final ImageView imageView,int defaultResId) {
        // Same as loadCenterCropImage with a non-empty URL, but without the show-image check or
        // the empty-URL shortcut.
        Glide.with(context).load(url).crossFade()
                .centerCrop()
                .placeholder(defaultResId).error(defaultResId)
                .into(imageView);
    }

	
	/**
	 * 图裁中，对图片进行宽度和高度等比裁剪，在让imageView设置为实际大小
	 * 使用imageView原来的实例assicatedConext，当activity已经destroy的时候，就不会提交到主线层处理
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param width 与高度比
	 * @param height 与宽度比
	 */
	public void loadImageToViewCropTop(Context context, String url,
								   final ImageView imageView,int width,int height) {
		// Same else pairing as the sized center-crop loader. CropTransformation crops to exactly
		// width by height and keeps the top edge; sizes that are not positive fall back to the
		// unsized center crop.
		if(SettingManager.getInstance(context).isShowImage())
		if(width > 0 && height > 0)
			Glide.with(context).load(url)
					.bitmapTransform(new CropTransformation(context, width, height, CropTransformation.CropType.TOP))
					.crossFade().placeholder(placeHolderResId).error(errorResId)
					.into(imageView);
		else {
			LogUtils.i(TAG,"width or heiht is zero!!!");
			loadImageToViewCenterCrop(context,url,imageView);
		}
		else imageView.setImageResource(placeHolderResId);
	}

	/**
	 * 显示头像加载圆形头像
	 * @param context 上下文
	 * @param url 图片地址url
	 * @param imageView 控件
	 */
	public void loadCircleImageToView(Context context, String url, final ImageView imageView){
		 // Shows the fixed personal default for both placeholder and error and, like the avatar
		 // loaders, ignores the show-image setting.
		 Glide.with(context).load(url).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.default_personal).error(R.drawable.default_personal).into(imageView);
  	}

	/**
	 * 加载本地圖片
	 * @param context
	 * @param filePath
	 */
	public void loadLocalImageToView(Context context, String filePath,
							   final ImageView imageView){
		// Decodes synchronously on the calling thread at full size. BitmapFactory returns null for
		// an unreadable path, which leaves the view empty. The context argument is not used.
		imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
	}

	/**
	 * 显示头像加载圆形头像
	 * @param context 上下文
	 * @param url 图片地址url
	 * @param imageView 控件
	 * @param defaultAatar 默认头像
	 */
	public void loadCircleImageToView(Context context, String url, final ImageView imageView, int defaultAatar){
		Glide.with(context).load(url).bitmapTransform(new CropCircleTransformation(context)).placeholder(defaultAatar).error(defaultAatar).into(imageView);
	}


	/**
	 * 清除磁盘缓存
	 */
	public void clearDiskCache() {
		// Glide's disk cache clear is a blocking call meant for a background thread, and no thread
		// switch happens here.
		Glide.get(mContext).clearDiskCache();
	}

	/**
	 * 清除内存缓存
	 */
	public void clearCacheMemory() {
		// Glide expects memory clearing on the main thread.
		Glide.get(mContext).clearMemory();
	}

	/**
	 * 清除磁盘缓存
	 */
	public void clear() {
		// Clears only the disk cache, so memory-cached images can still be served.
		clearDiskCache();
	}
	/**
	 * 下载图片，返回缓存文件的路径
	 *
	 * @param url
	 * @return 返回保存的路径
	 */
	public String saveAvatar(Context context, String url){
		String path = "";
		try {
			// get() blocks until the download finishes, so this must run off the main thread, as
			// AdManager does on the io scheduler. SIZE_ORIGINAL fetches the source without
			// resizing.
			File file = Glide.with(context)
					.load(url)
					.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
			// The path points into Glide's disk cache, so clearDiskCache can later delete the file
			// behind it.
			path = file.getPath();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Returns the empty string when the wait is interrupted or the download fails; AdManager
		// treats an empty result as failure.
		return path;
	}

	/**
	 * 直接将图片保存到pic目录下
	 * @param src
	 * @return
	 */
	public String saveImage(String src){
		String toSave = null;
		if(TextUtils.isEmpty(src)){
			ToastUtils.getInstance(mContext).showToast("无法保存到SD卡");
		}else{
			toSave = PhotoUtils.getCameraTempPath();
			boolean rel = FileUtil.copyFile(src, toSave);
			// Success needs both the copy and the gallery registration. Short-circuit evaluation
			// means addSelect is not called when the copy fails.
			if(rel && GalleryInteractor.getInstance(mContext,mContext.getContentResolver()).addSelect(mContext,toSave,false)){
				ToastUtils.getInstance(mContext).showToast("保存成功");
			}else{
				ToastUtils.getInstance(mContext).showToast("保存失败");
			}
		}
		// Returns null for an empty source and the destination path otherwise, even when saving
		// failed, so the return value alone does not signal success.
		return toSave;
	}

	/**
	 * Behaves the same as the three-argument Context overload of loadImageToView.
	 */
	public void loadImageToViewForData(Context context, String url,
								 final ImageView imageView) {
		if(SettingManager.getInstance(context).isShowImage())
			Glide.with(context).load(url).crossFade()
					.placeholder(placeHolderResId).error(errorResId)
					.into(imageView);
		else
			imageView.setImageResource(placeHolderResId);
	}

	public static void recycle(){
		// Drops the shared instance, so the next getInstance builds a fresh one with default
		// options.
		mInstance = null;
	}
}
