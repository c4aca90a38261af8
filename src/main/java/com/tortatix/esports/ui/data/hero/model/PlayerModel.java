/*
 * Holds one player row of the hero player-statistics list, filled by Gson. The id field is read
 * from the steamId key and name from personaname.
 */
package com.tortatix.esports.ui.data.hero.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerModel {
    @Expose
    @SerializedName("teamId")
    public String teamId;

    @Expose
    @SerializedName("teamIcon")
    public String teamIcon;

    @Expose
    @SerializedName("steamId")
    public String id;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("alias")
    public String alias;

    /**
     * Stored as a double; the statistics list shows it truncated to an integer.
     */
    @Expose
    @SerializedName("mmr")
    public double mmr;

    @Expose
    @SerializedName("anonymous")
    public boolean anonymous;

    @Expose
    @SerializedName("personaname")
    public String name;
}
