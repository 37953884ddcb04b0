/*
 * Serializable record for one live list row; Type selects a match, header or loading row, and a
 * header keeps its text in Home.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import java.io.Serializable;

public class EventModel implements Serializable {

    String ScoreHome;
    String ScoreAway;
    String Home;
    String Away;
    String Minute;
    String Jam;
    String IdMatch;
    String Type;



    public EventModel(String type) {
        this.Type = type;

    }
}
