/*
 * Gson maps one live-list entry into this class, each field taking the JSON key named in its
 * annotation. The constructor sets only type, which LiveAdapter reads to choose the row layout.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveModel2 implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("startTimeLocal")
    public String startTimeLocal;
    @SerializedName("leagueName")
    public String leagueName;
    @SerializedName("hasLineup")
    public boolean hasLineup;
    @SerializedName("teamHomeName")
    public String teamHomeName;
    @SerializedName("scoreHome")
    public String scoreHome;
    /**
     * Holds the whole score text, which LiveAdapter splits on "-" into home and away parts.
     */
    @SerializedName("scoreAway")
    public String scoreAway;
    @SerializedName("id")
    public int id;
    @SerializedName("WIB")
    public String WIB;
    @SerializedName("startTimeUTC")
    public String startTimeUTC;
    @SerializedName("isLive")
    public boolean isLive;
    /**
     * A trimmed value of "FT" makes LiveAdapter show the minute in red.
     */
    @SerializedName("minute")
    public String minute;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("teamAwayName")
    public String teamAwayName;

    public LiveModel2(String Type) {
        this.type = Type;
    }
}
