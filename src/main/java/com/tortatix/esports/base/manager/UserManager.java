/*
 * Stores the signed-in user's profile, login token, linked third-party names and Steam data as
 * separate SharedPreferences keys, and answers login and account questions from them. getUserInfo
 * builds a new UserBean from those keys on every call, so checks such as isBindSteam and isAuth
 * read storage rather than a cached object. A user counts as logged in whenever the stored token
 * is non-empty. clearUserInfo blanks every key and clears match reminders, which logs the user
 * out.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.post.IsEditorBean;

public class UserManager {
    /**
     * Each constant names one SharedPreferences key; saveUserInfo, getUserInfo and clearUserInfo
     * each go over the same set of keys.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "username";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_GENDER = "gender";
    private static final String USER_MOBILE = "mobile";
    private static final String USER_WEIXIN = "weixin";
    private static final String USER_QQ = "qq";
    private static final String USER_WEIBO = "weibo";
    /**
     * Public so other classes can reach the same Steam keys.
     */
    public static final String USER_STEAM_STATUS = "steamStatus";
    public static final String USER_STEAM_ID = "steamId";
    public static final String USER_STEAM_NAME = "steamName";
    public static final String USER_STEAM_AVATAR = "steamAvatar";
    public static final String USER_STEAM_PRO = "steamProf";
    private static final String USER_IS_EDITOR = "isEditor";// 目前是否在上稿状态下
    private static final String USER_HAS_PWD = "hasPwd";// 是否设置过密码
    private static UserManager mInstance;
    private Context mContext;
    private UserBean user;

    private UserManager(Context context) {
        mContext = context;
    }

    public static UserManager getInstance(Context context) {
        if (mInstance == null) {
            // Only the application context is held by the singleton.
            mInstance = new UserManager(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * 将用户信息存储到SharedPreference中
     *
     * @param userBean
     */
    public void saveUserInfo(UserBean userBean) {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        // Writing the token here is what makes isLogin return true afterwards.
        util.saveStringParam(USER_ID, userBean.getUserId());
        util.saveStringParam(USER_TOKEN, userBean.getToken());
        util.saveStringParam(USER_NAME, userBean.getUserName());
        util.saveStringParam(USER_AVATAR, userBean.getAvatar());
        util.saveStringParam(USER_GENDER, userBean.getGender());
        util.saveStringParam(USER_MOBILE, userBean.getPhone());
        util.saveStringParam(USER_WEIXIN, userBean.getWeixinName());
        util.saveStringParam(USER_QQ, userBean.getQqName());
        util.saveStringParam(USER_WEIBO, userBean.getSinaName());


        util.saveStringParam(USER_STEAM_STATUS, userBean.getSteamStatus());
        util.saveStringParam(USER_STEAM_ID, userBean.getSteamId());
        util.saveStringParam(USER_STEAM_NAME, userBean.getSteamName());
        util.saveStringParam(USER_STEAM_AVATAR, userBean.getSteamAvatar());
        util.saveStringParam(USER_STEAM_PRO, userBean.getSteamProf());
        util.saveStringParam(USER_IS_EDITOR, userBean.getIsEditor());
        // hasPwd is the one boolean key; the rest are strings.
        util.saveBooleanParam(USER_HAS_PWD, userBean.isHasPwd());
    }

    /**
     * Returns a new bean each call; changing it does not change storage, so use the save methods
     * for that.
     */
    public UserBean getUserInfo() {
        UserBean userBean = new UserBean();
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        userBean.setUserId(util.getStringParam(USER_ID));
        userBean.setToken(util.getStringParam(USER_TOKEN));
        userBean.setUserName(util.getStringParam(USER_NAME));
        userBean.setAvatar(util.getStringParam(USER_AVATAR));
        userBean.setGender(util.getStringParam(USER_GENDER));
        userBean.setPhone(util.getStringParam(USER_MOBILE));
        userBean.setQqName(util.getStringParam(USER_QQ));
        userBean.setWeixinName(util.getStringParam(USER_WEIXIN));
        userBean.setSinaName(util.getStringParam(USER_WEIBO));

        userBean.setSteamStatus(util.getStringParam(USER_STEAM_STATUS));
        userBean.setSteamId(util.getStringParam(USER_STEAM_ID));
        userBean.setSteamName(util.getStringParam(USER_STEAM_NAME));
        userBean.setSteamAvatar(util.getStringParam(USER_STEAM_AVATAR));
        userBean.setSteamProf(util.getStringParam(USER_STEAM_PRO));
        userBean.setEditor(util.getStringParam(USER_IS_EDITOR));
        // When USER_HAS_PWD was never stored, hasPwd reads as true.
        userBean.setHasPwd(util.getBoolean(USER_HAS_PWD,true));
        return userBean;
    }

    /**
     * 登出，在SharedPreference中清除用户信息
     */
    public void clearUserInfo() {
        //清除用户个人信息
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        // Blank strings rather than removed keys; isLogin and the other checks treat empty as
        // unset.
        util.saveStringParam(USER_ID, "");
        util.saveStringParam(USER_TOKEN, "");
        util.saveStringParam(USER_NAME, "");
        util.saveStringParam(USER_AVATAR, "");
        util.saveStringParam(USER_GENDER, "");
        util.saveStringParam(USER_MOBILE, "");
        util.saveStringParam(USER_WEIXIN, "");
        util.saveStringParam(USER_QQ, "");
        util.saveStringParam(USER_WEIBO, "");
        util.saveStringParam(USER_STEAM_STATUS, "");
        util.saveStringParam(USER_STEAM_ID, "");
        util.saveStringParam(USER_STEAM_NAME, "");
        util.saveStringParam(USER_STEAM_AVATAR, "");
        util.saveStringParam(USER_STEAM_PRO, "");
        util.saveStringParam(USER_IS_EDITOR, "");
        // hasPwd goes back to its default true, not false.
        util.saveBooleanParam(USER_HAS_PWD,true);
        // Also deletes every local reminder, resets the reminder sync time and releases that
        // manager.
        MatchRemindManager.getInstance(mContext).clear(); //清除全部提醒
        //发送事件通知登出更新UI
        RxBus.getInstance().send(new RxEvent(11));
    }

    /**
     * Writes all five Steam keys, including status, unlike deleteSteamData.
     */
    public void saveSteamData(String steamId, String steamName, String steamAvatar, String steamPro, String steamState){
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        util.saveStringParam(USER_STEAM_ID, steamId);
        util.saveStringParam(USER_STEAM_NAME, steamName);
        util.saveStringParam(USER_STEAM_AVATAR, steamAvatar);
        util.saveStringParam(USER_STEAM_PRO, steamPro);
        util.saveStringParam(USER_STEAM_STATUS, steamState);
    }

    /**
     * Blanks the id, name, avatar and profession keys; the Steam status key keeps its stored
     * value.
     */
    public void deleteSteamData(){
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        util.saveStringParam(USER_STEAM_ID, "");
        util.saveStringParam(USER_STEAM_NAME, "");
        util.saveStringParam(USER_STEAM_AVATAR, "");
        util.saveStringParam(USER_STEAM_PRO, "");
    }

    public void saveUserName(String nickname) {
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(USER_NAME, nickname);
    }

    public void saveUserGender(String gender) {
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(USER_GENDER, gender);
    }

    public String getUserToken() {
        return SharedPreferencesUtil.getInstance(mContext).getStringParam(USER_TOKEN);
    }

    public void saveThirdName(String user_type, String userName) {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mContext);
        // "3" goes to USER_WEIBO, "2" to USER_QQ and "1" to USER_WEIXIN; any other value is
        // ignored, and a null user_type throws NullPointerException.
        if (user_type.equals("3")) {
            util.saveStringParam(USER_WEIBO, userName);
        } else if (user_type.equals("2")) {

            util.saveStringParam(USER_QQ, userName);
        } else if (user_type.equals("1")) {

            util.saveStringParam(USER_WEIXIN, userName);
        }
    }

    public void saveAvatar(String avatar) {
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(USER_AVATAR, avatar);
    }

    public boolean isLogin() {
        // Logged in means only that a non-empty token is stored; this method does not check it
        // with the server.
        return !TextUtils.isEmpty(getUserToken());
    }

    public boolean isBindSteam() {
        // Bound means a non-empty Steam id is stored.
        UserBean bean = getUserInfo();
        if (bean != null) {
            return !TextUtils.isEmpty(bean.getSteamId());
        }
        return false;
    }
    public boolean isCareerPlayer() {
        // Requires a login and a stored Steam profession equal to "1".
        return isLogin() && "1".equals(getUserInfo().getSteamProf());
    }

    public boolean isAuth() {
        UserBean bean = getUserInfo();
        // Only a stored Steam status of exactly "2" returns true; an empty or any other status
        // gives false.
        if (bean != null && !TextUtils.isEmpty(bean.getSteamStatus())) {
            return "2".equals(bean.getSteamStatus());
        }
        return false;
    }

    public boolean isMyAccount(String userid) {
        String myUserId = SharedPreferencesUtil.getInstance(mContext).getStringParam(USER_ID);
        // False when no user id is stored, so an empty stored id never matches, even an empty
        // userid.
        return !TextUtils.isEmpty(myUserId) && myUserId.equals(userid);
    }

    public boolean canUnbindPhone(){
        SharedPreferencesUtil util=SharedPreferencesUtil.getInstance(mContext);
        // True when at least one of USER_WEIBO, USER_QQ or USER_WEIXIN is stored; the mobile
        // number is not counted.
        return !TextUtils.isEmpty(util.getStringParam(USER_WEIBO))||!TextUtils.isEmpty(util.getStringParam(USER_QQ))||!TextUtils.isEmpty(util.getStringParam(USER_WEIXIN));
    }
    public boolean canUnbind(){
        SharedPreferencesUtil util=SharedPreferencesUtil.getInstance(mContext);
        // Counts stored sign-in methods among mobile, Weibo, QQ and USER_WEIXIN: e.g. mobile plus
        // QQ gives 2 and returns true, while 0 or 1 returns false.
        int i=0;
        if(!TextUtils.isEmpty(util.getStringParam(USER_MOBILE))) i++;
        if(!TextUtils.isEmpty(util.getStringParam(USER_WEIBO))) i++;
        if(!TextUtils.isEmpty(util.getStringParam(USER_QQ))) i++;
        if(!TextUtils.isEmpty(util.getStringParam(USER_WEIXIN))) i++;
        if(i<=1){
            return false;
        }else {
            return true;
        }
    }

    public boolean checkIsEditor(){
        // The stored flag is read before the request starts.
        String params = SharedPreferencesUtil.getInstance(mContext).getStringParam(USER_IS_EDITOR);
        // Whatever the request returns is only saved for later calls; this call always returns the
        // value read above. Failure only logs and leaves the stored flag unchanged.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService().checkIsEditor(),
                "me/is_editor",false).subscribe(new SimpleNetSubscriber<IsEditorBean>(new SimpleView(),"me/is_editor") {
            @Override
            protected void success(IsEditorBean isEditorBean, String msg) {
                super.success(isEditorBean, msg);
                saveIsEditor(isEditorBean.isEditor);
            }

            @Override
            protected void fail(int code, String msg) {
                LogUtils.i("checkIsEditor",msg);
            }
        });
        // "1" means editor; empty or any other value is false.
        return !TextUtils.isEmpty(params) && "1".equals(params);
    }

    private void saveIsEditor(String isEditor){
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(USER_IS_EDITOR, isEditor);
    }

    public void savePhone(String phone) {
        SharedPreferencesUtil.getInstance(mContext).saveStringParam(USER_MOBILE, phone);
    }

    public boolean hasPwd() {
        // Defaults to true when never stored, matching getUserInfo and clearUserInfo.
        return SharedPreferencesUtil.getInstance(mContext).getBoolean(USER_HAS_PWD,true);
    }

    public void savehasPwd(boolean pwd) {
        SharedPreferencesUtil.getInstance(mContext).saveBooleanParam(USER_HAS_PWD, pwd);
    }
}
