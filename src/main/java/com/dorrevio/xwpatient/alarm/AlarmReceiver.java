/*
 * A broadcast receiver fired by the alarms that AlarmListAdapter registers. It reads the text
 * extra, posts a high-importance notification on its own channel, and starts the default alarm
 * ringtone.
 */
package com.dorrevio.xwpatient.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorrevio.xwpatient.R;

/**
 * 闹钟响起：通知提醒内容并播放默认闹铃
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("text");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O onward. Creating one that already exists leaves
            // it unchanged, so doing this on every alarm adds no duplicates.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "闹钟", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.alert)
                .setContentTitle("用药提醒")
                .setContentText(text)
                .setAutoCancel(true);
        // A fresh id from the clock means each reminder adds its own notification instead of
        // replacing the previous one; the cast keeps the low 32 bits.
        manager.notify((int) System.currentTimeMillis(), builder.build());
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // getRingtone can return null when no default alarm sound resolves, hence the check.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
