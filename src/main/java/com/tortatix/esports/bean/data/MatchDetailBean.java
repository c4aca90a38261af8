/*
 * Describes one tournament as a Gson-mapped record: name, shortName, organizer, location,
 * gameVersion, icon, totalAward and status. Start and end are given both as long timestamps and as
 * preformatted strings. Implementing Serializable lets it be put into Bundles or Intent extras as
 * a Serializable value.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * MatchDetailBean
 */
public class MatchDetailBean implements Serializable {
    @Expose
    @SerializedName("shortName")
    public String shortName;
    @Expose
    @SerializedName("endTime")
    public long endTime;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("organizer")
    public String organizer;
    @Expose
    @SerializedName("endTimeStr")
    public String endTimeStr;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("gameVersion")
    public String gameVersion;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("location")
    public String location;
    @Expose
    @SerializedName("startTimeStr")
    public String startTimeStr;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("totalAward")
    public int totalAward;
    @Expose
    @SerializedName("startTime")
    public long startTime;
}
