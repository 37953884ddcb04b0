/*
 * Shows a paged list of themes fetched through ArtikelApi.getThemes, using MainActivity's Retrofit
 * setup and loadPage, and saves the theme passed to saveTheme. A free theme is written at once.
 * For other themes, applyTheme runs only from the rewarded ad's onUserEarnedReward. The rewarded
 * ad is loaded in onCreate and loaded anew after each close or failed attempt, so a fresh one is
 * ready for the next paid theme.
 */
package com.evtavik.jadwalsiaranlangsung;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evtavik.jadwalsiaranlangsung.adapter.ThemeAdapter;
import com.evtavik.jadwalsiaranlangsung.adapter.ThemeModel;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.evtavik.jadwalsiaranlangsung.network.ArtikelApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the server's themes; a chosen theme becomes the toolbar background after a restart. A
 * theme that is not free is saved only once a rewarded video ad has been watched.
 */
public class ThemesActivity extends AppCompatActivity {

    private static final String AD_UNIT_ID_REWARDED = "YOUR_AD_UNIT_ID";

    RecyclerView recyclerView;
    TextView txtloading;
    private RewardedAd rewardedAd;
    /**
     * Own page counter starting at 1; each load-more request pre-increments it, so the second
     * request asks for page 2.
     */
    int offset = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        MainActivity.setThemedToolbar(this, findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtloading = findViewById(R.id.txt_loading);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final List<ThemeModel> list = new ArrayList<ThemeModel>();
        final ThemeAdapter adapter = new ThemeAdapter(this, list, Glide.with(this), this);
        // MainActivity.api delivers callbacks on the main thread, which loadPage needs to change
        // the list and text.
        final ArtikelApi api = MainActivity.api(this).create(ArtikelApi.class);
        adapter.setLoadMoreListener(new ThemeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MainActivity.loadPage(recyclerView, txtloading, list, new ThemeModel("load"), api.getThemes(++offset), adapter::notifyDataChanged, adapter::setMoreDataAvailable);
            }
        });
        recyclerView.setAdapter(adapter);
        // The first request uses page 1 on an empty list, so loadPage shows "Loading..." in
        // txtloading.
        MainActivity.loadPage(recyclerView, txtloading, list, new ThemeModel("load"), api.getThemes(offset), adapter::notifyDataChanged, adapter::setMoreDataAvailable);

        loadRewardedAd();
    }

    /**
     * Replaces the field with a new ad. The load callback overrides nothing, so a failed load
     * shows only as isLoaded() staying false in saveTheme.
     */
    private void loadRewardedAd() {
        rewardedAd = new RewardedAd(this, AD_UNIT_ID_REWARDED);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
    }

    public void saveTheme(final String name, final String cover, final String color, boolean isFree) {
        // A free theme skips the ad entirely.
        if (isFree) {
            applyTheme(name, cover, color);
        } else if (rewardedAd.isLoaded()) {
            rewardedAd.show(this, new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Only this callback saves a paid theme, so closing the ad before the reward
                    // leaves the saved theme unchanged.
                    applyTheme(name, cover, color);
                }

                @Override
                public void onRewardedAdClosed() {
                    // Loads a new ad for the next paid theme after this one closes.
                    loadRewardedAd();
                }
            });
        } else {
            // No ad ready: the theme is not saved, and a new load starts so a later tap may
            // succeed.
            Toast.makeText(this, "Iklan video belum tersedia, coba lagi nanti", Toast.LENGTH_LONG).show();
            loadRewardedAd();
        }
    }

    /**
     * Saves the theme where datahelper.getTheme and the toolbars read it: name and colour in the
     * preferences, the cover as name + ".png".
     */
    private void applyTheme(final String name, final String cover, String color) {
        // These keys are the ones datahelper.getTheme reads back; the name also names the cover
        // file.
        HashMap<String, Object> saveData = new HashMap<String, Object>();
        saveData.put("themebgdefault", name);
        saveData.put("themecolordefault", color);
        // Preferences are saved before the download finishes. Until the file exists,
        // setThemedToolbar's read fails and the toolbar keeps its layout background.
        datahelper.savePreference(this, saveData);
        // Android forbids network I/O on the main thread, hence the worker thread. Any exception
        // from the download or the save is only printed, and the preferences stay changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(cover).openStream()) {
                    datahelper.saveImage(getApplicationContext(), BitmapFactory.decodeStream(in), name + ".png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Shown right away, before the cover download has finished.
        Toast.makeText(this, "Theme disimpan, restart aplikasi untuk menerapkannya", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
