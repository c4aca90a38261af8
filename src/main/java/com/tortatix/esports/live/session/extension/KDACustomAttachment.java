/*
 * Holds one player's KDA entry: the player's side, id, name and avatar, plus a type code, a title
 * and a description. parseData reads seven JSON keys, and packData writes them back under the same
 * names, so the two methods round-trip.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

public class KDACustomAttachment extends CustomAttachment {

    public int player_side;
    public String player_id;
    public String player_name;
    public String player_avatar;

    public int kda_type;
    public String kda_title;
    public String kda_desc;

    public KDACustomAttachment(){
        super(CustomAttachmentType.KDA);
    }

    @Override
    protected void parseData(JSONObject data) {
        // player_side and kda_type are unboxed from getInteger, so both keys are required.
        player_side = data.getInteger("player_side");
        player_id = data.getString("player_id");
        player_name = data.getString("player_name");
        player_avatar = data.getString("player_avatar");
        kda_type = data.getInteger("kda_type");
        kda_title = data.getString("kda_title");
        kda_desc = data.getString("kda_desc");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("player_side", player_side);
        data.put("player_id", player_id);
        data.put("player_name", player_name);
        data.put("player_avatar", player_avatar);
        data.put("kda_type", kda_type);
        data.put("kda_title", kda_title);
        data.put("kda_desc", kda_desc);
        return data;
    }
}
