/*
 * Holds broadcast schedule rows in two forms: a map from a day index, written as a string, to that
 * day's rows, and a flat list of rows that also carry a view type. Methods that take an index look
 * up that day's key. The others read the day fixed at construction. setResource swaps only the map
 * and leaves that day and the flat list unchanged.
 */
package com.evtavik.jadwalsiaranlangsung.helper;

import java.util.ArrayList;
import java.util.HashMap;

public class DataCollection {
    private int indexdata;
    // each row: {waktu, tv, match, hari, view type}
    private ArrayList<String[]> group;
    private String statusupdate;
    // day index (as string) -> rows of {waktu, tv, match, hari}
    private HashMap<String, String[][]> datamatch;
    /**
     * Stores the map and list as given, by reference. indexdata selects the day that getSize and
     * the single-argument getters read.
     */
    public DataCollection(HashMap<String, String[][]> datamatch, ArrayList<String[]> group, int indexdata) {
        this.datamatch = datamatch;
        this.indexdata = indexdata;
        this.group = group;
    }

    public int getSize(){
        // The key is the index as text, so indexdata 2 reads key "2". A missing key makes get
        // return null, and this throws NullPointerException.
        return datamatch.get(String.valueOf(indexdata)).length;
    }
    public CharSequence getHari(int indexhari) {
        // The day name comes from the first row only, so a day stored with zero rows throws
        // ArrayIndexOutOfBoundsException.
        return (datamatch.get(String.valueOf(indexhari)))[0][3];

    }

    public String [] getMatch(int index, int pos) {
        return (datamatch.get(String.valueOf(index)))[pos];
    }
    public String [] [] getMatches(int index) {
        return (datamatch.get(String.valueOf(index)));
    }

    public String getMatchWaktu(int index, int pos) {
        return (datamatch.get(String.valueOf(index)))[pos][0];
    }
    public String getMatchTv(int index, int pos) {
        return (datamatch.get(String.valueOf(index)))[pos][1];
    }

    public String getMatchName(int index, int pos) {
        return (datamatch.get(String.valueOf(index)))[pos][2];
    }
    public String getMatchWaktu(int pos) {
        return (datamatch.get(String.valueOf(indexdata)))[pos][0];
    }
    public String getMatchTv(int pos) {
        return (datamatch.get(String.valueOf(indexdata)))[pos][1];
    }

    public String getMatchName(int pos) {
        return (datamatch.get(String.valueOf(indexdata)))[pos][2];
    }

    public String getStatusUpdate(){
        return statusupdate;
    }

    public String[] getMatchInfo(int pos) {
        return (datamatch.get(String.valueOf(indexdata)))[pos];
    }

    public void setResource(HashMap<String, String[][]> datamatch){
        this.datamatch = datamatch;
    }
    /**
     * Counts day keys, not match rows.
     */
    public int getSizeHari() {
        return datamatch.size();
    }

    public static Object getItem(int adapterPosition) {
        return null;
    }

    /**
     * Counts rows in the flat list, which need not equal getSize for any single day.
     */
    public int getRealSize() {
        return group.size();
    }

    public String getStringWaktu(int pos) {
        return group.get(pos)[0];
    }
    public String getStringTv(int pos) {
        return group.get(pos)[1];
    }

    public String getStringMatch(int pos) {
        return group.get(pos)[2];
    }
    public String getStringHari(int pos) {
        return group.get(pos)[3];
    }
    /**
     * Returns the fifth column, which only the flat list rows have.
     */
    public String getTypeView(int pos) {
        return group.get(pos)[4];
    }
}
