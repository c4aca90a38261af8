/*
 * Gson model of one chat-room history message, holding sender details, a time_stamp and a raw
 * content map whose keys depend on the message type.
 */
package com.tortatix.esports.live.chatroom.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class HistoryMessage {
    @Expose
    @SerializedName("message_id")
    public String message_id;
    @Expose
    @SerializedName("content")
    public HashMap content;
    /**
     * The value 100 marks a custom message, whose custom_type then picks the layout.
     */
    @Expose
    @SerializedName("nim_type")
    public int nim_type;
    @Expose
    @SerializedName("custom_type")
    public int custom_type;
    @Expose
    @SerializedName("avatar_url")
    public String avatar_url;
    @Expose
    @SerializedName("sender_id")
    public String sender_id;
    @Expose
    @SerializedName("sender_name")
    public String sender_name;
    @Expose
    @SerializedName("time_stamp")
    public long time_stamp;
    @Expose
    @SerializedName("fromAccount")
    public String fromAccount;
}
