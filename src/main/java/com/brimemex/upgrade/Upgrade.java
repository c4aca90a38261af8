/*
 * Holds the version-update data that Gson maps to and from the JSON keys minCode and badCode.
 * @Expose marks both fields for a Gson instance that requires that annotation. The class only
 * stores the values and checks nothing.
 */
package com.brimemex.upgrade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 版本更新
 */
public class Upgrade implements Serializable {

    /**
     * 最小版本号
     */
    @SerializedName("minCode")
    @Expose
    private int minCode;

    /**
     * 禁用版本
     */
    @SerializedName("badCode")
    @Expose
    private String badCode;


    public int getMinCode() {
        return minCode;
    }

    public void setMinCode(int minCode) {
        this.minCode = minCode;
    }

    public String getBadCode() {
        return badCode;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }
}
