/*
 * Gson maps one theme entry into this class: JSON "Judul" fills ThemeName, "Color" fills BgColor,
 * and the other keys match their field names. The constructor sets only Type, which ThemeAdapter
 * checks against "news".
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeModel implements Serializable {
    @SerializedName("Judul")
    String ThemeName;
    @SerializedName("Cover")
    String Cover;
    @SerializedName("Color")
    String BgColor;
    @SerializedName("Name")
    String Name;
    @SerializedName("Url")
    String Url;
    @SerializedName("Urlhash")
    String Urlhash;
    @SerializedName("Type")
    String Type;
    @SerializedName("IsFree")
    boolean IsFree;

    public ThemeModel(String Type) {
        this.Type = Type;
    }
}
