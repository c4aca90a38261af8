/*
 * Gson-mapped filter group whose fields type_id and type_name match JSON keys directly, with no
 * SerializedName.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class FilterType implements Serializable{
    @Expose
    public String type_id;
    @Expose
    public String type_name;
    @Expose
    public String selectItem;
    @Expose
    public List<FilterOptions> options;
}
