/*
 * Robolectric tests of the reminder screens. The first test takes a logged-in user from the main
 * screen's fourth tab to AlarmMeActivity and adds a reminder. It then follows the alarm that
 * reminder schedules through ringing, a simulated reboot and deletion, checking ShadowAlarmManager
 * after each step. The second test starts the medication and pharmacy reminder screens directly
 * and checks which screens their buttons open. The main Looper is idled after clicks and
 * broadcasts so that queued main-thread work has run before anything is asserted.
 */
package com.dorrevio.xwpatient.schedule;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MedicationRemindActivity;
import com.dorrevio.xwpatient.activity.PharmacyRemindActivity;
import com.dorrevio.xwpatient.activity.RemindActivity;
import com.dorrevio.xwpatient.activity.RepetitionActivity;
import com.dorrevio.xwpatient.alarm.AlarmMeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Config.userInfo and Config.isLogin are static and outlive a test, so they are reset to
     * logged out before every test.
     */
    @Before
    public void loggedOut() {
        Screens.logOut();
    }

    @Test
    public void mineRowSetsADailyAlarmThatRingsAndIsSetAgainAfterAReboot() {
        Stub.login();
        Context context = RuntimeEnvironment.getApplication();
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        // Switching to the fourth tab queues work on the main thread, so the Looper is idled
        // before generalize is looked up and clicked.
        main.findViewById(R.id.tab4LinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.generalize).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmMeActivity.class.getName(), intent.getComponent().getClassName());

        AlarmMeActivity alarms = Robolectric.buildActivity(AlarmMeActivity.class, intent).setup().get();
        // This first click comes while alarm_text is empty, so the only expected outcome is the
        // prompt toast.
        alarms.findViewById(R.id.add_alarm).performClick();
        assertEquals("请输入提醒内容", ShadowToast.getTextOfLatestToast());
        ((EditText) alarms.findViewById(R.id.alarm_text)).setText("降压药一片");
        alarms.findViewById(R.id.add_alarm).performClick();
        // The second click, made with text entered, is what opens the picker; updateTime plus the
        // positive button commits 08:30.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView list = alarms.findViewById(R.id.list_alarm);
        // The ListView creates its rows only once it is measured and laid out; without this,
        // getChildAt(0) would return null.
        Screens.layout(alarms);
        assertEquals("08:30  降压药一片", ((TextView) list.getChildAt(0)).getText().toString());
        ShadowAlarmManager shadow = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, shadow.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadow.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Together with the next two checks, the trigger must be the next 08:30 after now: at
        // 09:00, for example, only a later day's 08:30 passes.
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // 闹钟响起：通知提醒内容
        try {
            // Sending the registered PendingIntent plays the part of the alarm ringing; a
            // cancelled intent fails the test instead of being ignored.
            alarm.operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Idling lets the receiver run and post its notification before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("降压药一片", shadowOf(notification).getContentText().toString());

        // 重启后闹钟没了，开机广播重新设定
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // With no alarm left, the single alarm expected after the broadcast can only come from the
        // app's boot handling.
        assertEquals(0, shadow.getScheduledAlarms().size());
        // setPackage limits the boot broadcast to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadow.getScheduledAlarms().size());
        // The rescheduled alarm must keep the original trigger instant, not a newly computed one.
        assertEquals(alarm.getTriggerAtMs(), shadow.peekNextScheduledAlarm().getTriggerAtMs());

        // 点一条删除，闹钟随之取消
        shadowOf(list).performItemClick(0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle after confirming the delete dialog so both the list update and the alarm cancel
        // have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, shadow.getScheduledAlarms().size());
    }

    @Test
    public void medicationAndPharmacyRemindScreensWorkWhenStarted() {
        // These screens need no login; they are expected to work in the logged-out state set by
        // the @Before hook.
        MedicationRemindActivity medication = Robolectric.buildActivity(MedicationRemindActivity.class).setup().get();
        medication.findViewById(R.id.add_time).performClick();
        Stub.started(medication, AlarmMeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        medication.findViewById(R.id.return_).performClick();
        assertTrue(medication.isFinishing());

        PharmacyRemindActivity pharmacy = Robolectric.buildActivity(PharmacyRemindActivity.class).setup().get();
        // Only the " 07时45分" suffix is checked, because the date part depends on today and wraps
        // to the 1st at month end.
        Screens.pickTomorrow(pharmacy.findViewById(R.id.start_time), 7, 45);
        assertTrue(((TextView) pharmacy.findViewById(R.id.txt_start_time)).getText().toString().endsWith(" 07时45分"));
        pharmacy.findViewById(R.id.remind).performClick();
        Stub.started(pharmacy, RemindActivity.class);
        pharmacy.findViewById(R.id.repetition).performClick();
        Stub.started(pharmacy, RepetitionActivity.class);
        pharmacy.findViewById(R.id.confirm).performClick();
        assertTrue(pharmacy.isFinishing());
    }
}
