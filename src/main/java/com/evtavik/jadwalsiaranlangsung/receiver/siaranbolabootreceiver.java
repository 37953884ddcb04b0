/*
 * Reacts to any broadcast delivered to it: on Android 8.0 (API 26) and later it hands scheduling
 * to datahelper.scheduleWorkManager, below that it starts siaranbolaservice directly with
 * startService.
 */
package com.evtavik.jadwalsiaranlangsung.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.evtavik.jadwalsiaranlangsung.service.siaranbolaservice;

public class siaranbolabootreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            datahelper.scheduleWorkManager(context);
        }else {
            context.startService(new Intent(context, siaranbolaservice.class));
        }
    }
}
