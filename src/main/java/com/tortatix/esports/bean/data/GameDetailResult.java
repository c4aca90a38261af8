/*
 * Models one match's detail as Gson parses it: match-wide fields, plus a TeamBean for each side.
 * Each team holds its PlayerBeans, and each player holds the WeaponBeans listed under items.
 * TeamBean fields are read-only, while most PlayerBean fields and WeaponBean's name have setters,
 * so parsed players can be rewritten in place. GameDetailAdapterBean has no JSON annotations and
 * is not filled by parsing. It pairs one radiant and one dire PlayerBean so that one list row can
 * show both sides.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 一场比赛的详细数据，天辉与夜魇两队
 */
public class GameDetailResult {
    @Expose
    @SerializedName("radiant")
    private TeamBean radiant;
    @Expose
    @SerializedName("dire")
    private TeamBean dire;
    @Expose
    @SerializedName("duration")
    private long duration; //秒
    @Expose
    @SerializedName("startTime")
    private long startTime;
    @Expose
    @SerializedName("skill")
    private String skill;
    @Expose
    @SerializedName("gameModeName")
    private String gameModeName;

    public TeamBean getRadiant() {
        return radiant;
    }

    public TeamBean getDire() {
        return dire;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSkill() {
        return skill;
    }

    public String getGameModeName() {
        return gameModeName;
    }

    public static class TeamBean {
        /**
         * Kill, death and assist counts are strings, while teamKda, gold and experience are
         * numbers. Summing or comparing kills needs Integer.parseInt, which throws
         * NumberFormatException on an empty or non-numeric value.
         */
        @Expose
        @SerializedName("teamKill")
        private String teamKill;
        @Expose
        @SerializedName("teamKda")
        private double teamKda;
        @Expose
        @SerializedName("teamDeath")
        private String teamDeath;
        @Expose
        @SerializedName("teamAssist")
        private String teamAssist;
        /**
         * An int field stays 0 when its key is missing. A JSON value outside the int range makes
         * Gson fail the whole parse with a JsonSyntaxException.
         */
        @Expose
        @SerializedName("teamGold")
        private int teamGold;
        @Expose
        @SerializedName("teamExp")
        private int teamExp;
        /**
         * The players of this side. Per GameDetailAdapterBean's comment, a row pairs the radiant
         * and dire players at the same position, so the lengths of the two lists decide how many
         * rows have both sides.
         */
        @Expose
        @SerializedName("players")
        private List<PlayerBean> players;

        public String getTeamKill() {
            return teamKill;
        }

        public double getTeamKda() {
            return teamKda;
        }

        public String getTeamDeath() {
            return teamDeath;
        }

        public String getTeamAssist() {
            return teamAssist;
        }

        public int getTeamGold() {
            return teamGold;
        }

        public int getTeamExp() {
            return teamExp;
        }

        public List<PlayerBean> getPlayers() {
            return players;
        }
    }

    public static class PlayerBean {
        @Expose
        @SerializedName("steamId")
        private String steamId;
        @Expose
        @SerializedName("personname")
        private String personname;
        @Expose
        @SerializedName("heroId")
        private String heroId;
        @Expose
        @SerializedName("heroName")
        private String heroName;
        @Expose
        @SerializedName("icon")
        private String icon; //英雄头像
        @Expose
        @SerializedName("level")
        private String level;
        /**
         * This is a fraction, not a percent: 0.65 means 65%, so multiply by 100 for display.
         */
        @Expose
        @SerializedName("fightRate")
        private double fightRate; //参战率，小数
        @Expose
        @SerializedName("killHero")
        private String killHero;
        @Expose
        @SerializedName("death")
        private String death;
        @Expose
        @SerializedName("assist")
        private String assist;
        @Expose
        @SerializedName("moneyPerMin")
        private String moneyPerMin;
        @Expose
        @SerializedName("expPerMin")
        private int expPerMin;
        @Expose
        @SerializedName("killSoldier")
        private String killSoldier; //正补
        @Expose
        @SerializedName("killUs")
        private String killUs; //反补
        /**
         * This is also a fraction of the team's damage: 0.2 shows as 20%.
         */
        @Expose
        @SerializedName("damageRate")
        private double damageRate; //伤害占比，小数
        @Expose
        @SerializedName("heroDamage")
        private int heroDamage;
        @Expose
        @SerializedName("heroHealing")
        private int heroHealing;
        @Expose
        @SerializedName("towerDamage")
        private int towerDamage;
        @Expose
        @SerializedName("honor")
        private String honor; //"1"为本场最佳
        @Expose
        @SerializedName("items")
        private List<WeaponBean> items;

        public String getSteamId() {
            return steamId;
        }

        public String getPersonname() {
            return personname;
        }

        /**
         * From here on most fields have setters, so a PlayerBean can be changed after parsing. The
         * change is seen by every holder of the same object, including any GameDetailAdapterBean
         * that points at it.
         */
        public void setPersonname(String personname) {
            this.personname = personname;
        }

        public String getHeroId() {
            return heroId;
        }

        public String getHeroName() {
            return heroName;
        }

        public void setHeroName(String heroName) {
            this.heroName = heroName;
        }

        public String getIcon() {
            return icon;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public double getFightRate() {
            return fightRate;
        }

        public void setFightRate(double fightRate) {
            this.fightRate = fightRate;
        }

        public String getKillHero() {
            return killHero;
        }

        public void setKillHero(String killHero) {
            this.killHero = killHero;
        }

        public String getDeath() {
            return death;
        }

        public void setDeath(String death) {
            this.death = death;
        }

        public String getAssist() {
            return assist;
        }

        public void setAssist(String assist) {
            this.assist = assist;
        }

        public String getMoneyPerMin() {
            return moneyPerMin;
        }

        public void setMoneyPerMin(String moneyPerMin) {
            this.moneyPerMin = moneyPerMin;
        }

        public void setExpPerMin(int expPerMin) {
            this.expPerMin = expPerMin;
        }

        public String getKillSoldier() {
            return killSoldier;
        }

        public void setKillSoldier(String killSoldier) {
            this.killSoldier = killSoldier;
        }

        public String getKillUs() {
            return killUs;
        }

        public void setKillUs(String killUs) {
            this.killUs = killUs;
        }

        public double getDamageRate() {
            return damageRate;
        }

        public void setDamageRate(double damageRate) {
            this.damageRate = damageRate;
        }

        public int getHeroDamage() {
            return heroDamage;
        }

        public void setHeroDamage(int heroDamage) {
            this.heroDamage = heroDamage;
        }

        public int getHeroHealing() {
            return heroHealing;
        }

        public void setHeroHealing(int heroHealing) {
            this.heroHealing = heroHealing;
        }

        public int getTowerDamage() {
            return towerDamage;
        }

        public void setTowerDamage(int towerDamage) {
            this.towerDamage = towerDamage;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public List<WeaponBean> getItems() {
            return items;
        }

        /**
         * Stores the given list itself, not a copy, so later changes to that list show through
         * getItems.
         */
        public void setItems(List<WeaponBean> items) {
            this.items = items;
        }
    }

    /**
     * One item of a player. Only its name can be changed after parsing.
     */
    public static class WeaponBean {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("icon")
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * 列表中的一行：同一位置的天辉与夜魇选手
     */
    public static class GameDetailAdapterBean {
        /**
         * Both fields start null and are set only through the setters. They refer to the
         * PlayerBean objects passed in, not to copies.
         */
        private PlayerBean radiant;
        private PlayerBean dire;

        public PlayerBean getRadiant() {
            return radiant;
        }

        public void setRadiant(PlayerBean radiant) {
            this.radiant = radiant;
        }

        public PlayerBean getDire() {
            return dire;
        }

        public void setDire(PlayerBean dire) {
            this.dire = dire;
        }
    }
}
