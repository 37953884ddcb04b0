/*
 * Delivers pushes through the OneSignal SDK's own hooks. setupNotificationServiceExtension
 * installs the extension class named in the manifest as the received handler, and push builds an
 * SDK-shaped payload and hands that handler a received event. A push carrying "update_jadwal" must
 * show notification 1 with the schedule texts and page "jadwal". Repeating that value, or sending
 * a push with no additional data, must show nothing.
 */
package com.onesignal;

import static com.evtavik.jadwalsiaranlangsung.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.evtavik.jadwalsiaranlangsung.service.JSLOnesignalService;

import com.evtavik.jadwalsiaranlangsung.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.UUID;

/**
 * Hands pushes to the app's extension the way OneSignal's SDK does: the extension named in the
 * manifest, and a received event around the push's payload (in this package, as the SDK's are).
 */
@RunWith(RobolectricTestRunner.class)
public class JSLOnesignalServiceTest {

    Context app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
    }

    private OSNotificationController push(JSONObject additionalData) throws Exception {
        // A random "i" makes each push a distinct notification. The custom block goes into the
        // payload as JSON text, as the SDK's payloads carry it.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString());
        if (additionalData != null) custom.put("a", additionalData);
        JSONObject payload = new JSONObject().put("alert", "push").put("custom", custom.toString());
        OSNotificationController controller = new OSNotificationController(app, new OSNotification(payload), payload,
                false, true, System.currentTimeMillis() / 1000);
        // The handler is called directly, and the controller is returned so the test can inspect
        // the notification job built from it.
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(app, controller.getNotificationReceivedEvent());
        return controller;
    }

    @Test
    public void newScheduleIsShownAndNothingNewIsSuppressed() throws Exception {
        OSNotificationController.setupNotificationServiceExtension(app);
        assertTrue(OneSignal.remoteNotificationReceivedHandler instanceof JSLOnesignalService);

        OSNotificationController controller = push(new JSONObject().put("update_jadwal", "jadwal 2"));
        // The extension handles the push asynchronously, so the test waits for id 1 to appear.
        await(() -> notifications.getNotification(1) != null);
        Notification shown = notifications.getNotification(1);
        assertEquals("Ada Update jadwal siaran terbaru", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ada Update jadwal terbaru, tap untuk melihat", shown.extras.getString(Notification.EXTRA_TEXT));
        // OneSignal puts its own open intent on what it shows; the app's extender carries the page.
        Notification extended = new NotificationCompat.Builder(app, "JSL_notif")
                .extend(controller.getNotificationJob().getNotification().getNotificationExtender()).build();
        // The page is read from the content intent that the app's extender sets on a plain compat
        // builder.
        assertEquals("jadwal", shadowOf(extended.contentIntent).getSavedIntent().getStringExtra("page"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push(new JSONObject().put("update_jadwal", "jadwal 2"));
        push(null);
        // A suppressed push posts nothing to wait for, so a fixed pause lets the handler finish
        // before the empty count is checked.
        Thread.sleep(500);
        assertEquals(0, notifications.size());
    }
}
