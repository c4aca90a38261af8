/*
 * Holds one team's ranking entry as filled by Gson from the exposed fields, plus a display-name
 * fallback and a completeness check. Equality and hashing use only id, so two entries with the
 * same id but different stats are treated as the same team in sets and maps.
 */
package com.tortatix.esports.ui.data.career.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamCareerModel {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("fullName")
    public String fullName;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("areaFlag")
    public String areaFlag;

    @Expose
    @SerializedName("score")
    public double score;

    @Expose
    @SerializedName("win")
    public int win;

    @Expose
    @SerializedName("lose")
    public int lose;

    @Expose
    @SerializedName("draw")
    public int draw;

    @Expose
    @SerializedName("rank")
    public int rank;

    /**
     * Signed rank change: the team list shows its absolute value with the up icon when positive,
     * the down icon when negative, and the unchanged icon at zero.
     */
    @Expose
    @SerializedName("apt")
    public int apt;

    @Expose
    @SerializedName("area")
    public int area;

    public String getFullName() {
        // When fullName is null or empty this returns name, so callers get a label whenever either
        // name is set.
        return TextUtils.isEmpty(fullName) ? name : fullName;
    }

    public TeamCareerModel(String id, String name, String icon, String areaFlag) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.areaFlag = areaFlag;
    }

    public TeamCareerModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeamCareerModel that = (TeamCareerModel) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * True only when fullName, name and icon are all non-empty; stats and the area fields are not
     * checked.
     */
    public boolean isDataReady() {
        return !TextUtils.isEmpty(fullName)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(icon);
    }
}
