// Stand-in for the Umeng share SDK's sign-in: no platform is reached; sign-in completes with an
// identity made on this machine, under the keys each platform's profile carries.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Never calls onError or onCancel here; the SDK reports those when sign-in fails or is
     * dismissed.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("uid", openId(platform));
        data.put("access_token", UUID.randomUUID().toString());
        deliver(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openId = openId(platform);
        String name = platform.name().toLowerCase() + "_" + openId.substring(0, 6);
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            data.put("result", "{\"idstr\":\"" + openId + "\",\"name\":\"" + name + "\",\"profile_image_url\":\"\"}");
        } else {
            data.put("openid", openId);
            data.put("screen_name", name);
            data.put("nickname", name);
            data.put("profile_image_url", "");
            data.put("headimgurl", "");
        }
        deliver(platform, ACTION_GET_PROFILE, data, listener);
    }

    /**
     * Empty here because results are posted directly; the SDK needs this call to pass on results
     * coming back from the platform's app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The same id for a platform on this device every time. */
    private String openId(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((platform.getAppPackage() + device).getBytes()).toString().replace("-", "");
    }

    private void deliver(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                         final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
