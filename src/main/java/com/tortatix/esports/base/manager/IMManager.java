/*
 * Stores IM account ids and tokens in SharedPreferences under two key sets, one for guest accounts
 * and one for official accounts. saveIMInfo picks the key set by its flag, and each getter reads
 * back one set. The current account type is derived from which ids are present.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.bean.IMBean;

/**
 * IM相关的管理
 */
public class IMManager {

    private static IMManager mInstance;
    private IMBean imBean;

    private Context mContext;

    public static final String EMPTY = "0";// 未登陆
    public static final String TMP = "1";// 游客
    public static final String OFFICIAL = "2";// 正式账号
    private String type;

    private IMManager(Context context){
        mContext = context;
    }

    public static IMManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new IMManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Guest and official credentials use separate keys, so saving one never overwrites the other.
     */
    private final String TMP_ACCID = "tmp_accid";
    private final String TMP_TOKEN = "tmp_token";
    private final String ACCID = "accid";
    private final String TOKEN = "token";

    public void saveIMInfo(IMBean imBean,boolean isTmpAccount){
        SharedPreferencesUtil util  = SharedPreferencesUtil.getInstance(mContext);
        if(isTmpAccount){
            util.saveStringParam(TMP_ACCID,imBean.getAccid());
            util.saveStringParam(TMP_TOKEN,imBean.getToken());
        }else{
            util.saveStringParam(ACCID,imBean.getAccid());
            util.saveStringParam(TOKEN,imBean.getToken());
        }
    }

    /**
     * Reads only the official pair; guest credentials come from getTMPIMInfo.
     */
    public IMBean getIMInfo(){
        IMBean imBean = new IMBean();
        SharedPreferencesUtil util  = SharedPreferencesUtil.getInstance(mContext);
        imBean.setAccid(util.getStringParam(ACCID));
        imBean.setToken(util.getStringParam(TOKEN));
        return imBean;
    }

    public IMBean getTMPIMInfo(){
        IMBean imBean = new IMBean();
        SharedPreferencesUtil util  = SharedPreferencesUtil.getInstance(mContext);
        imBean.setAccid(util.getStringParam(TMP_ACCID));
        imBean.setToken(util.getStringParam(TMP_TOKEN));
        return imBean;
    }

    /**
     * Blanks only the official pair with empty strings instead of deleting it. The guest pair
     * stays, so getAccountType then reports TMP if a guest id exists.
     */
    public void clearIMInfo(){
        SharedPreferencesUtil util  = SharedPreferencesUtil.getInstance(mContext);
        util.saveStringParam(ACCID,"");
        util.saveStringParam(TOKEN,"");
    }

    public String getACCID(){
        return SharedPreferencesUtil.getInstance(mContext).getStringParam(ACCID);
    }

    public String getTMPACCID(){
        return SharedPreferencesUtil.getInstance(mContext).getStringParam(TMP_ACCID);
    }

    public String getAccountType(){
        // Official wins over guest. With accid "a" and tmp_accid "b" the result is OFFICIAL; with
        // accid empty and tmp_accid "b" it is TMP; with both empty or null, it is EMPTY.
        return !TextUtils.isEmpty(getACCID()) ? OFFICIAL: !TextUtils.isEmpty(getTMPACCID()) ? TMP: EMPTY;
    }


}
