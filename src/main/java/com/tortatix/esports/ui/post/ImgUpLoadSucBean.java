/*
 * Carries the token and avatar returned by an image upload; Gson fills it from JSON and Parceler
 * can parcel it.
 */
package com.tortatix.esports.ui.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ImgUpLoadSucBean {

    @Expose
    @SerializedName("token")
    public  String token;
    @Expose
    @SerializedName("avatar")
    public String avatar;
}
