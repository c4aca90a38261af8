/*
 * Gson model of one history entry. Time is a long, unlike the other string fields.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

public class InventoryHistory
{
	@Expose
	public String type;

	@Expose
	public String name;

	@Expose
	public String thumbnail;

	@Expose
	public long time;
}
