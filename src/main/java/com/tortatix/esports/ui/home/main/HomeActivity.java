/*
 * Hosts the home screen: onCreate inflates the layout, puts a HomeFragment into the content frame,
 * enables the push agent and asks AdManager to load ad data. Back presses use lastExitTime so that
 * only a second press within EXIT_TIME_INTERVAL closes the screen, and onDestroy has ImageLoader
 * release its resources.
 */
package com.tortatix.esports.ui.home.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tools.utils.ToastUtils;
import com.umeng.message.PushAgent;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.AdManager;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
    /**
     * Window in milliseconds in which a second back press closes the activity.
     */
    private final long EXIT_TIME_INTERVAL = 1000;
    private long lastExitTime = 0;

    private FragmentManager fragmentManager;
    public static void start(Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_layout);

        init();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        AdManager.getInstance(this).loadAdData();
    }

    private void init(){
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, Fragment.instantiate(this, HomeFragment.class.getName()))
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.recycle();
    }

    /**
     * The first press stores the time and shows a toast. For example, presses at 5000 and 5800 ms
     * differ by 800, which is within 1000, so finish runs. lastExitTime starts at 0, so the first
     * press never finishes.
     */
    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        if ((curTime - lastExitTime) <= EXIT_TIME_INTERVAL) {
            finish();
        } else {
            lastExitTime = curTime;
            ToastUtils.getInstance(this).showToast(R.string.exit_app_tip);
        }
    }
}
