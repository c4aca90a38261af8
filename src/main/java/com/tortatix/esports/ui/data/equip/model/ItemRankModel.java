/*
 * Holds one item's ranking statistics, filled by Gson from the exposed fields and parcelled by
 * Parceler through ItemRankModel$$Parcelable. squareIcon and rectIcon are not mapped from JSON.
 * Their getters derive them from icon through PwrdUtil on first use and cache the result in the
 * field, which the parcel also carries.
 */
package com.tortatix.esports.ui.data.equip.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.base.utils.PwrdUtil;

import org.parceler.Parcel;

@Parcel
public class ItemRankModel {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("lose")
    public int lose;
    @Expose
    @SerializedName("games")
    public int games;
    @Expose
    @SerializedName("icon")
    public String icon;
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
    String squareIcon;
    @Expose
    @SerializedName("win")
    public int win;
    String rectIcon;

    public String getSquareIcon() {
        // Recomputes whenever the cached value is null or empty, so an empty result from PwrdUtil
        // is computed again on each call.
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

    public String getGamesStr() {
        // Formatting of games is handed to PwrdUtil on every call, and nothing is cached.
        return PwrdUtil.get10ThousandCount(games);
    }

}
