/*
 * Holds one hero's statistics record. Gson fills it from the exposed JSON fields under their
 * serialized names, and Parceler makes it parcelable. squareIcon and rectIcon have no JSON
 * mapping. Their getters derive them from icon through PwrdUtil on first use and cache the result
 * in the field.
 */
package com.tortatix.esports.ui.data.hero.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.base.utils.PwrdUtil;

import org.parceler.Parcel;

@Parcel
public class HeroModel {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("games")
    public int games;

    @Expose
    @SerializedName("lose")
    public int lose;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("index")
    public double index;

    @Expose
    @SerializedName("useRate")
    public double useRate;

    @Expose
    @SerializedName("alias")
    public String alias;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("winRate")
    public double winRate;

    @Expose
    @SerializedName("win")
    public int win;

    /**
     * This field is not exposed to Gson. It is filled lazily by getSquareIcon and is still carried
     * through parcels.
     */
    String squareIcon;

    String rectIcon;

    public String getSquareIcon() {
        // A null or empty value triggers derivation from icon, so a derived result that is itself
        // empty is recomputed on every call.
        if (TextUtils.isEmpty(squareIcon)) {
            squareIcon = PwrdUtil.getSquareIcon(icon);
        }
        return squareIcon;
    }

    public String getRectIcon() {
        if (TextUtils.isEmpty(rectIcon)) {
            rectIcon = PwrdUtil.getRectIcon(icon);
        }
        return rectIcon;
    }
}
