/*
 * Splash screen that waits two seconds and then routes the user. On first launch it goes to the
 * guide. Otherwise it goes to the boot ad when one is available and its image file is on disk, or
 * else to the home screen. The delay runs through a Handler message posted in onCreate and cleared
 * in onDestroy. An intent with the exit action makes the activity finish at once, whether that
 * intent arrives at creation or, through CLEAR_TOP, as a new intent.
 */
package com.tortatix.esports.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.AdManager;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.main.HomeActivity;

import java.io.File;

public class LoadingActivity extends BaseActivity {

    private static String TAG = LoadingActivity.class.getSimpleName();

    /**
     * Delay in milliseconds before the routing decision in handleMessage.
     */
    private final int DELAY_TIME = 2000;

    private Context mContext;

    private ImageView loadingImg;
    private static final String INTENT_EXIT = "exit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exit intent skips both the layout and the delayed routing message.
        if (!exit(getIntent())) {
            setContentView(R.layout.activity_loading);
            mContext = this;
            handler.sendMessageDelayed(handler.obtainMessage(0),DELAY_TIME);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //是否第一次启动
            if (SystemManager.getInstance(LoadingActivity.this).isFirstLaunch()) {
                //存储第一次启动状态
                SystemManager.getInstance(LoadingActivity.this).saveFirstLaunch();
                startActivity(new Intent(LoadingActivity.this, GuideActivity.class));
                finish();
                return;
            } else {
                //首先判断是否有广告展示
                if (AdManager.getInstance(LoadingActivity.this).isHaveAd()) {
                    // The ad is shown only when an image path is set and the file exists;
                    // otherwise control falls through to HomeActivity below.
                    if (!TextUtils.isEmpty(AdManager.getInstance(LoadingActivity.this).getImagePath()) && (new File(AdManager.getInstance(LoadingActivity.this).getImagePath())).exists()) {
                        startActivity(new Intent(LoadingActivity.this, AdActivity.class));
                        finish();
                        return;
                    }
                }
            }
            startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
            finish();
        }
    };

    public static Intent getExitIntent(Context context) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setAction(INTENT_EXIT);
        // CLEAR_TOP removes activities above an existing LoadingActivity, which then receives this
        // intent in onNewIntent and finishes. If no instance exists, a new one finishes in
        // onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        exit(intent);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending routing message so it cannot start another activity after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true and finishes only for the exit action; a null intent or any other action leaves
     * the activity running.
     */
    private boolean exit(Intent intent) {
        if (intent != null && INTENT_EXIT.equals(intent.getAction())) {
            finish();
            return true;
        }

        return false;
    }
}
