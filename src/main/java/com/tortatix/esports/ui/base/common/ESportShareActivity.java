/*
 * Shows a share panel for a ShareBean passed in the launching intent, pinned to the bottom of the
 * window and stretched to the full screen width. Each of the five platform buttons goes through
 * onClick, which maps the button to a SHARE_MEDIA value and checks that the app is installed.
 * share(platform) then picks an image source and builds a Umeng ShareAction whose callback,
 * umShareListener, toasts the outcome and closes the panel on success. Screenshot mode hides the
 * copy and report buttons and, for most platforms, sends only the image. onActivityResult hands
 * activity results back to the Umeng SDK.
 */
package com.tortatix.esports.ui.base.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.tools.utils.ClipboardUtil;
import com.tools.utils.FileUtil;
import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.ReportActivity;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;

public class ESportShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "share_for_screen_shot" extra in onCreate; it stays false when the activity was
     * started through the overload without that flag.
     */
    private boolean isForScreenShot = false;
    public static void start(Context context, ShareBean bean){
        Intent intent = new Intent(context, ESportShareActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    public static void start(Context context, ShareBean bean, boolean screenShotShare){
        Intent intent = new Intent(context, ESportShareActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("share_for_screen_shot", screenShotShare);
        context.startActivity(intent);
    }


    private Button wechatBtn;
    private Button circleBtn;
    private Button weiboBtn;
    private Button qqBtn;
    private Button zoneBtn;
    private Button copyBtn;
    private Button reportBtn;
    private Button cancel;

    private ShareBean shareBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Anchors the window to the bottom of the screen so the panel slides up from there rather
        // than sitting centred.
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_layout);

        // Widens the window to the screen width so the button row spans the whole display.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LayoutUtil.getScreenWidth(this);
        getWindow().setAttributes(params);
        // init calls shareBean.getId() right away, so the activity expects to be started through
        // one of the start methods with a non-null bean.
        shareBean = (ShareBean) getIntent().getSerializableExtra("bean");
        isForScreenShot = getIntent().getBooleanExtra("share_for_screen_shot", false);
        // Config.dialog is a static Umeng setting, so each new share activity replaces the
        // progress dialog shown while a share is in progress.
        Config.dialog = ProgressUtils.getDefault(this, R.string.sharing_tip);
        init();
    }

    private void init(){
        wechatBtn = (Button)findViewById(R.id.wechat_btn);
        circleBtn = (Button)findViewById(R.id.wx_circle_btn);
        weiboBtn = (Button)findViewById(R.id.weibo_btn);
        qqBtn = (Button)findViewById(R.id.qq_btn);
        zoneBtn = (Button)findViewById(R.id.qq_zone_btn);
        copyBtn = (Button)findViewById(R.id.copy_url_btn);
        reportBtn = (Button)findViewById(R.id.report_btn);
        cancel = (Button)findViewById(R.id.cancel_btn);
        // In screenshot mode there is no page link to copy or content to report, so both buttons
        // are hidden.
        if(isForScreenShot){
            copyBtn.setVisibility(View.GONE);
            reportBtn.setVisibility(View.GONE);
        }
        // A report needs the content id, so the button is also hidden whenever the bean carries no
        // id.
        if(TextUtils.isEmpty(shareBean.getId())) {
            reportBtn.setVisibility(View.GONE);
        }
        setListeners();
    }

    private void setListeners(){
        // Only the five platform buttons use the activity's own onClick; copy, report and cancel
        // get their own listeners below.
        wechatBtn.setOnClickListener(this);
        circleBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        zoneBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyText2Clipboard(ESportShareActivity.this, shareBean.getUrl());
                ToastUtils.getInstance(ESportShareActivity.this).showToast(R.string.copy_to_clipboard);
            }
        });

        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Hands the bean's type and id to the report screen; the share panel stays open
               // underneath.
               ReportActivity.start(ESportShareActivity.this, shareBean.getType(), shareBean.getId());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ESportShareActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the five platform buttons are registered with this listener, so every case sets
        // platform before it is used.
        SHARE_MEDIA platform = null;
        switch (v.getId()){
            case R.id.wechat_btn:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.wx_circle_btn:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.weibo_btn:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.qq_btn:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.qq_zone_btn:
                platform = SHARE_MEDIA.QZONE;
                break;


        }
        UMShareAPI api = UMShareAPI.get(this);
        boolean isInstalled = api.isInstall(this, platform);
        // Only QQ/Qzone and the two WeChat targets stop here with an install prompt; for Weibo the
        // not-installed case falls through and share is still called.
        if(isInstalled == false){
            if(SHARE_MEDIA.QQ == platform || SHARE_MEDIA.QZONE == platform){
                ToastUtils.getInstance(this).showToast(R.string.install_qq_app);
                return;
            } else if(SHARE_MEDIA.WEIXIN == platform || SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
                ToastUtils.getInstance(this).showToast(R.string.install_wechat_app);
                return;
            }

        }
        share(platform);

    }

    /**
     * Picks the image. An empty img uses the launcher icon, and an http or https value is passed
     * as a URL. Any other value is treated as a local path: WeChat and QQ targets get a bitmap
     * from PhotoUtils.getShareBitmap, while others get a file URL from FileUtil.getFileUrl. For
     * example, a local path shared to SINA takes the file-URL branch.
     */
    private void share(SHARE_MEDIA platform){
        UMImage image = null;
        if(TextUtils.isEmpty(shareBean.getImg())){
            image = new UMImage(this, R.raw.icon_launcher);
        }else {
            if(shareBean.getImg().startsWith("http://") || shareBean.getImg().startsWith("https://")){
                image = new UMImage(this, shareBean.getImg());
            } else {
                switch (platform){
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                    case QQ:
                    case QZONE:
                        image = new UMImage(this, PhotoUtils.getShareBitmap(shareBean.getImg()));
                        break;
                    default:
                        image = new UMImage(this, FileUtil.getFileUrl(shareBean.getImg()));
                        break;

                }

            }
        }

        ShareAction shareAction = new ShareAction(this);

        // 截图分享只发送图片（QQ空间和新浪微博除外）
        if(isForScreenShot && !platform.equals(SHARE_MEDIA.QZONE) && !platform.equals((SHARE_MEDIA.SINA))){
            shareAction.setPlatform(platform)
                       .setCallback(umShareListener)
                       .withMedia(image);
        }else {
            // The normal path attaches the bean's URL as the link target plus text and a title.
            shareAction.setPlatform(platform)
                       .setCallback(umShareListener)
                       .withMedia(image)
                       .withTargetUrl(shareBean.getUrl());
            // Weibo posts of type "h5_ad" get a hashtag appended: text "Match" becomes "Match  #"
            // + share_title + "客户端# ".
            if(!TextUtils.isEmpty(shareBean.getType()) && "h5_ad".equals(shareBean.getType()) && platform == SHARE_MEDIA.SINA){
                shareAction.withText(shareBean.getText() + "  #" + getString(R.string.share_title) + "客户端# ");
            }else{
                shareAction.withText(shareBean.getText());
            }

            // WeChat Moments shows the title rather than the text. For "h5_ad" it uses the text as
            // the title; otherwise it uses the title, falling back to the text. Every other
            // platform uses the title, falling back to the share_title string.
            if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if(!TextUtils.isEmpty(shareBean.getType()) && "h5_ad".equals(shareBean.getType())){
                    shareAction.withTitle(shareBean.getText());
                }else{
                    shareAction.withTitle(TextUtils.isEmpty(shareBean.getTitle())?shareBean.getText():shareBean.getTitle());
                }
            } else {
                shareAction.withTitle(TextUtils.isEmpty(shareBean.getTitle())?getString(R.string.share_title):shareBean.getTitle());
            }
        }

        shareAction.share();
    }

    /**
     * Only success closes the panel; on an error or a cancel it just toasts and stays open, so the
     * user can try another platform.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ESportShareActivity.this, getPlatformName(platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ESportShareActivity.this, getPlatformName(platform) + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ESportShareActivity.this, getPlatformName(platform) + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Gives the display names for the five supported platforms; any other value leaves name null.
     */
    private String getPlatformName(SHARE_MEDIA platform){
        String name = null;
        switch (platform){
            case WEIXIN:
                name = getString(R.string.wechat);
                break;
            case WEIXIN_CIRCLE:
                name = getString(R.string.wx_circle);
                break;
            case QQ:
                name = getString(R.string.qq);
                break;
            case QZONE:
                name = getString(R.string.qq_zone);
                break;
            case SINA:
                name = getString(R.string.sina);
                break;
        }
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform apps the SDK launched; Umeng needs these results to
        // finish the share and call umShareListener.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Reports a share to the server with the bean's type, the given openType and the bean's id
     * under the tag "share". Both callbacks only defer to SimpleNetSubscriber's default handling.
     */
    private void share(String openType){
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getCommonAPIService().requestShare(shareBean.getType(), openType, shareBean.getId()), "share", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "share"){

                    @Override
                    protected void success(EmptyBean mainBodyBean, String reason) {
                        super.success(mainBodyBean, reason);
                    }

                    @Override
                    protected void fail(int code, String reason) {
                        super.fail(code, reason);
                    }
                });
    }
}
