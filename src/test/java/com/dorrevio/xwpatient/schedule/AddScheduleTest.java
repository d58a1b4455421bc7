/*
 * Tests the add-schedule form opened from the schedule tab's add button. openForm captures the
 * started intent, and pickRemind and the repetition test hand child-screen results back through
 * receiveResult, as onActivityResult would. The checks cover empty fields, start and end ordering,
 * the ten-minute minimum gap, the last day of the month, medication reminders stored with a
 * millisecond offset and a repeat type, the tab showing a saved activity, and the server's message
 * when logged out.
 */
package com.dorrevio.xwpatient.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.RemindActivity;
import com.dorrevio.xwpatient.activity.RepetitionActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.view.wheelview.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddScheduleTest {

    @Before
    public void loggedOut() {
        Screens.logOut();
    }

    /**
     * The intent the main screen started for the form, kept so the form's 1005 result can be
     * delivered back to main as the answer to that same request.
     */
    private Intent opened;

    /** The form as the schedule tab's add button opens it. */
    private AddScheduleActivity openForm(MainAppActivity main) {
        main.findViewById(R.id.add_schedule).performClick();
        Intent intent = opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AddScheduleActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddScheduleActivity.class, intent).setup().get();
    }

    /** Opens RemindActivity from the row, picks the row with the label and hands the result back. */
    private static void pickRemind(AddScheduleActivity form, int row, String label) {
        // Opens RemindActivity, lays it out so the list has item views, clicks each row whose
        // label matches, confirms, then passes its result code and intent back to the form.
        form.findViewById(row).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
        ListView list = remind.findViewById(R.id.reminds);
        Screens.layout(remind);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        remind.findViewById(R.id.confirm).performClick();
        assertTrue(remind.isFinishing());
        shadowOf(form).receiveResult(intent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
    }

    @Test
    public void theLastDayOfTheMonthCanBePicked() {
        Stub.login();
        AddScheduleActivity form = openForm(Screens.scheduleTab());
        form.findViewById(R.id.start_time).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView day = content.findViewById(R.id.day);
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // Wheel indexes start at 0, so last - 1 is the month's last day; for example, in a 31-day
        // month index 30 should show 31日.
        day.setCurrentItem(last - 2);
        day.setCurrentItem(last - 1);
        content.findViewById(R.id.confirm).performClick();
        // MM pads the month to two digits, matching the picker's text, for example 03月.
        String month = new SimpleDateFormat("MM月", Locale.CHINA).format(new Date());
        assertTrue(((TextView) form.findViewById(R.id.txt_start_time)).getText().toString().contains(month + last + "日"));
    }

    @Test
    public void anActivityWithItsReminderIsSavedAndShowsInTheTab() {
        Stub.login();
        MainAppActivity main = Screens.scheduleTab();
        AddScheduleActivity form = openForm(main);
        ((EditText) form.findViewById(R.id.title)).setText("乳腺复查");
        ((EditText) form.findViewById(R.id.details)).setText("空腹");
        ((EditText) form.findViewById(R.id.address)).setText("门诊三楼");
        Screens.pickTomorrow(form.findViewById(R.id.start_time), 9, 0);
        Screens.pickTomorrow(form.findViewById(R.id.end_time), 9, 30);
        pickRemind(form, R.id.remind, "1小时前");
        assertEquals("1小时前", ((TextView) form.findViewById(R.id.remindTime_text)).getText().toString());

        // A valid activity finishes the form with result code 1005.
        form.findViewById(R.id.confirm).performClick();
        Stub.until(form::isFinishing);
        assertEquals(1005, shadowOf(form).getResultCode());

        // Turns the displayed Y年M月D日 start into Y-M-D for Screens.showDay.
        String day = ((TextView) form.findViewById(R.id.txt_start_time)).getText().toString()
                .replaceFirst("(\\d+)年(\\d+)月(\\d+)日.*", "$1-$2-$3");
        // Passing 1005 back to main lets the schedule tab reload and list the new activity.
        shadowOf(main).receiveResult(opened, 1005, null);
        Screens.showDay(main, day, "乳腺复查");
        assertNotNull(Screens.text(main, "乳腺复查"));
    }

    @Test
    public void timesAndEmptyFieldsAreCheckedBeforeSending() {
        Stub.login();
        AddScheduleActivity form = openForm(Screens.scheduleTab());
        // With every field empty, the alert reads 信息不能为空!.
        form.findViewById(R.id.confirm).performClick();
        assertEquals("信息不能为空!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) form.findViewById(R.id.title)).setText("复查");
        ((EditText) form.findViewById(R.id.details)).setText("空腹");
        ((EditText) form.findViewById(R.id.address)).setText("门诊");
        // The end picker refuses to open before a start time exists.
        form.findViewById(R.id.end_time).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        Screens.pickTomorrow(form.findViewById(R.id.start_time), 10, 0);
        // Both an end before the start (9:00 against 10:00) and an end only 9 minutes later
        // (10:09) get the same ten-minute toast.
        Screens.pickTomorrow(form.findViewById(R.id.end_time), 9, 0);
        form.findViewById(R.id.confirm).performClick();
        assertEquals("结束时间必须大于开始时间10分钟", ShadowToast.getTextOfLatestToast());
        Screens.pickTomorrow(form.findViewById(R.id.end_time), 10, 9);
        form.findViewById(R.id.confirm).performClick();
        assertEquals("结束时间必须大于开始时间10分钟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMedicationReminderIsSavedWithItsTimeOffsetAndRepetition() {
        LoginResultJson user = Stub.login();
        AddScheduleActivity form = openForm(Screens.scheduleTab());
        // remind_button switches the form to a medication reminder, which needs a reminder time
        // before it can be sent.
        form.findViewById(R.id.remind_button).performClick();
        ((EditText) form.findViewById(R.id.remind_content)).setText("阿司匹林 一片");
        form.findViewById(R.id.confirm).performClick();
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());

        Screens.pickTomorrow(form.findViewById(R.id.remind_time), 8, 0);
        pickRemind(form, R.id.remind, "30分钟前");
        assertEquals("30分钟前", ((TextView) form.findViewById(R.id.remindTime_text)).getText().toString());
        form.findViewById(R.id.repetition).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        RepetitionActivity repetition = Robolectric.buildActivity(RepetitionActivity.class, intent).setup().get();
        Screens.layout(repetition);
        // Item 1 of the repetition list is 每天, stored as remindType 1.
        shadowOf((ListView) repetition.findViewById(R.id.repetition)).performItemClick(1);
        repetition.findViewById(R.id.confirm).performClick();
        shadowOf(form).receiveResult(intent, shadowOf(repetition).getResultCode(), shadowOf(repetition).getResultIntent());
        assertEquals("每天", ((TextView) form.findViewById(R.id.txt_repetition)).getText().toString());

        form.findViewById(R.id.confirm).performClick();
        Stub.until(form::isFinishing);
        assertEquals(1005, shadowOf(form).getResultCode());
        JsonArray reminders = Stub.call("/stub/reminders", "userCode", user.getUserCode()).getAsJsonArray("result");
        JsonObject reminder = reminders.get(0).getAsJsonObject();
        assertEquals("阿司匹林 一片", reminder.get("content").getAsString());
        // 30分钟前 is stored as 30 × 60 × 1000 = 1,800,000 ms, and the reminder time keeps the picked
        // 08:00.
        assertEquals(30 * 60 * 1000L, reminder.get("remindTime").getAsLong());
        assertTrue(reminder.get("remind").getAsString().endsWith(" 08:00:00"));
        assertEquals(1, reminder.get("remindType").getAsInt());
    }

    @Test
    public void loggedOutTheServersMessageIsShown() {
        // No login here, so the form passes its local checks and shows the server's 请先登录 in an
        // alert that the test waits on.
        AddScheduleActivity form = openForm(Screens.scheduleTab());
        ((EditText) form.findViewById(R.id.title)).setText("复查");
        ((EditText) form.findViewById(R.id.details)).setText("空腹");
        ((EditText) form.findViewById(R.id.address)).setText("门诊");
        Screens.pickTomorrow(form.findViewById(R.id.start_time), 10, 0);
        Screens.pickTomorrow(form.findViewById(R.id.end_time), 11, 0);
        form.findViewById(R.id.confirm).performClick();
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
    }
}
