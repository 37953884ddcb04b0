/*
 * Downloads a JSON feed off the main thread, flattens it into display rows and hands them to a
 * MainActivity.JadwalTv callback. onPreExecute shows the loading state, doInBackground fetches the
 * text from datahelper.URL_JADWAL, and onPostExecute parses it. Each day in "data" becomes one
 * header row followed by one row per entry in its "datamatch" array. Errors go to the same
 * callback, and the feed's "version" number is stored as preference "app_curr_version".
 */
package com.evtavik.jadwalsiaranlangsung.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.evtavik.jadwalsiaranlangsung.MainActivity;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance can be executed only once, so each refresh needs a new URLLoader.
 */
public class URLLoader extends AsyncTask<String, String, String> {
    private MainActivity.JadwalTv dtc;
    /**
     * Used only as the context for datahelper.savePreference.
     */
    private final Activity act;

    public URLLoader(MainActivity.JadwalTv dtc, Activity act){
        this.dtc = dtc;
        this.act = act;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        dtc.displayLoading();
    }

    /**
     * params are ignored because the URL is fixed. When the download throws, the error is reported
     * here and an empty string is returned.
     */
    protected String doInBackground(String... params) {
        String contentString = "";

        try {
            contentString = datahelper.downloadURL(datahelper.URL_JADWAL);

            Log.d("datasiaranbola", "ambil data sukses");
        } catch (SocketTimeoutException  error){
            dtc.displayerror("Koneksi timeout, pull kebawah untuk refresh");

            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("datasiaranbola",ex.getMessage());
            dtc.displayerror("Mohon Maaf belum bisa mengambil data, pull kebawah untuk refresh");

        }

        return contentString;
    }


    @Override
    protected void onPostExecute(String contentString) {
        super.onPostExecute(contentString);

        // The empty string returned after a failed download skips parsing and reaches the else
        // branch.
        if(contentString != ""){
            Log.d("datasiaranbola",contentString);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(contentString);
                String status = jsonObject.getString("status");
                HashMap<String,String> item = new HashMap<String,String>();


                JSONArray jData = jsonObject.getJSONArray("data");
                ArrayList list = new ArrayList<String[]>();

                for (int i = 0; i < jData.length(); i++) {

                    String headerhari = jData.getJSONObject(i).getString("hari");
                    JSONArray jdatamatch = jData.getJSONObject(i).getJSONArray("datamatch");
                    // Each row is a String[5] of time, trimmed tv value, match, day and a kind tag
                    // of "header" or "match". Header rows leave the first three fields blank. For
                    // example, a day with two matches adds three rows: one header, then two match
                    // rows carrying that day.
                    String[] datajs = new String[5];
                    datajs[0] = "";
                    datajs[1] = "";
                    datajs[2] = "";
                    datajs[3] = headerhari;
                    datajs[4] = "header";
                    list.add(datajs);
                    for (int j = 0; j < jdatamatch.length(); j++) {
                        String[] datajd = new String[5];
                        String waktu = jdatamatch.getJSONObject(j).getString("waktu");
                        String tv = jdatamatch.getJSONObject(j).getString("tv");
                        String match = jdatamatch.getJSONObject(j).getString("match");

                        datajd[0] = waktu;
                        datajd[1] = tv.trim();
                        datajd[2] = match;
                        datajd[3] = headerhari;
                        datajd[4] = "match";
                        list.add(datajd);

                    }

                }


                // status is passed as read, alongside the item map, which is still empty.
                dtc.displayJadwal(item, list,status);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or malformed JSON shows an error and no rows; other exceptions are
                // only logged.
                dtc.displayerror("Mohon Maaf belum bisa mengambil data, pull kebawah untuk refresh");
            }catch (Exception ex) {
                Log.d("datasiaranbola",ex.getMessage());
                ex.printStackTrace();
            }

            try
            {
                // This runs even when building the rows failed. If the text could not be parsed at
                // all, jsonObject is still null, the exception is caught below, and no version is
                // saved.
                int version = jsonObject.getInt("version");
                HashMap<String, Object> saveData = new HashMap<String, Object>();
                saveData.put("app_curr_version",version);
                datahelper.savePreference(act,saveData);
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            Log.d("datasiaranbola","data kosong" + contentString);
            dtc.displayerror("Mohon Maaf belum bisa mengambil data, pull kebawah untuk refresh");

        }




    }
}
