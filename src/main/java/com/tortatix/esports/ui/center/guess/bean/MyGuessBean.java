/*
 * Gson page of MyGuess entries, each a match with its bets, plus a last_id cursor.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyGuessBean {
	@Expose
	public List<MyGuess> list;

//	用于翻页查询
	@Expose
	@SerializedName("last_id")
	public String lastId;
}
