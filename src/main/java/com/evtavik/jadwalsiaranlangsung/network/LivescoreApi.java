/*
 * Retrofit interface for match data: a GET list by date, a form-encoded POST variant, and GET
 * event and lineup lists selected by match id, all resolved against the client's base URL.
 */
package com.evtavik.jadwalsiaranlangsung.network;

import com.evtavik.jadwalsiaranlangsung.adapter.LiveModel;
import com.evtavik.jadwalsiaranlangsung.adapter.LiveModel2;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LivescoreApi {
    @GET("listmatchbydate")
    Call<List<LiveModel>> getMatchList(@Query("date") String date);

    /**
     * FormUrlEncoded is required for the Field parameter; date still goes in the URL query while
     * key travels in the POST body.
     */
    @FormUrlEncoded
    @POST("lvs")
    Call<List<LiveModel2>> getMatchList2(@Query("date") String date, @Field("key") String key);

    @GET("eventmatch")
    Call<List<LiveModel>> getEventMatch(@Query("id") String id);

    @GET("lineupmatch")
    Call<List<LiveModel>> getLineUp(@Query("id") String id);
}
