/*
 * Exercises the WorkManager worker, the JobService, the IntentService, the alarm receiver and the
 * boot receiver against the local API server. Each check path first writes "seen before" into the
 * check files that datahelper compares downloads with, so the downloaded content counts as
 * changed. The tests then read the posted notifications by id through Robolectric's shadow. Id 1
 * carries the schedule, 2 news, 3 video and 4 livescore or info, and each notification is checked
 * by its title, its text and the "page" extra of its content intent.
 */
package com.evtavik.jadwalsiaranlangsung.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.evtavik.jadwalsiaranlangsung.TestSupport;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.evtavik.jadwalsiaranlangsung.receiver.siaranbolareceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundChecksTest {

    Context app;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Title, text and the page its content intent opens. */
    private String posted(int id) {
        // Joining title, text and page lets one assertEquals check all three. The text is read as
        // a CharSequence because it may be styled.
        Notification n = notifications.getNotification(id);
        return n.extras.getString(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                + " | " + page(id);
    }

    private String page(int id) {
        // Robolectric's PendingIntent shadow keeps the intent it wraps, so its extras can be read
        // back here.
        return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent().getStringExtra("page");
    }

    @Test
    public void workerNotifiesEachNewKindOnceAndNothingWhenUnchanged() {
        // Only the article and info files are seeded. The schedule's first run still counts as new
        // and the video's does not, so ids 1, 2 and 4 are posted, three in all.
        datahelper.writeData(app, "seen before", "artikelcek.txt");
        datahelper.writeData(app, "seen before", "infocek.txt");
        // Built by hand so that doWork runs synchronously on the test thread, without WorkManager
        // scheduling it.
        JSLWorkerManager worker = new JSLWorkerManager(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 1,
                Executors.newSingleThreadExecutor(), null, null, null, null));
        worker.doWork();
        assertEquals(3, notifications.size());
        assertEquals("Siaran Langsung Bola | Ada Update jadwal terbaru, tap untuk melihat | jadwal", posted(1));
        assertEquals("news", page(2));
        assertEquals("livescore", page(4));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Every stored text now matches its download, so this second run posts nothing.
        worker.doWork();
        assertEquals(0, notifications.size());
    }

    @Test
    public void jobServiceNotifiesEachNewKindOffTheMainThreadAndFinishes() throws Exception {
        // With all four files seeded, every kind is new: four notifications, ids 1 to 4.
        for (String file : new String[]{"jsoncek.txt", "artikelcek.txt", "infocek.txt", "videocek.txt"}) {
            datahelper.writeData(app, "seen before", file);
        }
        siaranbolajobservice job = Robolectric.setupService(siaranbolajobservice.class);
        job.onStartJob(null);
        // The job works off the main thread, so the test polls until the shadow reports that the
        // job has finished.
        TestSupport.await(() -> shadowOf(job).getIsJobFinished());
        assertEquals(4, notifications.size());
        assertEquals("livescore", page(4));
        assertEquals("Siaran Langsung Bola | Ada Update jadwal terbaru, tap untuk melihat | jadwal", posted(1));
        String news = "Arsenal menang tipis di London\nMadrid siapkan skuad muda\nJuventus kembali ke puncak\n"
                + "Bayern tanpa striker utama\nTimnas latihan di Bali\n";
        // The text is the first 100 characters of the newline-joined headlines, followed by "...".
        assertEquals("Berita Sepakbola terbaru | " + news.substring(0, 100) + "... | news", posted(2));
        String videos = "Highlight Arsenal vs Chelsea\nHighlight Inter vs Juventus\nGol terbaik pekan ini\n"
                + "Highlight Madrid vs Sevilla\nHighlight Dortmund vs Leipzig\n";
        assertEquals("Highlight Sepakbola terbaru | " + videos.substring(0, 100) + "... | video", posted(3));
    }

    @Test
    public void alarmReachesTheIntentServiceOnlyBeforeApi26AndTheServiceKeepsArticleAndInfoApart() {
        // With Robolectric's default SDK the receiver starts no service, which the null check
        // confirms.
        app.sendBroadcast(new Intent(app, siaranbolareceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        datahelper.writeData(app, "seen before", "jsoncek.txt");
        datahelper.writeData(app, "seen before", "artikelcek.txt");
        datahelper.writeData(app, "seen before", "infocek.txt");
        // Called directly so that the IntentService's work runs on the test thread.
        Robolectric.setupService(siaranbolaservice.class).onHandleIntent(new Intent());
        assertEquals(3, notifications.size());
        assertEquals("news", page(2));
        // Info goes to id 4 with page "livescore", separate from the article at id 2.
        assertEquals("Info JSL | Jadwal Piala Dunia antarklub sudah tersedia di menu Jadwal\n... | livescore", posted(4));
    }

    @Test
    public void emptyDownloadsNotifyNothing() {
        String[] urls = {datahelper.URL_JADWAL_CHECK, datahelper.URL_ARTIKEL, datahelper.URL_INFO, datahelper.URL_VIDEO};
        // All four URLs are static and shared, so they are pointed at a path the server serves
        // nothing for, and the finally block restores them so later tests see the real ones.
        datahelper.URL_JADWAL_CHECK = datahelper.URL_ARTIKEL = datahelper.URL_INFO = datahelper.URL_VIDEO = datahelper.URL_API + "/missing";
        try {
            for (String file : new String[]{"jsoncek.txt", "artikelcek.txt", "infocek.txt", "videocek.txt"}) {
                datahelper.writeData(app, "seen before", file);
            }
            Robolectric.setupService(siaranbolaservice.class).onHandleIntent(new Intent());
            assertEquals(0, notifications.size());
        } finally {
            datahelper.URL_JADWAL_CHECK = urls[0];
            datahelper.URL_ARTIKEL = urls[1];
            datahelper.URL_INFO = urls[2];
            datahelper.URL_VIDEO = urls[3];
        }
    }

    @Test
    public void bootEnqueuesTheWorkAgain() throws Exception {
        // Forgetting the earlier WorkManager lets the boot receiver's call initialise a fresh one
        // for this application.
        TestSupport.resetWorkManager();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The unique work name returns a list, whose first entry must be waiting to run; the
        // ten-second timeout keeps a stuck future from hanging the test.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("JSL_CHECK_UPDATE").get(10, TimeUnit.SECONDS).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
    }
}
