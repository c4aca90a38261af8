/*
 * Account settings screen that draws the signed-in user's cached profile from UserManager on each
 * resume and routes taps on its rows to editing screens, confirmation dialogs, Umeng authorization
 * or account API requests. Binding a social account takes two stages: doOauthVerify authorizes the
 * platform, then MyUMAuthListener fetches the profile and passes the openid and nickname to
 * bindThirdRequest. A successful request writes the change into UserManager and calls initAccount,
 * so the rows are redrawn from the cache rather than from the response body. The codes "1", "2"
 * and "3" name WeChat, QQ and Sina Weibo throughout the auth listeners, the bind and unbind
 * requests and UserManager.saveThirdName.
 */
package com.tortatix.esports.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.IMManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.InputRuleUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.data.search.ComplexSearchFragment;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理版块
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = AccountManagerActivity.class.getSimpleName();

    private RelativeLayout layout_nickname;
    private RelativeLayout layout_password;
    private RelativeLayout layout_dota2;
    private RelativeLayout layout_phone;
    private RelativeLayout layout_gender;
    private RelativeLayout layout_weixin;
    private RelativeLayout layout_qq;
    private RelativeLayout layout_sina;
    private RelativeLayout layout_logout;
    private TextView text_nickname;
    private TextView text_password;
    private TextView text_dota2;
    private TextView text_phone;
    private TextView text_gender;
    private TextView text_weixin;
    private TextView text_qq;
    private TextView text_sina;
    /**
     * Set to the activity itself in initView; the dialogs, toasts, string lookups and UserManager
     * calls all go through it, so initView must run before initAccount or any click.
     */
    private Context mContext;

    /**
     * Snapshot taken by initAccount; the click handlers branch on it, so they act on the state
     * from the last refresh, not on a fresh read.
     */
    private UserBean userBean;

    /**
     * Built lazily by the first gender tap and then reused, so its listeners are attached only
     * once.
     */
    private Dialog genderDialog;

    /**
     * Obtained in onCreate before any row can be tapped; the three oauth methods and
     * onActivityResult share this instance.
     */
    private UMShareAPI mShareAPI;

    /**
     * Starts the screen with an explicit intent and no extras; everything it shows is read from
     * UserManager, not from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        initTitle(R.string.account_manager);
        // Must be set before initView registers the click listeners, because a WeChat, QQ or Sina
        // tap calls mShareAPI right away.
        mShareAPI = UMShareAPI.get(this);
        initView(this);
    }

    /**
     * Looks up the nine row layouts and eight value labels, and registers the activity as the
     * click listener of every row; onClick then dispatches on the view id.
     */
    private void initView(Context context) {
        this.mContext = context;
        layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        layout_gender = (RelativeLayout) findViewById(R.id.layout_gender);
        layout_dota2 = (RelativeLayout) findViewById(R.id.layout_dota2);
        layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);
        layout_password = (RelativeLayout) findViewById(R.id.layout_password);
        layout_weixin = (RelativeLayout) findViewById(R.id.layout_weixin);
        layout_qq = (RelativeLayout) findViewById(R.id.layout_qq);
        layout_sina = (RelativeLayout) findViewById(R.id.layout_sina);
        layout_logout = (RelativeLayout) findViewById(R.id.layout_logout);

        text_dota2 = (TextView) findViewById(R.id.text_dota2);
        text_password = (TextView) findViewById(R.id.text_password);
        text_nickname = (TextView) findViewById(R.id.text_nickname);
        text_gender = (TextView) findViewById(R.id.text_gender);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_weixin = (TextView) findViewById(R.id.text_weixin);
        text_qq = (TextView) findViewById(R.id.text_qq);
        text_sina = (TextView) findViewById(R.id.text_sina);
        layout_nickname.setOnClickListener(this);
        layout_gender.setOnClickListener(this);
        layout_dota2.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        layout_weixin.setOnClickListener(this);
        layout_qq.setOnClickListener(this);
        layout_sina.setOnClickListener(this);
        layout_logout.setOnClickListener(this);
    }


    /**
     * The rows are refreshed on every resume instead of once in onCreate, so they show what
     * UserManager holds after the user returns from a screen that onClick launched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAccount();
    }

    /**
     * Redraws every value label from the cached user; the callbacks of the gender, bind, unbind
     * and Steam requests call it again once they have updated UserManager.
     */
    private void initAccount() {
        userBean = UserManager.getInstance(mContext).getUserInfo();
        text_nickname.setText(userBean.getUserName());
        setGender(userBean.getGender());
        // The password row's label depends only on isHasPwd; the tap handler does not check this
        // flag.
        if (userBean.isHasPwd()) {
            text_password.setText(R.string.change_pwd);
        } else {
            text_password.setText(R.string.set_pwd);
        }

        // Whether Steam counts as bound depends on the Steam id, but the label shows the Steam
        // name passed through getSecretPhone.
        if (TextUtils.isEmpty(userBean.getSteamId())) {
            text_dota2.setText(mContext.getString(R.string.bind));
        } else {
            text_dota2.setText(InputRuleUtils.getSecretPhone(userBean.getSteamName()));
        }

        if (TextUtils.isEmpty(userBean.getPhone())) {
            text_phone.setText(mContext.getString(R.string.bind));
        } else {
            text_phone.setText(InputRuleUtils.getSecretPhone(userBean.getPhone()));
        }

        // For the three social accounts the stored name is the only sign of binding, and the name
        // itself is never shown; unbindThirdRequest saves an empty name so the row goes back to
        // the bind label.
        if (TextUtils.isEmpty(userBean.getWeixinName())) {
            text_weixin.setText(mContext.getString(R.string.bind));
        } else {
            text_weixin.setText(mContext.getString(R.string.has_bind));
        }

        if (TextUtils.isEmpty(userBean.getQqName())) {
            text_qq.setText(mContext.getString(R.string.bind));
        } else {
            text_qq.setText(mContext.getString(R.string.has_bind));
        }

        if (TextUtils.isEmpty(userBean.getSinaName())) {
            text_sina.setText(mContext.getString(R.string.bind));
        } else {
            text_sina.setText(mContext.getString(R.string.has_bind));
        }
    }

    /**
     * Maps the stored code to a label: empty or "0" gives unknown, "1" male, "2" female; any other
     * value, such as "3", matches no branch and leaves the label's earlier text in place.
     */
    private void setGender(String gender) {
        if (TextUtils.isEmpty(gender) || gender.equals("0")) {
            text_gender.setText(mContext.getString(R.string.unknown));
        } else if (gender.equals("1")) {
            text_gender.setText(mContext.getString(R.string.male));
        } else if (gender.equals("2")) {
            text_gender.setText(mContext.getString(R.string.female));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nickname:
                // Opens the nickname editor in ContainerActivity, passing an action string and the
                // fragment's class name under "fragment_name".
                Bundle bundleNickname = new Bundle();
                bundleNickname.putString("action", "change_nickname");
                bundleNickname.putString("fragment_name", SetNicknameFragment.class.getName());
                ContainerActivity.start(mContext, bundleNickname);
                break;
            case R.id.layout_gender:
                // The first tap builds and shows the dialog; later taps show the cached dialog
                // again, and only when it is not already visible, so it is never shown twice.
                if (genderDialog == null) {
                    showGenderDialog();
                } else if (!genderDialog.isShowing()) {
                    genderDialog.show();
                }
                break;
            case R.id.layout_dota2:
                // With no Steam id, opens ComplexSearchFragment through StartActHelper with type
                // "6"; otherwise the user must confirm in a dialog before unbindSteam runs.
                if (TextUtils.isEmpty(userBean.getSteamId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "6");
                    StartActHelper.startAct(mContext, ComplexSearchFragment.class.getName(), bundle);
                } else {
                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.setTitle(R.string.unbind);
                    customAlertDialog.setMessage(R.string.dialog_unbind_steam);
                    customAlertDialog.setCancelBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlertDialog.hideDialog();
                        }
                    });
                    customAlertDialog.setSureBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindSteam();
                        }
                    });
                    customAlertDialog.showDialog();
                }
                break;
            case R.id.layout_phone:
                // Three outcomes: with no phone the bind flow opens; with a phone that UserManager
                // allows unbinding, a confirmation dialog appears; otherwise a toast explains why
                // unbinding is refused.
                if (TextUtils.isEmpty(userBean.getPhone())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "bind_phone");
                    bundle.putString("fragment_name", SetPhoneFragment.class.getName());
                    ContainerActivity.start(mContext, bundle);
                } else if (UserManager.getInstance(mContext).canUnbindPhone()) {
                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.setTitle(R.string.unbind);
                    customAlertDialog.setMessage(R.string.dialog_unbind);
                    customAlertDialog.setCancelBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlertDialog.hideDialog();
                        }
                    });
                    customAlertDialog.setSureBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming does not unbind here; it opens VcodeFragment with action
                            // "unbind_phone" and the current number, so the removal goes through a
                            // verification code step.
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "unbind_phone");
                            bundle.putString("phone", userBean.getPhone());
                            bundle.putString("fragment_name", VcodeFragment.class.getName());
                            ContainerActivity.start(mContext, bundle);
                        }
                    });
                    customAlertDialog.showDialog();
                } else {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_unbind_phone);
                }
                break;
            case R.id.layout_password:
                // Setting and changing a password both need a bound phone, and both go to
                // VcodeFragment with action "find_pwd" and isModify true, whatever isHasPwd says;
                // with no phone only a toast appears asking the user to bind one first.
                if (TextUtils.isEmpty(userBean.getPhone())) {
                    ToastUtils.getInstance(mContext).showToast("请先绑定手机");
                } else {
                    Bundle bundlePwd = new Bundle();
                    bundlePwd.putString("action", "find_pwd");
                    bundlePwd.putString("phone", userBean.getPhone());
                    bundlePwd.putBoolean("isModify", true);
                    bundlePwd.putString("fragment_name", VcodeFragment.class.getName());
                    ContainerActivity.start(mContext, bundlePwd);
                }
                break;
            case R.id.layout_weixin:
                // Same pattern for all three social rows: not bound starts OAuth, bound with
                // canUnbind confirms and then calls unbindThirdRequest with the platform code ("1"
                // here), and bound without permission shows a toast.
                if (TextUtils.isEmpty(userBean.getWeixinName())) {
                    oauthWeixin();
                } else if (UserManager.getInstance(mContext).canUnbind()) {
                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.setTitle(R.string.unbind_weixin);
                    customAlertDialog.setMessage(R.string.unbind_weixin_content);
                    customAlertDialog.setCancelBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlertDialog.hideDialog();
                        }
                    });
                    customAlertDialog.setSureBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindThirdRequest("1");
                        }
                    });
                    customAlertDialog.showDialog();

                } else {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_unbind_weixin);
                }
                break;
            case R.id.layout_qq:
                // QQ branch, platform code "2".
                if (TextUtils.isEmpty(userBean.getQqName())) {
                    oauthQQ();
                } else if (UserManager.getInstance(mContext).canUnbind()) {
                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.setTitle(R.string.unbind_qq);
                    customAlertDialog.setMessage(R.string.unbind_qq_content);
                    customAlertDialog.setCancelBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlertDialog.hideDialog();
                        }
                    });
                    customAlertDialog.setSureBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindThirdRequest("2");
                        }
                    });
                    customAlertDialog.showDialog();
                } else {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_unbind_qq);
                }
                break;
            case R.id.layout_sina:
                // Sina Weibo branch, platform code "3".
                if (TextUtils.isEmpty(userBean.getSinaName())) {
                    oauthSina();
                } else if (UserManager.getInstance(mContext).canUnbind()) {
                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.setTitle(R.string.unbind_sina);
                    customAlertDialog.setMessage(R.string.unbind_sina_content);
                    customAlertDialog.setCancelBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlertDialog.hideDialog();
                        }
                    });
                    customAlertDialog.setSureBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindThirdRequest("3");
                        }
                    });
                    customAlertDialog.showDialog();
                } else {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_unbind_sina);
                }
                break;
            case R.id.layout_logout:
                // The logout confirmation shows no title; its message asks whether to log out.
                final CustomAlertDialog logoutDialog = new CustomAlertDialog(mContext);
                logoutDialog.setMessage("\n确认要退出登录？\n");
                logoutDialog.hideTitleTv();
                logoutDialog.setCancelBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.hideDialog();
                    }
                });
                logoutDialog.setSureBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the user cache and the IM data are cleared before the screen
                        // closes; the result code 0 equals Activity.RESULT_CANCELED.
                        UserManager.getInstance(mContext).clearUserInfo();
                        IMManager.getInstance(mContext).clearIMInfo();
                        setResult(0);
                        AccountManagerActivity.this.finish();
                    }
                });
                logoutDialog.showDialog();
                break;
        }
    }

    /**
     * Shows the progress dialog, then starts Sina authorization; the listener carries code "3" so
     * that its profile step and bindThirdRequest know which platform is being bound.
     */
    private void oauthSina() {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common), true);
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        mShareAPI.doOauthVerify(this, platform, new MyUMAuthListener("3", platform));
    }

    /**
     * Same flow as oauthSina for QQ, code "2".
     */
    private void oauthQQ() {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common), true);
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        mShareAPI.doOauthVerify(this, platform, new MyUMAuthListener("2", platform));
    }

    /**
     * Same flow as oauthSina for WeChat, code "1".
     */
    private void oauthWeixin() {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common), true);
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(this, platform, new MyUMAuthListener("1", platform));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result to the Umeng API, which receives the results of the
        // authorization screens it launched through this hook before calling back into
        // MyUMAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the gender sheet: anchored to the bottom and as wide as the screen. Male sends "1",
     * female sends "2", the same codes setGender reads. A choice does not close the sheet; only a
     * successful changeGenderRequest does, so after a failure the sheet stays open for another
     * try.
     */
    private void showGenderDialog() {
        genderDialog = new Dialog(mContext, R.style.share_dialog);
        genderDialog.setContentView(R.layout.dialog_gender);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams params = genderDialog.getWindow()
                .getAttributes();
        params.width = LayoutUtil.getScreenWidth(mContext);
        genderDialog.getWindow().setAttributes(params);

        RelativeLayout layout_male = (RelativeLayout) genderDialog.findViewById(R.id.layout_male);
        RelativeLayout layout_female = (RelativeLayout) genderDialog.findViewById(R.id.layout_female);
        RelativeLayout layout_cancel = (RelativeLayout) genderDialog.findViewById(R.id.layout_cancel);
        layout_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGenderRequest("1");
            }
        });
        layout_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGenderRequest("2");
            }
        });
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderDialog != null && genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
            }
        });
        genderDialog.show();
    }

    /*
        修改性别
     */
    private void changeGenderRequest(final String gender) {
        // The net tag "set_info" is passed both to the observable and to the subscriber, which
        // ties this request to this activity.
        String netTag = "set_info";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().changeGender(gender), netTag, false)
                .subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {
                    @Override
                    protected void success(UserBean userBean, String msg) {
                        super.success(userBean, msg);
                        ProgressUtils.dismissProgress();
                        // The toast joins a fixed prefix meaning gender change with the server's
                        // message.
                        ToastUtils.getInstance(mContext).showToast("性别修改" + msg);
                        // Saves the requested code, not anything from the response, then closes
                        // the sheet and redraws; the UserBean argument shadows the field and is
                        // only passed to super.
                        UserManager.getInstance(mContext).saveUserGender(gender);
                        genderDialog.dismiss();
                        initAccount();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }


    /*
        绑定第三方
     */
    private void bindThirdRequest(final String third_type, String open_id, final String nickname) {
        // Called only from the profile callback in MyUMAuthListener, with the openid and nickname
        // taken from the platform's profile. It shows progress again, because the authorization
        // steps before it may have dismissed it.
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
        String netTag = "third_bind";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().bindThird(third_type, open_id, nickname), netTag, false)
                .subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {
                    @Override
                    protected void success(UserBean userBean, String msg) {
                        super.success(userBean, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast("绑定" + msg);
                        // Storing the nickname under the platform code is what turns the row into
                        // "bound" on the initAccount that follows; for example a QQ bind saves
                        // ("2", nickname) and text_qq switches to has_bind.
                        UserManager.getInstance(mContext).saveThirdName(third_type, nickname);
                        initAccount();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        // Code 1019 gets a toast per platform saying the account is already bound
                        // by another user; "3" is Sina, "2" QQ, and any other code falls to
                        // WeChat. Other failures show the server message.
                        if (code == 1019) {
                            if (third_type.equals("3")) {
                                ToastUtils.getInstance(mContext).showToast("该新浪微博账号已被其他用户绑定");
                            } else if (third_type.equals("2")) {
                                ToastUtils.getInstance(mContext).showToast("该QQ账号已被其他用户绑定");
                            } else {
                                ToastUtils.getInstance(mContext).showToast("该微信账号已被其他用户绑定");
                            }
                        } else {
                            ToastUtils.getInstance(mContext).showToast(msg);
                        }
                    }
                });
    }


    /*
        解绑第三方
     */
    private void unbindThirdRequest(final String third_type) {
        // Uses the same "third_bind" net tag as bindThirdRequest and sends only the platform code.
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
        String netTag = "third_bind";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().unbindThird(third_type), netTag, false)
                .subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {
                    @Override
                    protected void success(UserBean userBean, String msg) {
                        super.success(userBean, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast("解绑" + msg);
                        // An empty name marks the platform as unbound for initAccount.
                        UserManager.getInstance(mContext).saveThirdName(third_type, "");
                        initAccount();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        // Only code 1020 gets a toast here, asking the user to set a password
                        // first; other failure codes add no toast of their own.
                        if (code == 1020) {
                            ToastUtils.getInstance(mContext).showToast("您还没有设置密码，请先设置密码");
                        }
                    }
                });
    }


    /**
     * Asks the server to drop the Steam binding; on success the cached Steam data is deleted
     * before the redraw, so the Steam row reads from the updated cache.
     */
    private void unbindSteam() {
        ProgressUtils.showProgress(mContext, R.string.commit_progress);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().unbindSteam(), "bind_steam", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "bind_steam") {
                    @Override
                    protected void success(EmptyBean steamBindBean, String msg) {
                        super.success(steamBindBean, msg);
                        UserManager.getInstance(mContext).deleteSteamData();
                        ToastUtils.getInstance(mContext).showToast(R.string.unbind_steam_success);
                        ProgressUtils.dismissProgress();
                        initAccount();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    /**
     * Callback for the authorization stage, holding the platform code and SHARE_MEDIA chosen by
     * the oauth method that created it. Its onComplete ignores the credentials map and starts a
     * second request, getPlatformInfo, whose own listener pulls the profile fields.
     */
    class MyUMAuthListener implements UMAuthListener {
        private SHARE_MEDIA platform;
        private String type;

        public MyUMAuthListener(String type, SHARE_MEDIA platform) {
            this.type = type;
            this.platform = platform;
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            // Uses the stored platform rather than the share_media argument, so the profile
            // request always matches the oauth method that created this listener.
            SHARE_MEDIA media = platform;
            mShareAPI.getPlatformInfo(AccountManagerActivity.this, media, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    // The profile fields differ by platform. Sina delivers a JSON string under
                    // "result" holding "idstr" and "name". QQ gives "openid" and "screen_name",
                    // and WeChat gives "openid" and "nickname". If the Sina JSON fails to parse,
                    // both values stay empty strings and the bind request is still sent.
                    String openid = "", nickname = "";
                    if (type.equals("3")) {
                        String json = map.get("result");
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            openid = jsonObject.getString("idstr");
                            nickname = jsonObject.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("2")) {
                        openid = map.get("openid");
                        nickname = map.get("screen_name");
                    } else if (type.equals("1")) {
                        openid = map.get("openid");
                        nickname = map.get("nickname");
                    }
                    bindThirdRequest(type, openid, nickname);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    // A failure or cancel while fetching the profile shows its own message,
                    // separate from the authorization-stage messages below, and removes the
                    // progress dialog since no bind request will follow.
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_getuserinfo_fail);
                    ProgressUtils.dismissProgress();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    ToastUtils.getInstance(mContext).showToast(R.string.toast_getuserinfo_cancel);
                    ProgressUtils.dismissProgress();
                }
            });
        }


        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            // Authorization itself failed; no profile is requested and the progress dialog from
            // the oauth method is dismissed.
            ToastUtils.getInstance(mContext).showToast(R.string.toast_bind_fail);
            ProgressUtils.dismissProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            ToastUtils.getInstance(mContext).showToast(R.string.toast_bind_cancel);
            ProgressUtils.dismissProgress();
        }
    }
}
