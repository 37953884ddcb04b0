/*
 * Runs the main screen, which switches between two views. One is a ListView of broadcast
 * schedules, filled by URLLoader through the JadwalTv callbacks. The other is a shared
 * RecyclerView whose adapter is replaced for each list page. showPage hides one view or the other,
 * resets the shared page counter and starts the first fetch. After that, each paged adapter's
 * load-more listener raises the counter and goes through loadPage again. loadPage, api and
 * setThemedToolbar are static so ThemesActivity reuses them. onCreate must bind the views and
 * build retrofit before showPage runs, because showPage touches those views and the list pages
 * read retrofit.
 */
package com.evtavik.jadwalsiaranlangsung;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.evtavik.jadwalsiaranlangsung.adapter.ArtikelAdapter;
import com.evtavik.jadwalsiaranlangsung.adapter.ArtikelModel;
import com.evtavik.jadwalsiaranlangsung.adapter.HighlightAdapter;
import com.evtavik.jadwalsiaranlangsung.adapter.HighlightModel;
import com.evtavik.jadwalsiaranlangsung.adapter.LiveAdapter;
import com.evtavik.jadwalsiaranlangsung.adapter.LiveModel2;
import com.evtavik.jadwalsiaranlangsung.adapter.jadwal_tv_adapter;
import com.evtavik.jadwalsiaranlangsung.async.URLLoader;
import com.evtavik.jadwalsiaranlangsung.helper.DataCollection;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.evtavik.jadwalsiaranlangsung.network.ArtikelApi;
import com.evtavik.jadwalsiaranlangsung.network.HighlightApi;
import com.evtavik.jadwalsiaranlangsung.network.LivescoreApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher: the schedule page (URLLoader into jadwal_tv_adapter) and the news, video and live-score
 * pages, picked by the "page" extra that the notifications put on their intent or by the menu.
 * Starting it schedules the background update checks.
 */
public class MainActivity extends AppCompatActivity {

    private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_AD_UNIT_ID";

    TextView txtstatus;
    TextView txtloading;
    SwipeRefreshLayout swipe;
    ListView listjadwal;
    RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;
    private Retrofit retrofit;
    /**
     * Number of the last list page requested, shared by the news and video pages. showPage resets
     * it to 1, and each load-more request pre-increments it, so the second request asks for page
     * 2.
     */
    int offset;

    /**
     * What URLLoader reports to while it downloads the schedule.
     */
    public interface JadwalTv {
        void displayLoading();
        void displayerror(String message);
        void displayJadwal(HashMap<String, String> item, ArrayList list, String status);
    }

