/*
 * Retrofit interface with two GET calls resolved against the base URL: video highlight models from
 * grabvideos and theme models from themeslist, each sending offset as a query parameter.
 */
package com.evtavik.jadwalsiaranlangsung.network;

import com.evtavik.jadwalsiaranlangsung.adapter.HighlightModel;
import com.evtavik.jadwalsiaranlangsung.adapter.ThemeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HighlightApi {
    @GET("grabvideos")
    Call<List<HighlightModel>> getHighlight(@Query("offset") int offset);

    @GET("themeslist")
    Call<List<ThemeModel>> getThemes(@Query("offset") int offset);
}
