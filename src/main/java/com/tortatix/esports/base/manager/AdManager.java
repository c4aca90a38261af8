/*
 * Keeps the current boot-screen ad in SharedPreferences and refreshes it from the server.
 * loadAdData fetches the ad, and an empty id clears the stored fields. A new id goes through the
 * private saveAdData, which picks the image whose height-to-width ratio is closest to the
 * screen's, stores it and starts a background download. A known id whose image path is missing
 * just restarts that download. The download runs on Rx's io scheduler through
 * ImageLoader.saveAvatar, and the main-thread callback records the cached file path; network
 * failures leave the stored ad unchanged.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.bean.BootAdBean;
import com.tortatix.esports.bean.BootScreenBean;
import com.tortatix.esports.ui.base.SimpleView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 启动页面广告的管理类
 */
public class AdManager {

    /**
     * LOCAL_PATH_KEY is written only by saveImageLocalPath and removed by saveAdData, so it is
     * untouched by clearAdData.
     */
    private static AdManager mInstance;
    private Context mContext;

    /**
     * Preference keys shared by saveAdData, clearAdData and getAdData; renaming one leaves data
     * written under the old name unreadable.
     */
    private final String ID_KEY = "id";
    private final String DURATION_KEY = "duration";
    private final String WEB_URL_KEY = "webUrl";
    private final String IMAGE_URL_KEY = "imageUrl";
    private final String WIDTH_KEY="width";
    private final String HEIGHT_KEY="height";
    private final String LOCAL_PATH_KEY = "sdcardPath";

    private AdManager(Context context){
        mContext = context.getApplicationContext();
    }


    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static AdManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new AdManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void saveAdData(BootAdBean bean){
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(ID_KEY, bean.getId());
        SharedPreferencesUtil.getInstance(mContext).saveIntParam(DURATION_KEY,bean.getDuration());
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(WEB_URL_KEY,bean.getWebUrl());
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(IMAGE_URL_KEY,bean.getImageUrl());
        SharedPreferencesUtil.getInstance(mContext).saveIntParam(WIDTH_KEY,bean.getWidth());
        SharedPreferencesUtil.getInstance(mContext).saveIntParam(HEIGHT_KEY, bean.getHeight());
        SharedPreferencesUtil.getInstance(mContext).deleteParam(LOCAL_PATH_KEY);
    }

    public void clearAdData(){
        SharedPreferencesUtil.getInstance(mContext).deleteParam(ID_KEY);
        SharedPreferencesUtil.getInstance(mContext).deleteParam(DURATION_KEY);
        SharedPreferencesUtil.getInstance(mContext).deleteParam(WEB_URL_KEY);
        SharedPreferencesUtil.getInstance(mContext).deleteParam(IMAGE_URL_KEY);
        SharedPreferencesUtil.getInstance(mContext).deleteParam(WIDTH_KEY);
        SharedPreferencesUtil.getInstance(mContext).deleteParam(HEIGHT_KEY);
    }

    /**
     * Called from the download callback once the image file exists in Glide's cache.
     */
    public void saveImageLocalPath(String sdCardPath){
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(LOCAL_PATH_KEY,sdCardPath);
    }

    /**
     * Reads every field back, including the local path, which may be absent until the download
     * finishes.
     */
    public BootAdBean getAdData(){
        BootAdBean bean = new BootAdBean();
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        bean.setId(util.getStringParam(ID_KEY));
        bean.setDuration(util.getIntParam(DURATION_KEY));
        bean.setWebUrl(util.getStringParam(WEB_URL_KEY));
        bean.setImageUrl(util.getStringParam(IMAGE_URL_KEY));
        bean.setWidth(util.getIntParam(WIDTH_KEY));
        bean.setHeight(util.getIntParam(HEIGHT_KEY));
        bean.setImageLocalPath(util.getStringParam(LOCAL_PATH_KEY));
        return bean;
    }

    /**
     * An ad counts as present whenever a non-empty id is stored, whether or not its image has been
     * downloaded.
     */
    public boolean isHaveAd(){
        String id = SharedPreferencesUtil.getInstance(mContext).getStringParam(ID_KEY);
        return !TextUtils.isEmpty(id);
    }

    /**
     * True only when the stored id is non-empty and equal to adId; a null adId gives false.
     */
    public boolean isHaveAd(String adId){
        String id = SharedPreferencesUtil.getInstance(mContext).getStringParam(ID_KEY);
        return !TextUtils.isEmpty(id) && id.equals(adId);
    }

    public String getImagePath(){
        String path = SharedPreferencesUtil.getInstance(mContext).getStringParam(LOCAL_PATH_KEY);
        return path;
    }

