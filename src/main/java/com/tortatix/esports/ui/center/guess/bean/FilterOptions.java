/*
 * One filter option as mapped by Gson. It is Serializable, like the FilterType lists that hold it.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterOptions implements Serializable{
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String thumbnail;
    @Expose
    public String category;
    @Expose
    public String color;
}
