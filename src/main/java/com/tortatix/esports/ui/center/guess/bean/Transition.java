/*
 * Serializable Gson model of a transition, with status and rest time as strings. restTime maps
 * rest_time and secureCode maps secure_code.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transition implements Serializable
{
	@Expose
	public String id;

	@Expose
	public String status;

	@Expose
	@SerializedName("rest_time")
	public String restTime;

	@Expose
	@SerializedName("secure_code")
	public String secureCode;
}
