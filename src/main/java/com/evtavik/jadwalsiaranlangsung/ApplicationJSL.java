package com.evtavik.jadwalsiaranlangsung;

import android.app.Application;
import android.util.Log;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

public class ApplicationJSL extends Application {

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
}
