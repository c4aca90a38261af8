/*
 * Gson wrapper for the bot list that getBotList returns.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BotBean {
	@Expose
	public List<Bot> list;
}
