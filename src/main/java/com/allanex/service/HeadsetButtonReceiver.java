/*
 * Declares a broadcast receiver whose public no-argument constructor lets the system create it;
 * onReceive only reads the incoming action.
 */
package com.allanex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetButtonReceiver extends BroadcastReceiver {

    public HeadsetButtonReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }
}
