/*
 * Generic envelope that Gson fills from a response body: the code, msg and result keys map to the
 * annotated fields, and the caller sets type afterwards.
 */
package com.tortatix.esports.base.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 单个对象请求结果的通用包装
 */
public class Result<T> {

    /**
     * The default of -100 equals ResultCode.Android.Error_default_retry.
     */
    @Expose
    @SerializedName("code")
    private int code = -100;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("result")
    private T result;

    /**
     * Not part of the JSON: 1 marks a result read from disk, 0 one from the network.
     */
    private int type;

    /**
     * A body with no code key leaves the initial -100, since Gson builds the object through its
     * implicit no-arg constructor.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                ", type=" + type +
                '}';
    }
}