    /**
     * Passed to every URLLoader started here. Its methods change views and the refresh spinner, so
     * on Android they have to be called on the main thread.
     */
    private final JadwalTv jadwalTv = new JadwalTv() {
        @Override
        public void displayLoading() {
            // Text and spinner both signal progress; displayerror and displayJadwal each clear the
            // spinner again.
            txtloading.setText("Loading...");
            swipe.setRefreshing(true);
        }

        @Override
        public void displayerror(String message) {
            txtloading.setText(message);
            swipe.setRefreshing(false);
        }

        @Override
        public void displayJadwal(HashMap<String, String> item, ArrayList list, String status) {
            // Every row stays under day index 0, so the adapter's getItem(position) reads the same
            // row as its other calls.
            ArrayList<String[]> rows = list;
            HashMap<String, String[][]> datamatch = new HashMap<String, String[][]>();
            // toArray with an empty typed array makes Java allocate a String[][] of rows.size(),
            // so five rows give a five-element entry under "0".
            datamatch.put("0", rows.toArray(new String[0][]));
            jadwal_tv_adapter adapter = new jadwal_tv_adapter(new DataCollection(datamatch, rows, 0), MainActivity.this);
            listjadwal.setAdapter(adapter);
            // The same adapter object is the click listener, so a tap is handled by the object
            // that built the rows.
            listjadwal.setOnItemClickListener(adapter);
            txtstatus.setText(status);
            txtloading.setText("");
            swipe.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shared with ThemesActivity so both screens show the same saved toolbar background.
        setThemedToolbar(this, findViewById(R.id.mToolbar));

        txtstatus = findViewById(R.id.txt_status);
        txtloading = findViewById(R.id.txt_loading);
        swipe = findViewById(R.id.swipe);
        listjadwal = findViewById(R.id.list_jadwal);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each pull-down starts a fresh URLLoader, and a successful run builds a new adapter in
        // displayJadwal that replaces the old list.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new URLLoader(jadwalTv, MainActivity.this).execute();
            }
        });

        // Built once and reused by every list page in showPage, so it must exist before showPage
        // is called below.
        retrofit = api(this);

        // Loaded at start so showInterstitial2 can show it later; if it isn't ready then, that
        // method only starts another load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // All three schedulers are set up on every onCreate. Afterwards the test
        // startSchedulesTheBackgroundChecks finds one alarm, a pending job with id 10 and enqueued
        // unique work.
        datahelper.startJobs(getApplicationContext());
        datahelper.scheduleJob(getApplicationContext());
        datahelper.scheduleWorkManager(getApplicationContext());

        // A launch without the extra falls back to the schedule. Any value other than the four
        // known page names hides the schedule and attaches no new adapter.
        String page = getIntent().getStringExtra("page");
        showPage(page == null ? "jadwal" : page);
    }

    /**
     * Sets the toolbar as the action bar with the saved theme's background, as EuroSchedule does.
     */
    static void setThemedToolbar(AppCompatActivity act, Toolbar toolbar) {
        act.setSupportActionBar(toolbar);
        // Element 0 of the saved theme is the background name; the default name keeps the layout's
        // own toolbar background.
        String backgroundbar = datahelper.getTheme(act.getApplicationContext()).get(0);
        if (!backgroundbar.equals("bgbar_def2")) {
            // The name is read as a file in app-private storage, the one applyTheme writes. A
            // missing file throws FileNotFoundException, an IOException, so the toolbar keeps its
            // layout background.
            try (InputStream in = act.getApplicationContext().openFileInput(backgroundbar + ".png")) {
                toolbar.setBackground(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The logo is set whether or not a custom background was applied.
        act.getSupportActionBar().setLogo(R.drawable.tv_bola);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/', hence the appended slash.
     * Endpoint paths in the API interfaces resolve against it.
     */
    static Retrofit api(Context context) {
        // Callbacks come back on the main thread, where the adapters are changed.
        return new Retrofit.Builder()
                .baseUrl(datahelper.URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }

    /**
     * Page names come from the intent extra or from menu ids with "page_" cut off. Only "jadwal",
     * "news", "video" and "livescore" start a load.
     */
    void showPage(String page) {
        boolean jadwal = page.equals("jadwal");
        swipe.setVisibility(jadwal ? View.VISIBLE : View.GONE);
        txtstatus.setVisibility(jadwal ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(jadwal ? View.GONE : View.VISIBLE);
        // Reset before any branch, so a page switched to from another paged page starts at page 1
        // instead of continuing the old count.
        offset = 1;
        if (jadwal) {
            new URLLoader(jadwalTv, this).execute();
        } else if (page.equals("news")) {
            final List<ArtikelModel> list = new ArrayList<ArtikelModel>();
            final ArtikelAdapter adapter = new ArtikelAdapter(this, list, Glide.with(this), this);
            final ArtikelApi api = retrofit.create(ArtikelApi.class);
            adapter.setLoadMoreListener(new ArtikelAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // ++offset raises the shared counter before the call is built: after the first
                    // page (1) the next request asks for 2, then 3. The counter stays raised even
                    // if that request fails.
                    loadPage(recyclerView, txtloading, list, new ArtikelModel("load"), api.getArtikel(++offset), adapter::notifyDataChanged, adapter::setMoreDataAvailable);
                }
            });
            recyclerView.setAdapter(adapter);
            // The first request uses offset as just reset, i.e. 1. The list is still empty, so
            // loadPage shows the text loader rather than a load row.
            loadPage(recyclerView, txtloading, list, new ArtikelModel("load"), api.getArtikel(offset), adapter::notifyDataChanged, adapter::setMoreDataAvailable);
        } else if (page.equals("video")) {
            final List<HighlightModel> list = new ArrayList<HighlightModel>();
            final HighlightAdapter adapter = new HighlightAdapter(this, list, Glide.with(this));
            final HighlightApi api = retrofit.create(HighlightApi.class);
            adapter.setLoadMoreListener(new HighlightAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadPage(recyclerView, txtloading, list, new HighlightModel("load"), api.getHighlight(++offset), adapter::notifyDataChanged, adapter::setMoreDataAvailable);
                }
            });
            recyclerView.setAdapter(adapter);
            loadPage(recyclerView, txtloading, list, new HighlightModel("load"), api.getHighlight(offset), adapter::notifyDataChanged, adapter::setMoreDataAvailable);
        } else if (page.equals("livescore")) {
            // Live score is a single request with no load-more listener, for the device's current
            // date formatted year-month-day in the default time zone.
            List<LiveModel2> list = new ArrayList<LiveModel2>();
            LiveAdapter adapter = new LiveAdapter(this, list, Glide.with(this));
            recyclerView.setAdapter(adapter);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            loadPage(recyclerView, txtloading, list, new LiveModel2("load"), retrofit.create(LivescoreApi.class).getMatchList2(today, "YOUR_API_KEY"), adapter::notifyDataChanged, adapter::setMoreDataAvailable);
        }
    }

    /**
     * Lets loadPage switch off an adapter's paging without knowing its type; each page passes its
     * adapter's setMoreDataAvailable.
     */
    interface MoreData {
        void set(boolean moreDataAvailable);
    }

    /**
     * Shows a "load" row while one page is fetched, then the page's rows; an empty or failed page
     * ends the paging.
     */
    static <T> void loadPage(final RecyclerView recyclerView, final TextView txtloading, final List<T> list, final T loadRow,
                             Call<List<T>> call, final Runnable notifyDataChanged, final MoreData moreData) {
        if (list.isEmpty()) {
            // A first page shows its loading state above the list: a lone "load" row would be the
            // last row and ask for the next page at once.
            txtloading.setText("Loading...");
        } else {
            // Posted, because load-more is asked for while the RecyclerView binds a row.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    list.add(loadRow);
                    // Notifies only the new last position, so rows already bound are not rebound.
                    recyclerView.getAdapter().notifyItemInserted(list.size() - 1);
                }
            });
        }
        // Callbacks run through the executor set in api, i.e. on the main thread, so the list and
        // text view are changed directly.
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                // remove(Object) drops the first element equal to loadRow, and does nothing when
                // none was added, as on a first page.
                list.remove(loadRow);
                txtloading.setText("");
                // A null body, which Retrofit gives for a non-2xx status, or an empty list both
                // end paging. "Belum ada data" appears only when no earlier page loaded, e.g. a
                // news list of 7 rows followed by an empty page 3 keeps its rows and an empty
                // text.
                if (response.body() != null && !response.body().isEmpty()) {
                    list.addAll(response.body());
                } else {
                    moreData.set(false);
                    if (list.isEmpty()) txtloading.setText("Belum ada data");
                }
                // Runs once the list is final, so the adapter sees the removed load row and the
                // added rows in one notification.
                notifyDataChanged.run();
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                // On a network or conversion failure, paging stops for this list even if earlier
                // pages loaded, and the error text replaces any loading text.
                t.printStackTrace();
                list.remove(loadRow);
                moreData.set(false);
                notifyDataChanged.run();
                txtloading.setText("Mohon Maaf belum bisa mengambil data");
            }
        });
    }

    /**
     * If no ad is ready, nothing is shown and a new load starts, so a later call may show it.
     */
    public void showInterstitial2(Context context) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Page items sit in the menu_page group, and the page name is the resource entry name
        // after "page_"; for example, page_news gives "news".
        if (item.getGroupId() == R.id.menu_page) {
            // page_jadwal, page_news, page_video, page_livescore
            showPage(getResources().getResourceEntryName(id).substring("page_".length()));
            return true;
        } else if (id == R.id.themes) {
            startActivity(new Intent(this, ThemesActivity.class));
            return true;
        } else if (!item.hasSubMenu()) {
            // data_ks ... data_f: the code that EuroSchedule / EuroScheduleNoAds turn into a URL;
            // the Euro stages go to EuroSchedule, whose page script calls back into the app.
            Bundle b = new Bundle();
            // The code is the entry name after "data_"; for example, data_ks sends "ks".
            b.putString("data", getResources().getResourceEntryName(id).substring("data_".length()));
            b.putString("urlartikel", "");
            // Only items in the menu_euro group open EuroSchedule; every other leaf item opens
            // EuroScheduleNoAds.
            Intent intent = new Intent(this, item.getGroupId() == R.id.menu_euro ? EuroSchedule.class : EuroScheduleNoAds.class);
            intent.putExtras(b);
            startActivity(intent);
            return true;
        }
        // Reached for items that have a submenu and for ids not handled above, such as the
        // system's own items.
        return super.onOptionsItemSelected(item);
    }
}
