/*
 * Gson model for a follow-status reply, where isFollowed is compared against IS_FOLLOW (1) or
 * NOT_FOLLOW (0).
 */
package com.tortatix.esports.ui.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsMyFollowWrapper {
    @Expose
    @SerializedName("isFollowed")
    public int isFollowed;
    public static final int IS_FOLLOW = 1;
    public static final int NOT_FOLLOW = 0;
}
