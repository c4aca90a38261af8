/*
 * Generic envelope that Gson fills from an upgrade response, with result holding the typed payload
 * such as UpgradeInfo; when Gson is set to honour @Expose, only the annotated fields are read.
 */
package com.ralterix.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 升级接口的统一返回：code 为 0 表示成功，5 表示需用 result 中的 valid_time 重新请求；
 * 没有拿到响应时 code 保持 -1
 */
public class StandardBaseResult<T> {

    @SerializedName("code")
    @Expose
    private int code = -1;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("result")
    @Expose
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
