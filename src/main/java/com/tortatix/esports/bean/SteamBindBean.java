/*
 * Holds the name, avatar and profile address of a bound Steam account as Strings, for Gson and
 * Java serialization.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Description: steam第三方绑定账号实体类
 */
public class SteamBindBean implements Serializable {
    @Expose
    private String steamName;   //steam账号昵称
    @Expose
    private String steamAvatar; //steam账号头像
    @Expose
    private String steamProf;   //steam生涯模式地址

    public String getSteamName() {
        return steamName;
    }

    public void setSteamName(String steamName) {
        this.steamName = steamName;
    }

    public String getSteamAvatar() {
        return steamAvatar;
    }

    public void setSteamAvatar(String steamAvatar) {
        this.steamAvatar = steamAvatar;
    }

    public String getSteamProf() {
        return steamProf;
    }

    public void setSteamProf(String steamProf) {
        this.steamProf = steamProf;
    }
}
