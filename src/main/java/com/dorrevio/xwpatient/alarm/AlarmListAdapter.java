/*
 * Keeps the list of daily alarms, their stored copy in SharePreUtil and their AlarmManager
 * registrations in step. The constructor loads the stored array and registers each alarm. add and
 * remove change the list, rewrite the stored copy through save, and then register or cancel the
 * matching PendingIntent. Each alarm's id is also its PendingIntent request code, which is how
 * remove finds the registration to cancel.
 */
package com.dorrevio.xwpatient.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.util.AllConstant;
import com.dorrevio.xwpatient.util.SharePreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 闹钟列表。闹钟以 JSON 存在 XW_PRE 的 ALERM 下；创建时重新设定所有已保存的闹钟（开机后也由此恢复）。
 */
public class AlarmListAdapter extends BaseAdapter {

    private Context context;
    private List<Alarm> alarms;

    public AlarmListAdapter(Context context) {
        this.context = context;
        // A null result means nothing has been stored yet, which starts an empty list.
        Alarm[] saved = SharePreUtil.getObject(AllConstant.PRE_NAME, context, AllConstant.ALERM, Alarm[].class);
        // The array is copied into an ArrayList because Arrays.asList is fixed-size, and add or
        // remove on it would throw UnsupportedOperationException.
        alarms = saved == null ? new ArrayList<Alarm>() : new ArrayList<>(Arrays.asList(saved));
        for (Alarm alarm : alarms) {
            // Registering again with an equal PendingIntent replaces the existing alarm instead of
            // adding a second one, so constructing the adapter again does not stack alarms.
            setAlarm(alarm);
        }
    }

    /**
     * 添加每天 hour:minute 响的闹钟
     */
    public void add(int hour, int minute, String text) {
        Alarm alarm = new Alarm();
        // The remainder lies between 0 and Integer.MAX_VALUE minus 1, so the cast to int never
        // turns negative.
        alarm.id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.text = text;
        alarms.add(alarm);
        // Saving before scheduling keeps the stored copy complete even if scheduling throws.
        save();
        setAlarm(alarm);
    }

    public void remove(int position) {
        // remove returns the Alarm. Its rebuilt PendingIntent matches the registered one by
        // request code and target, ignoring extras, so cancel finds it.
        getAlarmManager().cancel(getPendingIntent(alarms.remove(position)));
        save();
    }

    private void save() {
        // The whole list is written each time, so the stored array mirrors alarms;
        // notifyDataSetChanged then redraws the rows.
        SharePreUtil.putObject(AllConstant.PRE_NAME, context, AllConstant.ALERM, Alarm[].class, alarms.toArray(new Alarm[0]));
        notifyDataSetChanged();
    }

    private void setAlarm(Alarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
        calendar.set(Calendar.MINUTE, alarm.minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 今天的时间已过则从明天开始
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC_WAKEUP wakes the device, and INTERVAL_DAY repeats the alarm every 24 hours from that
        // first time.
        getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getPendingIntent(alarm));
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getPendingIntent(Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The text extra is what AlarmReceiver shows in its notification.
        intent.putExtra("text", alarm.text);
        // FLAG_UPDATE_CURRENT replaces the extras on an existing PendingIntent with the same id,
        // so the latest text wins.
        return PendingIntent.getBroadcast(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Alarm alarm = alarms.get(position);
        ((TextView) convertView).setText(String.format(Locale.CHINA, "%02d:%02d  %s", alarm.hour, alarm.minute, alarm.text));
        return convertView;
    }

    /**
     * 一个闹钟：id 为 PendingIntent 的 requestCode
     */
    static class Alarm {
        int id;
        /**
         * This is 0 to 23, as the time picker supplies it, and is applied as HOUR_OF_DAY.
         */
        int hour;
        int minute;
        String text;
    }
}
