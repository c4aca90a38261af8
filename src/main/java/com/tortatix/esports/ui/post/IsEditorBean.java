/*
 * Carries the is_editor value as a string that Gson reads from JSON, with a toString that prints
 * the field in quotes.
 */
package com.tortatix.esports.ui.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsEditorBean {

    @Expose
    @SerializedName("is_editor")
    public String isEditor;

    @Override
    public String toString() {
        return "IsEditorBean{" +
                "isEditor='" + isEditor + '\'' +
                '}';
    }
}
