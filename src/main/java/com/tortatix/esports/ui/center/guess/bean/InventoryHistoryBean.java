/*
 * Gson page of inventory history entries, with a last_id cursor mapped from the JSON.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryHistoryBean
{
	@Expose
	public List<InventoryHistory> list;

	//	用于翻页查询
	@Expose
	@SerializedName("last_id")
	public String lastId;
}
