/*
 * IntentService that runs a four-source update check for each intent it receives. It downloads the
 * jadwal check, article, info and highlight URLs and runs each body through its datahelper check.
 * It posts a local notification with an id from 1 to 4 for each result equal to 1. The two
 * receivers start it on versions below API 26. Each notification opens MainActivity with a page
 * extra of jadwal, news, video or livescore.
 */
package com.evtavik.jadwalsiaranlangsung.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evtavik.jadwalsiaranlangsung.MainActivity;
import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

public class siaranbolaservice extends IntentService {


    /**
     * The name passed to super labels the worker thread IntentService creates for onHandleIntent.
     */
    public siaranbolaservice() {
        super(siaranbolaservice.class.getName());
    }

    /**
     * Only calls through to the superclass, where IntentService sets up its worker thread; that
     * call must stay.
     */
    @Override
    public void onCreate() {
        super.onCreate();


    }



    /**
     * Runs on IntentService's worker thread, one intent at a time, and the service stops itself
     * once the queue is empty; the intent's contents are not read.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Log.d("datasiaranbola", "service started");
            // All four downloads must succeed before any check runs; an exception anywhere skips
            // every later step for this intent.
            String jadwal = datahelper.downloadURL(datahelper.URL_JADWAL_CHECK);
            String artikel = datahelper.downloadURL(datahelper.URL_ARTIKEL);
            String info = datahelper.downloadURL(datahelper.URL_INFO);
            String highlight = datahelper.downloadURL(datahelper.URL_VIDEO);
            int isnew = datahelper.isNew(jadwal, getApplicationContext());
            int isnew_artikel = datahelper.isNewArtikel(artikel, getApplicationContext());
            int isnew_info = datahelper.isNewInfo(info, getApplicationContext());
            int isnew_video = datahelper.isNewVideo(highlight, getApplicationContext());
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating an existing channel id adds nothing new, so this runs each time; on
                // API 26 and later the channel must exist before notify.
                notificationManager.createNotificationChannel(
                        new NotificationChannel("JSL_notif", "JadwalSiaranLangsung notif", NotificationManager.IMPORTANCE_DEFAULT));

            }
            if (isnew == 1) {
                Log.d("datasiaranbola", "service started new jadwal");
                Bundle b = new Bundle();
                b.putString("page", "jadwal");
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtras(b);
                // Request codes 1 to 4 give each notification its own PendingIntent; two of them
                // sharing one code with the same target would let FLAG_UPDATE_CURRENT overwrite
                // the other's page extra.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationManager.notify(1, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setContentTitle("Siaran Langsung Bola")
                        .setContentText("Ada Update jadwal terbaru, tap untuk melihat")
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.tv_bola)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .build());
            }
            if (isnew_artikel == 1) {
                Log.d("datasiaranbola", "service started new Artikel");
                Bundle b = new Bundle();
                b.putString("page", "news");
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 2,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
                // Truncation example: a 120-character article gives its first 100 characters plus
                // '...', while BigTextStyle still shows all 120 when expanded.
                notificationManager.notify(2, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setSmallIcon(R.drawable.tv_bola)
                        .setContentTitle("Berita Sepakbola terbaru")
                        .setContentText(artikel.substring(0, Math.min(100, artikel.length())) + "...")
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(artikel))
                        .build());
            }
            if (isnew_video == 1) {
                Log.d("datasiaranbola", "service started new Video");
                Bundle b = new Bundle();
                b.putString("page", "video");
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 3,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
                // The highlight notification, id 3, uses the raw downloaded body for both the
                // short and the expanded text.
                notificationManager.notify(3, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setSmallIcon(R.drawable.tv_bola)
                        .setContentTitle("Highlight Sepakbola terbaru")
                        .setContentText(highlight.substring(0, Math.min(100, highlight.length())) + "...")
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(highlight))
                        .build());
            }
            if (isnew_info == 1) {
                Log.d("datasiaranbola", "service started new Info");
                Bundle b = new Bundle();
                b.putString("page", "livescore");
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 4,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
                // 'info:' is removed only from the short text; the expanded style shows info with
                // the prefix.
                String infoText = info.replace("info:", "");
                notificationManager.notify(4, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setSmallIcon(R.drawable.tv_bola)
                        .setContentTitle("Info JSL")
                        .setContentText(infoText.substring(0, Math.min(100, infoText.length())) + "...")
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(info))
                        .build());
            }
        } catch (Exception e) {
            // Errors are printed and dropped; the intent is treated as handled.
            e.printStackTrace();
        }

    }

}
