/*
 * Gson page of inventory items with current and maximum counts and prices, all as strings. It also
 * carries the transition in progress, mapped from current_trans, and the last_id cursor. None of
 * the numeric totals is parsed here, so callers convert them.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryBean
{
	@Expose
	public List<Inventory> list;

	@Expose
	@SerializedName("current_count")
	public String currentCount;

	@Expose
	@SerializedName("current_price")
	public String currentPrice;

	@Expose
	@SerializedName("total_price_max")
	public String totalPriceMax;
	
	@Expose
	@SerializedName("total_count_max")
	public String totalCountMax;
	
	@Expose
	@SerializedName("goods_price_max")
	public String goodsPriceMax;
	
	@Expose
	@SerializedName("goods_count_max")
	public String goodsCountMax;

	@Expose
	@SerializedName("current_trans")
	public Transition currentTransition;

//	用于翻页查询
	@Expose
	@SerializedName("last_id")
	public String lastId;
}
