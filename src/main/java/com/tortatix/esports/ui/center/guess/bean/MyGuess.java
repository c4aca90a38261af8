/*
 * Gson model pairing one GuessMatch with its list of GuessDetailMyBetBean.MyBet entries. Both
 * types come from the home guess bean package.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;

import java.util.List;

public class MyGuess {
	@Expose
	public GuessMatch match;

	@Expose
	public List<GuessDetailMyBetBean.MyBet> list;
}
