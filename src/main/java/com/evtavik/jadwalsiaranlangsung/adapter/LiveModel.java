/*
 * Holds one row's text fields as strings; the constructor sets only Type.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import java.io.Serializable;

public class LiveModel implements Serializable {
    String Home,Away,ScoreHome,ScoreAway,Type,IdMatch,Minute,Jam;

    public LiveModel(String Type) {
        this.Type = Type;
    }
}
