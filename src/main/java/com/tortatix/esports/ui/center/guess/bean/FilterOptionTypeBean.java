/*
 * Serializable Gson wrapper for a list of FilterType groups, each with its options.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class FilterOptionTypeBean implements Serializable{

    @Expose
    public List<FilterType> list;
}
