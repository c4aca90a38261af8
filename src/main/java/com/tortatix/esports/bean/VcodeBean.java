/*
 * Gson model holding a single read-only String with the code value from the reply.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 验证码请求结果
 */
public class VcodeBean {
    @Expose
    @SerializedName("vcode")
    private String vcode; //加密后的验证码，与用户输入加密后比对

    public String getVcode() {
        return vcode;
    }
}
