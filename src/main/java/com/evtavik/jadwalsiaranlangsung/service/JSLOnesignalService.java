/*
 * Intercepts OneSignal remote pushes and turns them into the app's own notifications. The push's
 * additional data carries three strings, update_jadwal, update_artikel and update_info. Each
 * string goes through the matching datahelper check. For each check that returns exactly 1, the
 * handler builds a mutable copy of the push, extends it with its own title, text, tap target and
 * notification id, and completes the event with that copy. When no check returns 1, or the push
 * has no additional data, the event is completed with null so OneSignal shows nothing.
 */
package com.evtavik.jadwalsiaranlangsung.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evtavik.jadwalsiaranlangsung.MainActivity;
import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class JSLOnesignalService implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {
        OSNotification notification = event.getNotification();
        if (notification != null) {

            // getAdditionalData holds the custom key/value pairs sent with the push; it can be
            // null, which the else branch below handles.
            JSONObject data = notification.getAdditionalData();
            Log.i("OneSignalExample", "Received Notification Data: " + data);
            Log.i("OneSignalExample", "Payload: " + notification.getRawPayload());

            if (data != null) {
                // optString returns a string even when a key is missing, so the three checks below
                // always receive a non-null value.
                String jadwal = data.optString("update_jadwal");
                String artikel = data.optString("update_artikel");
                String info = data.optString("update_info");
                try {
                    Log.d("datasiaranbola", "Push notification service started");
                    // All three results are gathered before any notification is built, because the
                    // final test below needs every one of them to decide whether to drop the push.
                    int isnew = datahelper.isNew(jadwal, context);
                    int isnew_artikel = datahelper.isNewArtikel(artikel, context);
                    int isnew_info = datahelper.isNewInfo(info, context);

                    if (isnew == 1) {
                        Log.d("datasiaranbola", "service started new jadwal");
                        Bundle b = new Bundle();
                        b.putString("page", "jadwal");
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtras(b);
                        // Request code 1, with 2 and 3 below, keeps the three PendingIntents
                        // distinct, so FLAG_UPDATE_CURRENT cannot overwrite another notification's
                        // page extra; FLAG_IMMUTABLE supplies the mutability flag that Android 12
                        // and later require.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        OSMutableNotification mutableNotification = notification.mutableCopy();
                        // The extender runs on the builder OneSignal uses for display, so these
                        // settings override the title and text sent in the push.
                        mutableNotification.setExtender(builder -> builder
                                .setContentTitle("Ada Update jadwal siaran terbaru")
                                .setContentText("Ada Update jadwal terbaru, tap untuk melihat")
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.tv_bola)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setAutoCancel(true));
                        // Android notification id 1 makes a later jadwal update replace this one
                        // instead of stacking beside it.
                        mutableNotification.setAndroidNotificationId(1);
                        event.complete(mutableNotification);
                    }
                    if (isnew_artikel == 1) {
                        Log.d("datasiaranbola", "service started new Artikel");
                        Bundle b = new Bundle();
                        b.putString("page", "news");
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtras(b);
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 2, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        OSMutableNotification mutableNotification = notification.mutableCopy();
                        // The short text is the first 100 characters plus an ellipsis: a
                        // 250-character artikel shows characters 0 to 99 then '...', and a
                        // 40-character one shows all 40 then '...'; the expanded BigTextStyle view
                        // shows the full string.
                        mutableNotification.setExtender(builder -> builder
                                .setSmallIcon(R.drawable.tv_bola)
                                .setContentTitle("Berita Sepakbola terbaru")
                                .setContentText(artikel.substring(0, Math.min(100, artikel.length())) + "...")
                                .setContentIntent(contentIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(artikel)));
                        mutableNotification.setAndroidNotificationId(2);
                        event.complete(mutableNotification);
                    }
                    if (isnew_info == 1) {
                        Log.d("datasiaranbola", "service started new Info");
                        Bundle b = new Bundle();
                        b.putString("page", "livescore");
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtras(b);
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 3, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // replace removes every occurrence of 'info:', so 'info: match delayed'
                        // becomes ' match delayed' in the short text, while the expanded style
                        // below still shows the raw info string with its prefix.
                        String infoText = info.replace("info:", "");
                        OSMutableNotification mutableNotification = notification.mutableCopy();
                        mutableNotification.setExtender(builder -> builder
                                .setSmallIcon(R.drawable.tv_bola)
                                .setContentTitle("Info JSL")
                                .setContentText(infoText.substring(0, Math.min(100, infoText.length())) + "...")
                                .setContentIntent(contentIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(info)));
                        // Id 3 here belongs to info, whereas siaranbolaservice and
                        // siaranbolajobservice post info under id 4 and highlights under id 3.
                        mutableNotification.setAndroidNotificationId(3);
                        event.complete(mutableNotification);
                    }
                    // Reached only when all three results differ from 1; completing with null
                    // tells OneSignal to drop the push instead of displaying the original.
                    if (isnew != 1 && isnew_artikel != 1 && isnew_info != 1) {
                        event.complete(null);
                    }
                } catch (Exception e) {
                    // An exception from any check or builder step is printed and swallowed, so the
                    // handler returns normally.
                    e.printStackTrace();
                }
            } else {

                event.complete(null);
            }
        }
    }
}
