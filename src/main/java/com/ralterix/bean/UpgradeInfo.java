/*
 * Holds the decoded fields of an upgrade check: whether a new version exists and whether it must
 * be installed, its name and notes, and where the full APK and the patch can be fetched. The flags
 * arrive as strings, so callers compare them with "1" rather than test a boolean. validTime is the
 * only field without a setter, so it can only come from parsed JSON.
 */
package com.ralterix.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 升级检测的结果
 */
public class UpgradeInfo {

    /**
     * "1" 表示有新版本
     */
    @SerializedName("need_update")
    @Expose
    private String needUpdate;

    @SerializedName("new_version_name")
    @Expose
    private String newVersionName;

    /**
     * "1" 表示强制升级
     */
    @SerializedName("force_update")
    @Expose
    private String forceUpdate;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("new_version_apk_url")
    @Expose
    private String newVersionApkUrl;

    /**
     * Either URL may be absent; a field missing from the JSON stays null, so check it before
     * starting a download.
     */
    @SerializedName("new_version_patch_url")
    @Expose
    private String newVersionPatchUrl;

    /**
     * Kept as an uninterpreted string; nothing in this class parses it.
     */
    @SerializedName("extra_data")
    @Expose
    private String extraData;

    /**
     * 服务端时间（Unix 秒），code 为 5 时用它重新计算请求的过期时间
     */
    @SerializedName("valid_time")
    @Expose
    private long validTime;

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewVersionApkUrl() {
        return newVersionApkUrl;
    }

    public void setNewVersionApkUrl(String newVersionApkUrl) {
        this.newVersionApkUrl = newVersionApkUrl;
    }

    public String getNewVersionPatchUrl() {
        return newVersionPatchUrl;
    }

    public void setNewVersionPatchUrl(String newVersionPatchUrl) {
        this.newVersionPatchUrl = newVersionPatchUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * A missing valid_time leaves 0, since a long field cannot be null.
     */
    public long getValidTime() {
        return validTime;
    }
}
