/*
 * Generic envelope for a paged list response that Gson maps from the code, msg and result keys,
 * where result holds the item list plus paging data. Callers check getCode first, then read items
 * through getResult, isEmpty and getSize, which all treat a missing result object as zero items.
 * The paging values come from getTotalPage, hasMore and getLastId, which read the wrapper
 * directly.
 */
package com.tortatix.esports.base.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.base.utils.PwrdUtil;

import java.util.Collections;
import java.util.List;

/**
 * 列表请求结果的通用包装
 */
public class CommonListResult<T> {

    /**
     * Default -100 equals ResultCode.Android.Error_default_retry.
     */
    @Expose
    @SerializedName("code")
    private int code = -100;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("result")
    private ListWrapper<T> result;

    public CommonListResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalPage() {
        return result.totalPage;
    }

    public boolean hasMore() {
        return result.hasMore;
    }

    public String getLastId() {
        return result.lastId;
    }

    public List<T> getResult() {
        // When isEmpty is true, the raw Collections.EMPTY_LIST is returned, so a null result
        // yields an empty list rather than null.
        return isEmpty() ? Collections.EMPTY_LIST : result.list;
    }

    public boolean isEmpty() {
        return result == null || PwrdUtil.isCollectionEmpty(result.list);
    }

    public int getSize() {
        return isEmpty() ? 0 : PwrdUtil.getCollectionSize(result.list);
    }

    /**
     * Unlike the response fields, tag has no Gson annotations and is filled through setTag.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    @Override
    public String toString() {
        return "CommonListResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * Non-static inner wrapper matching the result object; size and currPage are parsed, but no
     * getter here exposes them.
     */
    class ListWrapper<K> {
        @Expose
        @SerializedName("list")
        List<K> list;
        @Expose
        @SerializedName("totalPage")
        int totalPage;
        @Expose
        @SerializedName("size")
        int size;
        @Expose
        @SerializedName("currPage")
        int currPage;
        @Expose
        @SerializedName("hasMore")
        boolean hasMore;
        @Expose
        @SerializedName("lastId")
        String lastId;
    }
}
