/*
 * Carries a periodic team comparison between the radiant and dire sides: money, experience, one
 * KDA string per side and an interval string. parseData and packData read and write the same seven
 * JSON keys, so an object packed here parses back into the same field values.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CensusCustomAttachment extends CustomAttachment {

    public String radiantKDA;
    public String direKDA;
    public String interval;

    public int radiantMoney;
    public int direMoney;
    public int radiantXP;
    public int direXP;

    public CensusCustomAttachment(){
        super(CustomAttachmentType.Census);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each integer key must be present, because the boxed result of getInteger is unboxed into
        // an int field.
        radiantMoney = data.getInteger("radiantMoney");
        direMoney = data.getInteger("direMoney");
        radiantXP = data.getInteger("radiantXP");
        direXP = data.getInteger("direXP");
        radiantKDA = data.getString("radiantKDA");
        direKDA = data.getString("direKDA");
        interval = data.getString("interval");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("radiantMoney", radiantMoney);
        data.put("direMoney", direMoney);
        data.put("radiantXP", radiantXP);
        data.put("direXP", direXP);
        data.put("radiantKDA", radiantKDA);
        data.put("direKDA", direKDA);
        data.put("interval", interval);
        return data;
    }
}
