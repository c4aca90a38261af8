/*
 * Holds a player's career profile as Gson reads it and Parceler copies it, plus helpers that pick
 * display values with fallbacks. Equality and hashing depend on id alone, and commonSteamId is
 * filled lazily from the comma-separated steamIdStr the first time it is asked for. setData
 * overwrites every field from another model, including the cached commonSteamId.
 */
package com.tortatix.esports.ui.data.career.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PlayerCareerModel {
    //e.g. 1号位/2号位/3号位/4号位/5号位
    private static final String POSITION_SUFFIX = "号位";

    private static final int ALTERNATE = 0, MAIN = 1;
    /**
     * Indexed by main in getMainStr: 0 gives 替补, 1 gives 主力 and 2 an empty string, so main must be
     * 0, 1 or 2.
     */
    private static final String[] MAIN_STR = {"替补", "主力", ""};

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("steamId")
    public String steamIdStr;

    @Expose
    @SerializedName("avatar") // 大头像
    public String avatar;

    @Expose
    @SerializedName("icon") // 小头像
    public String icon;

    @Expose
    @SerializedName("name") // 昵称
    public String name;

    @Expose
    @SerializedName("gameName") // steam名称
    public String gameName;

    @Expose
    @SerializedName("online")
    public boolean online;

    @Expose
    @SerializedName("status") // status不为0 等价于在线
    public int status;

    @Expose
    @SerializedName("score")
    public double score;

    @Expose
    @SerializedName("mmr")
    public float mmr;

    @Expose
    @SerializedName("teamIcon")
    public String teamIcon;

    @Expose
    @SerializedName("isAuthentication")
    public boolean isAuthentication;

    @Expose
    @SerializedName("realName") // 英文名
    public String realName;

    @Expose
    @SerializedName("teamName") //  战队名字
    public String teamName;

    @Expose
    @SerializedName("teamId")
    public String teamId;

    @Expose
    @SerializedName("gamePositionId") // 1 ~ 5 依次是五个位置
    public int gamePositionId;

    @Expose
    @SerializedName("nationalityId") // 国家或者地区的ID
    public int nationalityId;

    @Expose
    @SerializedName("nationalityIcon") // 国家旗帜
    public String nationalityIcon;

    @Expose
    @SerializedName("main")
    public int main; // 0表示替补 1表示主力


    //  对外接口    -----------------------------------

    public void setData(PlayerCareerModel model) {
        // model must be non-null; every field, including commonSteamId, is copied, so the cached
        // first Steam id follows the source rather than being rebuilt.
        id = model.id;
        steamIdStr = model.steamIdStr;
        avatar = model.avatar;
        icon = model.icon;
        name = model.name;
        gameName = model.gameName;
        online = model.online;
        status = model.status;
        score = model.score;
        mmr = model.mmr;
        teamIcon = model.teamIcon;
        isAuthentication = model.isAuthentication;
        realName = model.realName;
        teamName = model.teamName;
        teamId = model.teamId;
        gamePositionId = model.gamePositionId;
        nationalityId = model.nationalityId;
        nationalityIcon = model.nationalityIcon;
        main = model.main;
        commonSteamId = model.commonSteamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /************************ 数据已经准备好了 *********************/
    public boolean isDataReady() {
        // Checks avatar itself, not getAvatar, so a model with only icon set is still not ready.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(steamIdStr) && !TextUtils.isEmpty(avatar);
    }

    //steamId可能有多个, 以逗号分隔, 取第一个
    public String commonSteamId;

    /**
     * Splits only when the cache is empty and steamIdStr has text, for example "111,222" caches
     * "111". For "," split returns no parts, so nothing is cached and the result becomes an empty
     * string; once a value is cached, later changes to steamIdStr are ignored.
     */
    public String getCommonSteamId() {
        if (TextUtils.isEmpty(commonSteamId) && !TextUtils.isEmpty(steamIdStr)) {
            String[] split = steamIdStr.split(",");
            if (split.length > 0)
                commonSteamId = split[0];
        }
        if (commonSteamId == null) commonSteamId = "";
        return commonSteamId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerCareerModel that = (PlayerCareerModel) o;

        // Two models with the same id are equal whatever their other fields, and two with null ids
        // are equal too; hashCode follows the same rule.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }


    /*****************  一些支持函数  *******************/
    public String getPositionStr() {
        // Position 3 gives "3号位"; the number is not range-checked, so 0 gives "0号位".
        return gamePositionId + POSITION_SUFFIX;
    }

    public String getMainStr() {
        return MAIN_STR[main];
    }

    public int getScore() {
        // A score below 0.0005, including any negative score, falls back to mmr; the cast
        // truncates, for example score 0 with mmr 4321.7 gives 4321, and score 5.9 gives 5.
        return (int) (score < 0.0005f ? mmr : score);
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? gameName : name;
    }

    public String getAvatar() {
        return TextUtils.isEmpty(avatar) ? icon : avatar;
    }

    public boolean isOnline() {
        // A nonzero status counts as online even when online is false.
        return online || status != 0;
    }

}
