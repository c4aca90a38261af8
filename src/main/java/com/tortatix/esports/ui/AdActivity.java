/*
 * Shows a boot ad image with a seconds countdown, then opens the home screen when the countdown
 * ends. The ad data comes from AdManager, and its image is loaded from a local file path. Tapping
 * skip goes home at once. Tapping the image opens the ad's web address in a web view when one is
 * set. The isCancel flag and timer.cancel() together stop the finished countdown from launching
 * home a second time after the user has already left by skip or by an ad tap.
 */
package com.tortatix.esports.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.AdManager;
import com.tortatix.esports.bean.BootAdBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.home.main.HomeActivity;

public class AdActivity extends BaseActivity {
    private TextView duration;
    private ImageView adImage;
    private TextView skip;
    private BootAdBean bean;
    /**
     * Set once the user leaves by skip or by tapping the ad; while it is true, go2HomeActivity
     * does nothing.
     */
    private boolean isCancel;
     CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_layout);
        initView();
    }

    private void initView() {
        adImage= (ImageView) findViewById(R.id.ad_image);
        duration= (TextView) findViewById(R.id.duration_tv);
        skip= (TextView) findViewById(R.id.skip_ad_tv);
        bean= AdManager.getInstance(this).getAdData();
        ImageLoader.getInstance(this).loadLocalImageToView(this,bean.getImageLocalPath(),adImage);
        duration.setText(""+bean.getDuration());
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go2HomeActivity runs before isCancel is set, so this launch still happens;
                // setting the flag and cancelling the timer afterwards stops onFinish from
                // launching home again.
                go2HomeActivity();
                skip.setOnClickListener(null);
                isCancel=true;
                timer.cancel();
            }
        });
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the ad has no web address, so the countdown keeps running
                // and later leads home.
                if(!TextUtils.isEmpty(bean.getWebUrl())){
                    isCancel=true;
                    timer.cancel();
                    go2AdWebViewActivity();
                    adImage.setOnClickListener(null);
                }
            }
        });
        // The duration is in seconds, so a 3 second ad gives a 3000 ms timer ticking every 1000
        // ms. Integer division in onTick rounds the remaining time down to whole seconds, and
        // onFinish sets the label to 0.
        timer=new CountDownTimer(bean.getDuration()*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                duration.setText(""+(millisUntilFinished/1000));
                LogUtils.i("devuser","millisUntilFinished="+millisUntilFinished);
            }

            @Override
            public void onFinish() {
                duration.setText("0");
                go2HomeActivity();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so that onFinish cannot start HomeActivity after this screen is
        // gone.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    private void go2HomeActivity(){
        if(!isCancel){
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
    /**
     * Finishes without going home, so pressing Back on the web page does not return to the ad.
     */
    private void go2AdWebViewActivity() {
        CommonWebViewActivity.start(this, bean.getWebUrl(), null,true);
        finish();
    }
}
