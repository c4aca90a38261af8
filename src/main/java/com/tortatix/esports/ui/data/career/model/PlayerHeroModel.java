/*
 * Holds one hero's stats for a player as Gson maps them from JSON: identity and icon, kill, death
 * and assist figures with KDA, and pick counts with their rates.
 */
package com.tortatix.esports.ui.data.career.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerHeroModel {

    @Expose
    @SerializedName("heroId")
    public String heroId;

    @Expose
    @SerializedName("heroName")
    public String heroName;

    @Expose
    @SerializedName("kda") // KDA
    public double kda;

    @Expose
    @SerializedName("death") // 死亡
    public double death;

    @Expose
    @SerializedName("kill") // 击杀
    public double kill;

    @Expose
    @SerializedName("assist") // 助攻
    public double assist;

    @Expose
    @SerializedName("heroIcon")
    public String heroIcon;

    /**
     * Counts and rates are separate fields from the response; nothing here keeps pickWinRate in
     * step with pickWin and pickNumber.
     */
    @Expose
    @SerializedName("pickRate") // 出场率
    public double pickRate;

    @Expose
    @SerializedName("pickNumber") // 出场次数
    public int pickNumber;

    @Expose
    @SerializedName("pickWinRate") // 胜率
    public double pickWinRate;

    @Expose
    @SerializedName("pickWin") // 获胜次数
    public int pickWin;
}
