/*
 * Serializable record of one article row; Type picks the row kind and ArtikelAdapter reads the
 * other fields.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import java.io.Serializable;

public class ArtikelModel implements Serializable {

    String Judul;
    String Tanggal;
    String Kategori;
    String Cover;
    String Type;
    String Url;
    String Urlhash;

    public ArtikelModel(String type) {
        this.Type = type;

    }
}
