package com.evtavik.jadwalsiaranlangsung;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

/**
 * Also gives WorkManager its configuration, so WorkManager.getInstance initialises it on demand
 * for the background checks.
 */
public class ApplicationJSL extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        // OneSignal Initialization
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {
                // This block is called once the user clicks on the notification/action
                result.getAction().getActionId();
                result.getAction().getType();

                Log.d("OneSignalExample", "NOTIFICATION " + result.getNotification().getTitle());
            }
        });

        OneSignal.promptForPushNotifications();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
