/*
 * Builds an AlarmListAdapter with the receiving context and keeps no reference to the new
 * instance.
 */
package com.dorrevio.xwpatient.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //开机启动广播监听
        new AlarmListAdapter(context);
    }
}
