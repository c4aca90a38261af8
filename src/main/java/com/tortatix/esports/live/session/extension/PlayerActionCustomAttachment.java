/*
 * Holds one player action for display: the player's name, avatar and side, an action label, its
 * detail text, an image string and a type code. parseData and packData use the field names as JSON
 * keys, except for detail.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

public class PlayerActionCustomAttachment extends CustomAttachment {

    public String player_name;
    public String player_avatar;
    public int player_side;
    public String action;
    /**
     * Stored under the JSON key action_desc in both directions, so renaming it on only one side
     * breaks the round trip.
     */
    public String detail;
    public String action_image;
    public int action_type;

    public PlayerActionCustomAttachment(){
        super(CustomAttachmentType.PlayerAction);
    }

    @Override
    protected void parseData(JSONObject data) {
        player_name = data.getString("player_name");
        player_avatar = data.getString("player_avatar");
        // player_side and action_type are unboxed into int fields, so both keys must be present.
        player_side = data.getInteger("player_side");
        action = data.getString("action");
        detail = data.getString("action_desc");
        action_image = data.getString("action_image");
        action_type = data.getInteger("action_type");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("player_name", player_name);
        data.put("player_avatar", player_avatar);
        data.put("player_side", player_side);
        data.put("action", action);
        data.put("action_desc", detail);
        data.put("action_image", action_image);
        data.put("action_type", action_type);
        return data;
    }
}
