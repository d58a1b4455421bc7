/*
 * Forwards each connectivity broadcast it receives to the listener in BaseAppActivity.evevt, with
 * the current NetUtil state.
 */
package com.dorrevio.xwpatient.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrevio.xwpatient.base.BaseAppActivity;

/**
 * 网络变化广播，转给当前页面的 onNetChange。
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static field is read per broadcast, so whichever listener is set at that moment is
        // called, and none is called while it is null.
        if (BaseAppActivity.evevt != null) {
            BaseAppActivity.evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }
}
