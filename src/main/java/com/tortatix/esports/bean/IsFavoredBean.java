/*
 * Holds one String value that Gson reads from the JSON key isFavored; the class can also be
 * Java-serialized.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IsFavoredBean implements Serializable {
    @Expose
    private String isFavored;

    public String getIsFavored() {
        return isFavored;
    }

    public void setIsFavored(String isFavored) {
        this.isFavored = isFavored;
    }
}
