/*
 * Starts siaranbolaservice for each broadcast it receives, but only below Android 8.0 (API 26); on
 * newer versions the broadcast is ignored and nothing runs here.
 */
package com.evtavik.jadwalsiaranlangsung.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evtavik.jadwalsiaranlangsung.service.siaranbolaservice;

public class siaranbolareceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            context.startService(new Intent(context,siaranbolaservice.class));
        }
    }
}