    public void loadAdData(){
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService().bootScreen(),"client/bootscreen",false)
                    .subscribe(new SimpleNetSubscriber<BootScreenBean>(new SimpleView(),"client/bootscreen"){

                        @Override
                        protected void success(BootScreenBean bootScreenBean, String msg) {
                            super.success(bootScreenBean, msg);
                            // The server signals "no ad" with an empty id, which wipes the stored
                            // ad fields.
                            if(TextUtils.isEmpty(bootScreenBean.getId())){
                                clearAdData();
                            }else{
                                // Only a changed id triggers image reselection and a new download,
                                // so a repeated response does not rewrite the preferences.
                                if(!AdManager.getInstance(mContext).isHaveAd(bootScreenBean.getId())){
                                    saveAdData(bootScreenBean);
                                }else{
                                    // Same ad but no saved path, for example after an earlier
                                    // download failed: retry using the stored image URL.
                                    if(TextUtils.isEmpty(getImagePath())){
                                        saveImage(AdManager.getInstance(mContext).getAdData().getImageUrl());
                                    }
                                }
                            }
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            // do nothing
                        }
                    });

    }

    /**
     * Chooses among the response's images by aspect ratio, stores the result, then downloads it.
     */
    private void saveAdData(BootScreenBean bootScreenBean) {
        int screenWidth = LayoutUtil.getScreenWidth(mContext);
        int screenHeight = LayoutUtil.getScreenHeight(mContext);
        // Screen height over width; for example, 1920 by 1080 gives 1.778.
        float sWHR = ((float)screenHeight)/screenWidth;
        BootAdBean adBean = new BootAdBean();
        adBean.setWebUrl(bootScreenBean.getUrl());
        adBean.setDuration(bootScreenBean.getDuration());
        // Smallest ratio distance seen so far; meaningful only once imageUrl is set.
        float WHRatio = 0;
        int imageWidth = 0;
        int imageHeight = 0;
        String imageUrl = null;
        for(BootScreenBean.ImageBean imageBean :bootScreenBean.getImages()){
            // An entry is taken unconditionally while no URL has been chosen, so an entry with an
            // empty URL leaves the slot open for the next one.
            if(TextUtils.isEmpty(imageUrl)){
                imageWidth = imageBean.getWidth();
                imageHeight = imageBean.getHeight();
                imageUrl = imageBean.getUrl();
                float imageRatio = ((float)imageHeight)/imageWidth;
                WHRatio = Math.abs(sWHR-imageRatio);
            }else{
                float imageRatio = ((float)imageBean.getHeight())/imageBean.getWidth();
                float WHR = Math.abs(sWHR-imageRatio);
                // On a 1080 by 1920 screen (ratio 1.778), 1080x1440 gives distance 0.444. A
                // following 720x1280 gives 0, which is smaller and replaces it.
                if(WHR < WHRatio){
                    imageWidth = imageBean.getWidth();
                    imageHeight = imageBean.getHeight();
                    imageUrl = imageBean.getUrl();
                    WHRatio = WHR;
                }else if(WHR == WHRatio && imageBean.getHeight() > imageHeight){
                    imageWidth = imageBean.getWidth();
                    imageHeight = imageBean.getHeight();
                    imageUrl = imageBean.getUrl();
                    WHRatio = WHR;
                }
            }
        }
        // With an empty image list, the ad is stored with a null URL and zero dimensions.
        adBean.setId(bootScreenBean.getId());
        adBean.setWidth(imageWidth);
        adBean.setHeight(imageHeight);
        adBean.setImageUrl(imageUrl);

        // Stores before downloading because saveAdData deletes the local path; this way the
        // asynchronous callback writes the new path afterwards instead of having it erased.
        AdManager.getInstance(mContext).saveAdData(adBean);
        saveImage(adBean.getImageUrl());
    }
    /**
     * The subscription is not kept, so the download cannot be cancelled from here and runs to
     * completion.
     */
    private void saveImage(String imageUrl){
        Observable.just(imageUrl)
            .map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    // saveAvatar blocks until Glide finishes, which is why this map runs on the io
                    // scheduler set below.
                    String path = ImageLoader.getInstance(mContext).saveAvatar(mContext,s);
                    return path;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                 @Override
                 public void call(String src) {
                     // saveAvatar returns an empty string on failure, so a failed download stores
                     // nothing, and the next loadAdData with the same id retries.
                     if(!TextUtils.isEmpty(src)){
                         AdManager.getInstance(mContext).saveImageLocalPath(src);
                     }
                 }
            });
    }
}
