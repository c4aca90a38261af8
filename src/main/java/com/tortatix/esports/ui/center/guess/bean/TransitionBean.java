/*
 * Gson wrapper for the single Transition found under the trans key.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

public class TransitionBean
{
	@Expose
	public Transition trans;
}
