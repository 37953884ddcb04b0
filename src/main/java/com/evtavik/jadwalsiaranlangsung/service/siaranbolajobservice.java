/*
 * JobScheduler service that checks four remote sources for updates and posts a local notification
 * for each one datahelper reports as new. onStartJob starts a thread that downloads the jadwal
 * check, article, highlight and info URLs and runs each body through its datahelper check. The
 * thread then ensures the JSL_notif channel exists on API 26 and later. It posts notifications
 * with ids 1 to 4 that open MainActivity on the jadwal, news, video or livescore page. The thread
 * calls jobFinished whatever happens, which ends the job.
 */
package com.evtavik.jadwalsiaranlangsung.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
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

public class siaranbolajobservice extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {

        // The checks download, so they run on a thread of their own, which ends the job when done.
        new Thread(() -> {
            try {
                Log.d("datasiaranbola", "service started");
                // All four downloads finish before any check runs; an exception in one skips the
                // rest of the try block, so a single failed download means no notification at all
                // for this run.
                String jadwal = datahelper.downloadURL(datahelper.URL_JADWAL_CHECK);
                String artikel = datahelper.downloadURL(datahelper.URL_ARTIKEL);
                String highlight = datahelper.downloadURL(datahelper.URL_VIDEO);
                String info = datahelper.downloadURL(datahelper.URL_INFO);
                int isnew = datahelper.isNew(jadwal, getApplicationContext());
                int isnew_artikel=datahelper.isNewArtikel(artikel,getApplicationContext());
                int isnew_info=datahelper.isNewInfo(info,getApplicationContext());
                int isnew_video=datahelper.isNewVideo(highlight,getApplicationContext());
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel with an existing id does not duplicate it, so this runs
                    // on every job; posts on API 26 and later need the channel to exist first.
                    notificationManager.createNotificationChannel(
                            new NotificationChannel("JSL_notif", "JadwalSiaranLangsung notif", NotificationManager.IMPORTANCE_DEFAULT));

                }
                if(isnew==1) {
                    Log.d("datasiaranbola", "service started new jadwal");
                    Bundle b =new Bundle();
                    b.putString("page","jadwal");
                    Intent i =new Intent(getApplicationContext(),MainActivity.class);
                    i.putExtras(b);
                    // Request code 1 keeps this PendingIntent separate from those with codes 2, 3 and 4.
                    // FLAG_UPDATE_CURRENT swaps in the latest extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1,
                            i, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Id 1 replaces a jadwal notification already shown instead of stacking a new
                    // one.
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
                            i, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The short text is the first 100 characters plus '...': a 30-character body
                    // is shown whole then '...', while a 500-character one is cut after character
                    // 99; the expanded style carries the full text.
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
                if(isnew_video==1) {
                    Log.d("datasiaranbola", "service started new Video");
                    Bundle b =new Bundle();
                    b.putString("page","video");
                    Intent i =new Intent(getApplicationContext(),MainActivity.class);
                    i.putExtras(b);
                    // Request code 3 and id 3 belong to highlight; the payload is the raw
                    // downloaded body, truncated the same way as artikel.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 3,
                            i, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationManager.notify(3, new NotificationCompat.Builder(getApplicationContext(), "JSL_notif")
                            .setSmallIcon(R.drawable.tv_bola)
                            .setContentTitle("Highlight Sepakbola terbaru")
                            .setContentText(highlight.substring(0,Math.min(100,highlight.length()))+"...")
                            .setContentIntent(contentIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(highlight))
                            .build());
                }
                if(isnew_info==1){
                    Log.d("datasiaranbola", "service started new Info");
                    Bundle b =new Bundle();
                    b.putString("page","livescore");
                    Intent i =new Intent(getApplicationContext(),MainActivity.class);
                    i.putExtras(b);
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 4,
                            i, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Only the short text loses the 'info:' prefix; the expanded big text below
                    // shows info unchanged.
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
            // Placed after the try/catch so the job ends even on failure; false asks JobScheduler
            // not to reschedule this run.
            jobFinished(params, false);
        }).start();
        // Returning true tells JobScheduler the job is still in progress until the thread calls
        // jobFinished.
        return true;

    }

    /**
     * JobScheduler calls this when it stops the job before jobFinished; returning true asks for
     * the job to be rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
