/*
 * WorkManager worker that polls three remote sources and posts local notifications for whatever
 * datahelper reports as new. doWork downloads the jadwal check, article and info URLs in sequence
 * and passes each body to its datahelper check. It then makes sure the JSL_notif channel exists on
 * API 26 and later, and posts one notification for each result equal to 1. Each notification opens
 * MainActivity with a page extra naming the screen to show. If any step fails, the error is
 * printed and the work still reports success.
 */
package com.evtavik.jadwalsiaranlangsung.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtavik.jadwalsiaranlangsung.MainActivity;
import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

public class JSLWorkerManager extends Worker {
    /**
     * ctx is the context WorkManager passes in; doWork uses it only to fetch the
     * NotificationManager, while everything else goes through getApplicationContext.
     */
    private Context ctx;
    private WorkerParameters params;

    public JSLWorkerManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.ctx = context;
        this.params =workerParams;
    }

    /**
     * WorkManager calls doWork on a background thread, so the blocking downloads stay off the main
     * thread; it returns Result.success in every case, so WorkManager never retries a failed run.
     */
    @NonNull
    @Override
    public Result doWork() {

        try {
            Log.d("datasiaranbola", "service JSLWorkManager started");
            // The downloads run one after another; if any throws, no check runs and no
            // notification is posted for this run.
            String jadwal = datahelper.downloadURL(datahelper.URL_JADWAL_CHECK);
            String artikel = datahelper.downloadURL(datahelper.URL_ARTIKEL);
            String info = datahelper.downloadURL(datahelper.URL_INFO);
            int isnew = datahelper.isNew(jadwal, getApplicationContext());
            int isnew_artikel=datahelper.isNewArtikel(artikel,getApplicationContext());
            int isnew_info=datahelper.isNewInfo(info,getApplicationContext());
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so this
                // can run on every pass; on API 26 and later a notification posted to a missing
                // channel is not shown.
                notificationManager.createNotificationChannel(
                        new NotificationChannel("JSL_notif", "JadwalSiaranLangsung notif", NotificationManager.IMPORTANCE_DEFAULT));

            }
            if(isnew==1) {
                Log.d("datasiaranbola", "service started new jadwal");
                Bundle b =new Bundle();
                b.putString("page","jadwal");
                Intent i =new Intent(getApplicationContext(),MainActivity.class);
                i.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1,
                        i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Id 1 replaces any earlier jadwal notification still on screen instead of adding
                // another.
                notificationManager.notify(1, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setContentTitle("Siaran Langsung Bola")
                        .setContentText("Ada Update jadwal terbaru, tap untuk melihat")
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.tv_bola)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .build());
            }
            if(isnew_artikel==1) {
                Log.d("datasiaranbola", "service started new Artikel");
                Bundle b =new Bundle();
                b.putString("page","news");
                Intent i =new Intent(getApplicationContext(),MainActivity.class);
                i.putExtras(b);
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 2,
                        i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Content text is capped at 100 characters followed by '...': a 300-character body
                // becomes its first 100 characters plus the ellipsis, and BigTextStyle shows the
                // full body when expanded.
                notificationManager.notify(2, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setSmallIcon(R.drawable.tv_bola)
                        .setContentTitle("Berita Sepakbola terbaru")
                        .setContentText(artikel.substring(0,Math.min(100,artikel.length()))+"...")
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(artikel))
                        .build());
            }
            if(isnew_info==1){
                Log.d("datasiaranbola", "service started new Info");
                Bundle b =new Bundle();
                b.putString("page","livescore");
                Intent i =new Intent(getApplicationContext(),MainActivity.class);
                i.putExtras(b);
                // Request code and notification id 4 keep info apart from jadwal (1) and artikel
                // (2); no video check runs in this worker.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 4,
                        i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // replace strips every 'info:' occurrence for the short text only; the expanded
                // text below still uses the raw info.
                String infoText = info.replace("info:","");
                notificationManager.notify(4, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                        .setSmallIcon(R.drawable.tv_bola)
                        .setContentTitle("Info JSL")
                        .setContentText(infoText.substring(0,Math.min(100,infoText.length()))+"...")
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(info))
                        .build());
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }
}
