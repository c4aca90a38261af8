/*
 * Gson model for one page of chat history: the messages under "list" plus the "last_id" string.
 */
package com.tortatix.esports.live.chatroom.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryBean {
    @SerializedName("last_id")
    @Expose
    public String lastId;
    @SerializedName("list")
    @Expose
    public List<HistoryMessage> historyMessageList;
}
