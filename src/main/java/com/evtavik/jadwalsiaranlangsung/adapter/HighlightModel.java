/*
 * Serializable record of one highlight row; Type picks the row kind, Id forms the video link, and
 * Judul, NamaChannel and Thumbnails fill the row.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import java.io.Serializable;

public class HighlightModel implements Serializable {

    String Judul;
    String NamaChannel;
    String Waktu;
    String Thumbnails;
    String Type;
    String Id;
    String IdHash;
    boolean Restriction;

    public HighlightModel(String type) {
        this.Type = type;

    }
}
