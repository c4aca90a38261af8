// Stand-in for the Umeng share SDK: a share is handed to no outside app; its result reaches the
// app's UMShareListener on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage media;
    private String targetUrl, text, title;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public void share() {
        // With no callback set nothing happens here, whereas the SDK still carries out the share.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (media == null && targetUrl == null && text == null) {
                    listener.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
