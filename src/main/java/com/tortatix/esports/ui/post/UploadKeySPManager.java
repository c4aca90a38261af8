/*
 * Caches an upload token for each local file path in two SharedPreferences stores. Each entry is
 * saved as JSON holding the save time, the file's last-modified time and the token. New paths fill
 * one store until it holds MAX_SIZE / 2 (500) entries, then the other store is cleared and starts
 * filling, so older tokens are dropped half at a time. Lookups check the first store before the
 * second. isValid accepts a cached token only while the file is unchanged and the entry is under
 * seven days old.
 */
package com.tortatix.esports.ui.post;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.tools.utils.FileUtil;

import java.util.concurrent.TimeUnit;

public class UploadKeySPManager {
    private static final String UPLOAD_KEY_1 = "uploadKey1";
    private static final String UPLOAD_KEY_2 = "uploadKey2";
    /**
     * Combined cap for both stores; each store takes at most half, 500 entries.
     */
    private final static int MAX_SIZE = 1000;
    /**
     * Maximum token age in hours: 7 days is 168 hours.
     */
    private static final long LIMIT = TimeUnit.DAYS.toHours(7);

    private static UploadKeySPManager INSTANCE;
    private Context mContext;
    private SharedPreferences mSP1;
    private SharedPreferences mSP2;
    private SharedPreferences.Editor mEditor1;
    private SharedPreferences.Editor mEditor2;
    private Gson mGson;

    private UploadKeySPManager(Context context) {
        // The application context is kept so the long-lived singleton does not hold the caller's
        // Activity.
        mContext = context.getApplicationContext();
        mSP1 = mContext.getSharedPreferences(UPLOAD_KEY_1, Context.MODE_PRIVATE);
        mSP2 = mContext.getSharedPreferences(UPLOAD_KEY_2, Context.MODE_PRIVATE);
        mEditor1 = mSP1.edit();
        mEditor2 = mSP2.edit();
        // Only @Expose fields are serialized, and all three fields of TokenWrapper carry it.
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static UploadKeySPManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UploadKeySPManager(context);
        }
        return INSTANCE;
    }

    public void put(String fileUrl, String token) {
        // An existing path is overwritten in the store that already holds it, refreshing both
        // times, so the entry count does not grow; only a new path goes through add.
        int sdFlag = contains(fileUrl);
        if (sdFlag == -1) {
            add(fileUrl, token);
        } else {
            String json = mGson.toJson(new TokenWrapper(System.currentTimeMillis(),
                    FileUtil.getFileLastModified(fileUrl), token));
            if (sdFlag == 1) {
                mEditor1.putString(fileUrl, json).apply();
            } else {
                mEditor2.putString(fileUrl, json).apply();
            }
        }
    }

    private void add(String fileUrl, String token) {
        int num1 = mSP1.getAll().size();
        int num2 = mSP2.getAll().size();
        String uploadTokenJsonStr = mGson.toJson(new TokenWrapper(System.currentTimeMillis(),
                FileUtil.getFileLastModified(fileUrl), token));
        // With store 1 at 499 entries the new one makes 500, so store 2 is emptied. New paths then
        // go to store 2 until it reaches 500 and empties store 1, after which store 1, back at 0,
        // takes new paths again.
        if (num1 + 1 <= MAX_SIZE / 2) {
            mEditor1.putString(fileUrl, uploadTokenJsonStr).apply();
            if (num1 + 1 == MAX_SIZE / 2) {
                mEditor2.clear().apply();
            }
        } else if (num2 + 1 <= MAX_SIZE / 2) {
            mEditor2.putString(fileUrl, uploadTokenJsonStr).apply();
            if (num2 + 1 == MAX_SIZE / 2) {
                mEditor1.clear().apply();
            }
        }
    }

    /**
     * @description 获取当前key对应图片的token
     * @param fileUrl 图片路径
     * @return 如果本地数据未查询到则返回null
     */
    public String getToken(String fileUrl) {
        TokenWrapper tokenWrapper = get(fileUrl);
        return tokenWrapper == null ? null : tokenWrapper.getToken();
    }

    private TokenWrapper get(String fileUrl) {
        TokenWrapper tokenInfoWrap = null;

        String json = null;
        int containsFlag = contains(fileUrl);
        // With no default branch, a path in neither store leaves json null and the method returns
        // null.
        switch (containsFlag) {
            case 1:
                // 查询本地缓存的token包装类的json字符串
                json = mSP1.getString(fileUrl, null);
                break;
            case 2:
                json = mSP2.getString(fileUrl, null);
                break;
        }
        if (!TextUtils.isEmpty(json)) {
            // 将获取到的json字符串转化为token包装类
            tokenInfoWrap = mGson.fromJson(json, TokenWrapper.class);
        }
        return tokenInfoWrap;
    }

    private int contains(String fileUrl) {
        // Returns 1 or 2 for the store holding the path, checking store 1 first, or -1 when
        // neither has it.
        return mSP1.contains(fileUrl) ? 1 : (mSP2.contains(fileUrl) ? 2 : -1);
    }

    /**
     * @description 判断当前图片缓存的uploadToken是否有效：图片修改时间未变，且缓存时间在一周内
     * @param fileUrl 需要上传的图片的本地地址
     */
    public boolean isValid(String fileUrl) {
        boolean flag = false;
        TokenWrapper tokenWrapper = get(fileUrl);
        // A different last-modified time means the file changed after the token was saved, so the
        // token is rejected.
        if (tokenWrapper != null && FileUtil.getFileLastModified(fileUrl) == tokenWrapper.getLastModified()) {
            // Age is truncated to whole hours: 167 h 59 min gives 167, still under 168 and valid,
            // while exactly 168 h is rejected.
            long duration = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - tokenWrapper.getUploadTime());
            if (duration < LIMIT) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Empties both stores, dropping every cached token.
     */
    public void release() {
        mEditor1.clear().apply();
        mEditor2.clear().apply();
    }

    /**
     * JSON form of one cache entry; uploadTime is the save time in epoch milliseconds, and
     * lastModified is the value FileUtil.getFileLastModified returned at save time.
     */
    private static class TokenWrapper {
        @Expose
        private long uploadTime;
        @Expose
        private long lastModified;
        @Expose
        private String token;

        public TokenWrapper(long uploadTime, long lastModified, String token) {
            this.uploadTime = uploadTime;
            this.lastModified = lastModified;
            this.token = token;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getLastModified() {
            return lastModified;
        }

        public void setLastModified(long lastModified) {
            this.lastModified = lastModified;
        }
    }
}
