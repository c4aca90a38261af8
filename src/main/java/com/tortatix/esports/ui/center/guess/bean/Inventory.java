/*
 * Gson model of one inventory item. Price and status arrive as strings, not numbers.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

public class Inventory
{
	@Expose
	public String id;

	@Expose
	public String name;

	@Expose
	public String price;

	@Expose
	public String thumbnail;

	@Expose
	public String status;

}
