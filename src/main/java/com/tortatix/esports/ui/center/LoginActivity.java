/*
 * Runs the sign-in screen: the account and password form and the social sign-in buttons each lead
 * to a server login call. On success, that call saves the returned user, offers to sync locally
 * stored favorites, registers the device for push and then closes the screen. Social sign-in goes
 * through the Umeng share SDK in two stages: an OAuth verify, then a profile fetch whose fields
 * are read per platform and sent to the third-party login endpoint. A Handler driven by the
 * keyboard listener hides the social area while the soft keyboard is up. Every sign-in path opens
 * a progress dialog and closes it in each callback, and onDestroy closes it again.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tools.utils.DeviceUtil;
import com.tools.utils.EncryptUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.widget.KeyboardLayout;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The text links go through onClick, while the three social layouts use throttled RxView click
 * streams wired in initView.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    private static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set to this activity in initView and used for toasts, progress dialogs and the Retrofit
     * lookups.
     */
    private Context mContext;

    private KeyboardLayout keyboardLayout;
    private ScrollView scrollView;

    private LinearLayout layoutThirdpart;//第三方登录Layout
    private LinearLayout layoutWeixin;
    private LinearLayout layoutQQ;
    private LinearLayout layoutSina;
    private EditText editAccount;//帐号
    private EditText editPassword;//密码
    private TextView textRegister;//注册
    private TextView textLogin;//登录
    private TextView textFindPwd;//找回密码
    private TextView textProtocol;//社区协议

    /**
     * Bound to this activity. It must also receive onActivityResult so that the OAuth flows
     * started by the oauth methods can report back.
     */
    private UMShareAPI mShareAPI;

    /**
     * Plain launch with no extras or flags.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle(R.string.login);
        // Must follow setContentView, because every findViewById in initView reads the inflated
        // layout.
        initView(this);

        DisplayMetrics metric=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height =metric.heightPixels;
        float den = metric.density;
        int densityDpi = metric.densityDpi;
    }

    private void initView(Context context)
    {
        mContext = context;
        // Obtained before the click streams are wired, since the social click handlers call
        // straight into mShareAPI.
        mShareAPI = UMShareAPI.get(LoginActivity.this);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layoutThirdpart = (LinearLayout) findViewById(R.id.layout_thirdpart);
        layoutWeixin = (LinearLayout) findViewById(R.id.layout_weixin);
        layoutQQ = (LinearLayout) findViewById(R.id.layout_qq);
        layoutSina = (LinearLayout) findViewById(R.id.layout_sina);
        editAccount = (EditText) findViewById(R.id.edit_account);
        editPassword = (EditText) findViewById(R.id.edit_pwd);
        // Clearing focus here keeps the keyboard down when the screen opens, so the social area
        // starts out visible.
        editAccount.clearFocus();
        editPassword.clearFocus();
        textRegister = (TextView) findViewById(R.id.text_register);
        textLogin = (TextView) findViewById(R.id.text_login);
        textFindPwd = (TextView) findViewById(R.id.text_find_pwd);
        textProtocol = (TextView) findViewById(R.id.text_protocol);

        // This WeChat API has a null app id and serves only the install and support probe. The
        // WeChat entry is hidden when the client is missing or unsupported, so OAuth is never
        // started without it.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        boolean wxState = PwrdUtil.isWXAppInstalledAndSupported(mContext, api);

        if (wxState)
        {
            layoutWeixin.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutWeixin.setVisibility(View.GONE);
        }

        // The QQ entry follows the same rule, based on whether the QQ client is available.
        boolean qqState = PwrdUtil.isQQClientAvailable(mContext);
        if (qqState)
        {
            layoutQQ.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutQQ.setVisibility(View.GONE);
        }

        // Only the text links are routed through onClick; the social layouts get their own streams
        // below.
        textLogin.setOnClickListener(this);
        textRegister.setOnClickListener(this);
        textLogin.setOnClickListener(this);
        textFindPwd.setOnClickListener(this);
        textProtocol.setOnClickListener(this);

        //键盘状态变化时延迟隐藏/显示第三方登录区域
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener()
        {
            @Override
            public void onKeyBoardStateChange(int state)
            {
                // State -3 posts message 1 (hide the social area) and state -2 posts message 0
                // (show it), each 200 ms later. Any other state changes nothing.
                switch (state)
                {
                    case -3:
                    {
                        handler.sendEmptyMessageDelayed(1, 200);
                        break;
                    }
                    case -2:
                    {
                        handler.sendEmptyMessageDelayed(0, 200);
                        break;
                    }
                }
            }
        });

        //微信登录
        RxView.clicks(layoutWeixin).throttleLast(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                // throttleLast passes only the last tap in each 500 ms window, so a quick double
                // tap starts one OAuth attempt instead of two. observeOn brings delivery back to
                // the main thread, where the progress dialog is created.
                oauthWeixin();
            }
        });

        //QQ登录
        RxView.clicks(layoutQQ).throttleLast(500,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Same 500 ms throttle as WeChat, starting the QQ flow with type code 2.
                oauthQQ();
            }
        });

        //新浪登录
        RxView.clicks(layoutSina).throttleLast(500,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sina has no client check above, so this entry keeps its layout visibility and
                // always starts the flow with type code 3.
                oauthSina();
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. Message 0 shows
     * layoutThirdpart, message 1 hides it, and any other value is ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    layoutThirdpart.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    layoutThirdpart.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.text_login:
            {
                // The account is checked before the password, so an empty account is reported even
                // when the password is also empty. The request runs only when both fields hold
                // text.
                if (TextUtils.isEmpty(editAccount.getText().toString()))
                {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_empty_account);
                }
                else if (TextUtils.isEmpty(editPassword.getText().toString()))
                {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_empty_pwd);
                }
                else
                {
                    loginRequest();
                }
                break;
            }
            case R.id.text_register://注册
            {
                Bundle bundleRegister = new Bundle();
                // The container screen receives the fragment to host as a class name under
                // fragment_name.
                bundleRegister.putString("fragment_name", RegisterFragment.class.getName());
                Intent intent = new Intent();
                intent.setClass(this, ContainerActivity.class);
                intent.putExtras(bundleRegister);
                // Started for a result, so onActivityResult can close this screen when the
                // container returns result code 2.
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.text_find_pwd:
            {
                Bundle bundleFindPwd = new Bundle();
                bundleFindPwd.putString("fragment_name", FindPwdFragment.class.getName());
                // Started without a result, so finishing password recovery never closes this
                // screen.
                ContainerActivity.start(mContext, bundleFindPwd);
                break;
            }
            case R.id.text_protocol:
            {
                String url = "http://app.example/about/agreement.html";
                // Opens the agreement page in the in-app web view, titled with the protocol
                // string.
                CommonWebViewActivity.start(mContext, url, getString(R.string.protocol));
                break;
            }
            default:
                break;
        }
    }

    //登录(身份：用户)
    private void loginRequest()
    {
        // The dialog shown here is dismissed in both success and fail below.
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_logining));
        String netTag = "login";
        // The password goes through EncryptUtil.vcodeEncrypt before the request is built, while
        // the account is sent as typed. The request is tagged "login".
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().requestLogin(editAccount.getText().toString(), EncryptUtil.vcodeEncrypt(editPassword.getText().toString())),
                netTag, false).subscribe(new SimpleNetSubscriber<UserBean>(LoginActivity.this, netTag)
        {
            @Override
            protected void success(UserBean userBean, String msg)
            {
                super.success(userBean, msg);

                ProgressUtils.dismissProgress();
                ToastUtils.getInstance(mContext).showToast("登录" + msg);
                UserManager.getInstance(mContext).saveUserInfo(userBean);
                // Only password login runs checkIsEditor; the third-party success path skips it.
                UserManager.getInstance(mContext).checkIsEditor();
                // isUploadMyFavor finishes this activity once the favorites check or its dialog is
                // resolved. sendDeviceInfo is asynchronous and is only fired from here, so this
                // screen does not wait for its result.
                isUploadMyFavor(getApplicationContext());
                sendDeviceInfo();

            }

            @Override
            protected void fail(int code, String msg)
            {
                super.fail(code, msg);

                ProgressUtils.dismissProgress();
            }
        });
    }

    //新浪登录
    private void oauthSina()
    {
        // The dialog stays up across both SDK steps. MyUMAuthListener dismisses it on error or
        // cancel, and thirdLoginRequest dismisses it when the server replies.
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common), true);
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        // Type code 3 tells MyUMAuthListener to parse the JSON held in the result field, and it is
        // also sent to the server as thirdType.
        mShareAPI.doOauthVerify(LoginActivity.this, platform, new MyUMAuthListener("3", platform));
    }

    //QQ登录
    private void oauthQQ()
    {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common), true);
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        // Type code 2 makes the profile step read openid, profile_image_url and screen_name from
        // the flat map.
        mShareAPI.doOauthVerify(LoginActivity.this, platform, new MyUMAuthListener("2", platform));
    }

    //微信登录
    private void oauthWeixin()
    {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common), true);
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // Type code 1 makes the profile step read openid, headimgurl and nickname from the flat
        // map.
        mShareAPI.doOauthVerify(LoginActivity.this, platform, new MyUMAuthListener("1", platform));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is forwarded to the share API before the resultCode check, so an
        // SDK-launched OAuth screen can always deliver its outcome.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Result code 2 finishes this screen too. Both the register and nickname container screens
        // are started for a result and can return here.
        if (resultCode == 2)
        {
            LoginActivity.this.finish();
        }
    }

    /**
     * A new instance is made for each OAuth attempt. type is the platform code sent to the server,
     * and platform is the SDK media the profile is fetched from.
     */
    class MyUMAuthListener implements UMAuthListener
    {
        private String type;
        private SHARE_MEDIA platform;

        public MyUMAuthListener(String type, SHARE_MEDIA platform)
        {
            this.type = type;
            this.platform = platform;
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
        {
            // A successful verify triggers a second SDK call that fetches the profile. The map
            // passed to this outer onComplete is not read.
            SHARE_MEDIA platform1 = platform;
            mShareAPI.getPlatformInfo(LoginActivity.this, platform1, new UMAuthListener()
            {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
                {
                    // The fields start as empty strings, so they stay empty when a key is absent
                    // or parsing fails, and the login request is still sent.
                    String openid = "";
                    String avatar = "";
                    String nickname = "";

                    if (type.equals("3"))//新浪微博
                    {
                        // The profile arrives as a JSON string under result, and the keys are read
                        // in order. If name is missing, for example, openid and avatar are already
                        // set when JSONException stops the reads, and nickname stays empty.
                        String json = map.get("result");
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(json);
                            openid = jsonObject.getString("idstr");
                            avatar = jsonObject.getString("profile_image_url");
                            nickname = jsonObject.getString("name");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (type.equals("2"))//QQ
                    {
                        // QQ and WeChat both give flat maps with the id under openid, but they use
                        // different keys for the avatar and nickname.
                        openid = map.get("openid");
                        avatar = map.get("profile_image_url");
                        nickname = map.get("screen_name");
                    }
                    else if (type.equals("1"))//微信
                    {
                        openid = map.get("openid");
                        avatar = map.get("headimgurl");
                        nickname = map.get("nickname");
                    }
                    // The progress dialog is still showing at this point; the callbacks of
                    // thirdLoginRequest dismiss it.
                    thirdLoginRequest(type, openid, nickname, avatar);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
                {
                    // A separate toast from the verify error below shows which of the two stages
                    // failed.
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_getuserinfo_fail);
                    ProgressUtils.dismissProgress();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i)
                {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_getuserinfo_cancel);
                    ProgressUtils.dismissProgress();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
        {
            // The verify step failed, so no profile fetch or server call follows.
            ToastUtils.getInstance(mContext).showToast(R.string.toast_login_fail);
            ProgressUtils.dismissProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i)
        {
            ToastUtils.getInstance(mContext).showToast(R.string.toast_login_cancel);
            ProgressUtils.dismissProgress();
        }
    }

    //第三方登录
    private void thirdLoginRequest(final String thirdType, final String openId, final String nickname, final String thirdAvatar)
    {
        // The success path matches loginRequest except that checkIsEditor is not called.
        String netTag = "login_third";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().thirdLogin(thirdType, openId, nickname, thirdAvatar),
                netTag, false).subscribe(new SimpleNetSubscriber<UserBean>(LoginActivity.this, netTag)
        {
            @Override
            protected void success(UserBean userBean, String msg)
            {
                super.success(userBean, msg);

                ProgressUtils.dismissProgress();
                ToastUtils.getInstance(mContext).showToast("登录" + msg);
                UserManager.getInstance(mContext).saveUserInfo(userBean);
                isUploadMyFavor(getApplicationContext());
                sendDeviceInfo();
            }

            @Override
            protected void fail(int code, String msg)
            {
                super.fail(code, msg);

                ProgressUtils.dismissProgress();


                // Code 1004 skips the toast and opens nickname setup in the container, passing
                // thirdType, openId and thirdAvatar but not the platform nickname. It is started
                // for a result, so a returned code 2 also closes this screen.
                if (code == 1004)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "third_register");
                    bundle.putString("third_type", thirdType);
                    bundle.putString("open_id", openId);
                    bundle.putString("third_avatar", thirdAvatar);
                    bundle.putString("fragment_name", SetNicknameFragment.class.getName());

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ContainerActivity.class);
                    startActivityForResult(intent, 0);
                }
                else
                {
                    // Any other code is shown in a toast together with the server message.
                    ToastUtils.getInstance(mContext).showToast("code=" + code + ",第3方登录：" + msg);
                }
            }
        });
    }

    /**
     * Queries every HomeListBean in the default Realm asynchronously, and the listener fires once
     * the results load. Both branches remove the listener and close Realm before doing anything
     * else, so only the first delivery is acted on. Every path ends by sending RxEvent 1 and
     * finishing this activity.
     */
    public void isUploadMyFavor(final Context context)
    {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<HomeListBean> results = realm.where(HomeListBean.class).findAllAsync();

        results.addChangeListener(new RealmChangeListener()
        {
            @Override
            public void onChange(Object element)
            {

                //检查本地数据库是否有收藏的数据
                if ((results == null) || (results.isEmpty()))
                {
                    results.removeChangeListeners();
                    realm.close();
                    RxBus.getInstance().send(new RxEvent<>(1));
                    finish();
                }
                else
                {
                    //如果有收藏的就整理成待上传的收藏列表
                    ArrayList<EsportUtils.FavorUploadBean> uploadList = new ArrayList<EsportUtils.FavorUploadBean>();
                    // Only the id and favorite date are copied, and the copying happens before
                    // realm.close(), since managed Realm objects cannot be read after their Realm
                    // is closed. For example, three stored items become three FavorUploadBean
                    // entries.
                    for (int i = 0; i < results.size(); i++)
                    {
                        EsportUtils.FavorUploadBean bean = new EsportUtils.FavorUploadBean();
                        bean.setId(results.get(i).getId());
                        bean.setTime(results.get(i).getFavorDate());
                        uploadList.add(bean);
                    }

                    final EsportUtils.UploadBean uploadBean = new EsportUtils.UploadBean();
                    uploadBean.setList(uploadList);
                    results.removeChangeListeners();
                    realm.close();

                    //询问是否同步收藏信息
                    new CustomAlertDialog(LoginActivity.this).hideTitleTv().setMessage(R.string.favor_asyn_tip).setSureBtn(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The upload is started and the screen closes right away without
                            // waiting for the server reply.
                            uploadMyFavor(context, uploadBean);
                            RxBus.getInstance().send(new RxEvent<>(1));
                            finish();
                        }
                    }).setCancelBtn(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Cancel skips the upload but sends the same event and closes the
                            // screen the same way.
                            RxBus.getInstance().send(new RxEvent<>(1));
                            finish();
                        }
                    }).showDialog();
                }
            }
        });
    }

    /**
     * Serializes the whole UploadBean to one JSON string with Gson, so two favorites become one
     * string holding both id and time pairs. It then posts that string to favorsync with "0" as
     * the first argument.
     */
    public void uploadMyFavor(Context context, EsportUtils.UploadBean uploadBean)
    {
        Gson gson = new Gson();
        String jsonContent = gson.toJson(uploadBean);
        LogUtils.i("devlog", "jsonContent==" + jsonContent);
        if (!TextUtils.isEmpty(jsonContent))
        {
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(context).getCommonAPIService().favorsync("0", jsonContent), "me/favorsync", false)
                    .subscribe(new SimpleNetSubscriber<EmptyBean>(new SimpleView(), "me/favorsync")
                    {
                        @Override
                        protected void success(EmptyBean emptyBean, String msg)
                        {
                        }

                        @Override
                        protected void fail(int code, String msg)
                        {
                        }
                    });
        }
    }

    private void sendDeviceInfo()
    {
        // Sends the Umeng push registration id and the device id to regDevice. Success defers to
        // the base subscriber and failure is ignored, so a failed registration never affects
        // login.
        final String device_token = UmengRegistrar.getRegistrationId(this);
        String device_id = DeviceUtil.getDeviceId(this);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getCommonAPIService().regDevice(device_token, device_id), "client/bootscreen", false).subscribe(new SimpleNetSubscriber<EmptyBean>(this, "push/reg_device")
        {
            @Override
            protected void success(EmptyBean emptyBean, String msg)
            {
                super.success(emptyBean, msg);
            }

            @Override
            protected void fail(int code, String msg)
            {

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes any progress dialog still showing if the screen is destroyed mid-request, for
        // example while an OAuth flow is pending.
        ProgressUtils.dismissProgress();
    }
}
