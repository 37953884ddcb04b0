/*
 * Runs MainActivity and the screens it opens under Robolectric against the data prepared by
 * TestSupport.api, and checks scheduling, each page's rows, paging, taps and menu routing. start
 * builds an activity through its lifecycle with an optional page extra. await waits until the
 * asynchronous loads have landed. row forces a layout so a RecyclerView holder exists for a
 * position. WorkManager is reset before each test so the unique work check sees only that run.
 */
package com.evtavik.jadwalsiaranlangsung;

import static com.evtavik.jadwalsiaranlangsung.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Counts the interstitials that the news adapter asks for. */
    public static class AdCountingMainActivity extends MainActivity {
        int interstitials;

        @Override
        public void showInterstitial2(Context context) {
            interstitials++;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        TestSupport.resetWorkManager();
    }

    /**
     * Generic so a subclass such as AdCountingMainActivity can be started. setup() takes the
     * activity through create, start, resume and visible, so onCreate's first load is already
     * under way.
     */
    static <T extends MainActivity> T start(Class<T> activity, String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        if (page != null) intent.putExtra("page", page);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scrolling alone creates no view holders; measure and layout at 480x800 make the RecyclerView
     * bind rows around the position. Binding can trigger an adapter's load-more, which the paging
     * test relies on.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startSchedulesTheBackgroundChecks() throws Exception {
        Context app = start(MainActivity.class, null).getApplicationContext();
        // One alarm, job id 10 and the unique work name are what the three datahelper scheduling
        // calls in onCreate are expected to leave.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(10));
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("JSL_CHECK_UPDATE").get(10, TimeUnit.SECONDS).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
    }

    @Test
    public void schedulePageShowsTheServersDaysAndMatches() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.list_jadwal);
        await(() -> list.getAdapter() != null);
        // Five rows mix day headers and matches in one list: row 0 is a header, rows 1 and 2
        // matches, row 3 the next day's header.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Sabtu, 19 Desember 2026", text(list.getAdapter().getView(0, null, list), R.id.jadwal_tv_head));
        View match = list.getAdapter().getView(1, null, list);
        assertEquals("19:30 WIB", text(match, R.id.item_match_jam));
        assertEquals("RCTI", text(match, R.id.item_match_tv));
        assertEquals("Arsenal vs Chelsea", text(match, R.id.item_match));
        assertEquals("Minggu, 20 Desember 2026", text(list.getAdapter().getView(3, null, list), R.id.jadwal_tv_head));
        assertEquals("Update terakhir: Kamis, 17 Desember 2026", main.txtstatus.getText().toString());
        // The schedule download also stores the server's app version number in preferences.
        assertEquals(46, datahelper.getPreferenceInt(main, "app_curr_version"));
    }

    @Test
    public void failedDownloadShowsTheErrorAndPullingDownReloads() throws Exception {
        // URL_JADWAL is a mutable static, so it is restored in finally to keep the later refresh
        // and other tests on the working address.
        String url = datahelper.URL_JADWAL;
        datahelper.URL_JADWAL = datahelper.URL_API + "/missing";
        MainActivity main;
        try {
            main = start(MainActivity.class, null);
            // A finished attempt shows as the spinner stopping, which displayerror does.
            await(() -> !main.swipe.isRefreshing());
            assertEquals("Mohon Maaf belum bisa mengambil data, pull kebawah untuk refresh", main.txtloading.getText().toString());
            // A failed load attaches no adapter.
            assertNull(main.listjadwal.getAdapter());
        } finally {
            datahelper.URL_JADWAL = url;
        }
        // The refresh listener is read from SwipeRefreshLayout's private field and called directly
        // in place of a pull-down gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipe)).onRefresh();
        await(() -> main.listjadwal.getAdapter() != null);
        assertEquals(5, main.listjadwal.getAdapter().getCount());
        assertEquals("", main.txtloading.getText().toString());
    }

    @Test
    public void tappingAMatchOffersItAsACalendarEvent() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        await(() -> main.listjadwal.getAdapter() != null);
        // Position 0 is a day header, so the tap starts no activity.
        main.listjadwal.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.listjadwal.performItemClick(null, 1, 1);
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals("Arsenal vs Chelsea", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("RCTI", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        long begin = insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(begin);
        // Calendar.MONTH is zero-based, so the expected month number is one less than the month
        // shown in the schedule.
        assertEquals("2026-11-19 19:30", String.format("%d-%d-%d %d:%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        // The end time is 90 minutes after the start, within a 1000 ms tolerance.
        assertEquals(90 * 60 * 1000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin, 1000);
    }

    @Test
    public void newsPagesLoadMoreAndStopOnAnEmptyPage() throws Exception {
        MainActivity main = start(MainActivity.class, "news");
        RecyclerView list = main.recyclerView;
        // The first page gives five rows.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Arsenal menang tipis di London", text(row(list, 0), R.id.title));
        assertEquals("Liga Inggris", text(row(list, 0), R.id.rating));
        // Binding the last row asks for page 2, after which there are seven rows and offset is 2.
        row(list, 4);
        await(() -> list.getAdapter().getItemCount() == 7 && main.offset == 2);
        assertEquals("Jadwal padat akhir tahun", text(row(list, 6), R.id.title));
        // Binding after page 2 asks for page 3, which is empty. offset becomes 3, the load row
        // comes and goes, and seven rows remain.
        await(() -> main.offset == 3 && list.getAdapter().getItemCount() == 7);
        list.getAdapter().notifyDataSetChanged();
        // Rebinding the top and bottom rows must not fetch again, because the empty page switched
        // paging off; offset staying 3 shows no fourth request.
        row(list, 0);
        row(list, 6);
        await(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(3, main.offset);
    }

    @Test
    public void newsTapOpensTheArticleWithAnInterstitialOnEveryOtherTap() throws Exception {
        AdCountingMainActivity main = start(AdCountingMainActivity.class, "news");
        await(() -> main.recyclerView.getAdapter().getItemCount() > 0);
        // Records the counter after each of three taps on the same article.
        int[] interstitials = new int[3];
        for (int tap = 0; tap < 3; tap++) {
            row(main.recyclerView, 0).performClick();
            interstitials[tap] = main.interstitials;
            Intent article = shadowOf(main).getNextStartedActivity();
            assertEquals(EuroSchedule.class.getName(), article.getComponent().getClassName());
            // The article opens in EuroSchedule through the API's viewnews page with the article's
            // id, while urlartikel carries the link that the article page shares.
            assertEquals(datahelper.URL_API + "/viewnews?obj=a1", article.getStringExtra("data"));
            assertEquals("https://news.example/arsenal-menang", article.getStringExtra("urlartikel"));
        }
        // The first two taps count no interstitial and the third counts one.
        assertEquals("[0, 0, 1]", java.util.Arrays.toString(interstitials));
    }

    @Test
    public void videoPageShowsHighlightsAndATapOpensYouTube() throws Exception {
        MainActivity main = start(MainActivity.class, "video");
        await(() -> main.recyclerView.getAdapter().getItemCount() >= 5);
        View first = row(main.recyclerView, 0);
        assertEquals("Highlight Arsenal vs Chelsea", text(first, R.id.title));
        assertEquals("Bola TV", text(first, R.id.rating));
        first.performClick();
        // No app here resolves the link, so it goes through the chooser.
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=arsche01", view.getDataString());
    }

    @Test
    public void liveScorePageShowsTodaysLeaguesAndMatches() throws Exception {
        MainActivity main = start(MainActivity.class, "livescore");
        // Five rows mix league headers and matches: row 0 is a league, row 1 a match.
        await(() -> main.recyclerView.getAdapter().getItemCount() == 5);
        assertEquals("Liga Inggris", text(row(main.recyclerView, 0), R.id.headlivetext));
        View match = row(main.recyclerView, 1);
        assertEquals("Arsenal 2 1 Chelsea 67'", text(match, R.id.home) + " " + text(match, R.id.scorehome) + " "
                + text(match, R.id.scoreaway) + " " + text(match, R.id.away) + " " + text(match, R.id.liveminute));
        match.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(EuroSchedule.class.getName(), detail.getComponent().getClassName());
        // idmatch carries the match's id to the detail page.
        assertEquals(101, detail.getIntExtra("idmatch", 0));
    }

    @Test
    public void menuOpensPagesWebPagesAndThemes() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        Toolbar toolbar = main.findViewById(R.id.mToolbar);
        // Waits until the options menu has been inflated into the toolbar.
        await(() -> toolbar.getMenu().findItem(R.id.data_ks) != null);

        // data_ks is outside menu_euro, so it opens EuroScheduleNoAds, which is then built to
        // check the URL its web view loads.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.data_ks));
        Intent standings = shadowOf(main).getNextStartedActivity();
        assertEquals(EuroScheduleNoAds.class.getName(), standings.getComponent().getClassName());
        assertEquals("", standings.getStringExtra("urlartikel"));
        EuroScheduleNoAds page = Robolectric.buildActivity(EuroScheduleNoAds.class, standings).setup().get();
        assertEquals(datahelper.KLASEMEN_SPANYOL, shadowOf(page.webview2).getLastLoadedUrl());

        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.data_hj));
        // The extra is the entry name after "data_".
        assertEquals("hj", shadowOf(main).getNextStartedActivity().getStringExtra("data"));

        // data_16 is in the menu_euro group, so it opens EuroSchedule.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.data_16));
        Intent euro = shadowOf(main).getNextStartedActivity();
        assertEquals(EuroSchedule.class.getName(), euro.getComponent().getClassName());
        EuroSchedule stage = Robolectric.buildActivity(EuroSchedule.class, euro).setup().get();
        assertEquals(datahelper.URL_EURO_16, shadowOf(stage.webview2).getLastLoadedUrl());

        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.themes));
        assertEquals(ThemesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A page item switches in place: the schedule is hidden and the RecyclerView gets the
        // video rows.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.page_video));
        await(() -> main.recyclerView.getAdapter() != null && main.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, main.swipe.getVisibility());
        assertEquals("Highlight Arsenal vs Chelsea", text(row(main.recyclerView, 0), R.id.title));
    }

    @Test
    public void articlePageSharesItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EuroSchedule.class)
                .putExtra("data", datahelper.URL_API + "/viewnews?obj=a1")
                .putExtra("urlartikel", "https://news.example/arsenal-menang");
        EuroSchedule article = Robolectric.buildActivity(EuroSchedule.class, intent).setup().get();
        assertEquals(datahelper.URL_API + "/viewnews?obj=a1", shadowOf(article.webview2).getLastLoadedUrl());
        shadowOf(article).clickMenuItem(R.id.sharearticle);
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent with the
        // article link.
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://news.example/arsenal-menang", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
