/*
 * Robolectric tests of MainAppActivity's schedule tab against the stub server. Entries are created
 * through Stub.call, found on screen by their visible text, and tapped to check which screen opens
 * for each kind. The first test covers the user's own activities, including a pull-to-refresh that
 * picks up an entry added after the tab loaded. The second covers an appointment and a paid
 * consultation, and the third covers the empty view shown when logged out. Screens.showDay waits
 * for a day header and opens that day when the entry is not yet visible.
 */
package com.dorrevio.xwpatient.schedule;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.ConsultViewActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MyActivityDescActivity;
import com.dorrevio.xwpatient.activity.WaitPayActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.json.ScheduleResultItemJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {

    @Before
    public void loggedOut() {
        Screens.logOut();
    }

    /**
     * Creates a half-hour activity tomorrow: an hour of "10" gives 10:00:00 to 10:30:00. The
     * content, address and remindTime "0" are the same for every entry.
     */
    private static void addActivity(LoginResultJson user, String title, String hour) {
        String day = Screens.tomorrow();
        Stub.call("/planispere/addPlanispere", "userCode", user.getUserCode(), "startTime", day + " " + hour + ":00:00",
                "endTime", day + " " + hour + ":30:00", "title", title, "content", "带上病历", "addr", "门诊楼", "remindTime", "0");
    }

    @Test
    public void listsTheUsersActivitiesRefreshesAndOpensOne() {
        LoginResultJson user = Stub.login();
        addActivity(user, "复查血常规", "10");
        MainAppActivity main = Screens.scheduleTab();
        Screens.showDay(main, Screens.tomorrow(), "复查血常规");
        assertNotNull(Screens.text(main, "复查血常规"));

        // 下拉刷新取到新加的活动
        addActivity(user, "取检查报告", "15");
        // The swipe goes down from y 10 to y 600 on fresh_schedule, with all three events sharing
        // the same timestamp t.
        View fresh = main.findViewById(R.id.fresh_schedule);
        long t = SystemClock.uptimeMillis();
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // Two seconds of Looper time let any posted or delayed refresh work run before the wait
        // for the new entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stub.until(() -> Screens.text(main, "取检查报告") != null);

        // tapRow climbs from the text to the nearest ancestor with a click listener, which is the
        // row itself.
        Screens.tapRow(Screens.text(main, "复查血常规"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyActivityDescActivity.class.getName(), next.getComponent().getClassName());
        // The code of the first calendar entry in the first result for tomorrow is expected to be
        // the tapped entry's code, passed as the code extra.
        String code = Stub.call("/tesyt/findcalendar", "userCode", user.getUserCode(), "startTime", Screens.tomorrow() + " 00:00:00",
                "endTime", Screens.tomorrow() + " 23:59:59").getAsJsonArray("result").get(0).getAsJsonObject()
                .getAsJsonArray("calendars").get(0).getAsJsonObject().get("code").getAsString();
        assertEquals(code, next.getStringExtra("code"));
    }

    @Test
    public void listsTheUsersAppointmentsAndConsultationsAndOpensThemByKind() {
        LoginResultJson user = Stub.login();
        // Tomorrow's Y-M-D becomes Y年M月D日 with the digits unchanged, followed by " 10时00分" for
        // 10:00.
        String wished = Screens.tomorrow().replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日") + " 10时00分";
        String reservation = Stub.call("/reservation/add", "userCode", user.getUserCode(), "doctorCode", "D001", "content", "乳房胀痛",
                "startTime", wished).getAsJsonObject("result").get("code").getAsString();
        // The consultation is added unpaid; the next call pays its order through the stub's pay
        // notification, using the order code read back from counsel/getOne.
        String counsel = Stub.call("/counsel/add", "userCode", user.getUserCode(), "doctorCode", "D002", "content", "术后复查结果")
                .getAsJsonObject("result").get("code").getAsString();
        Stub.call("/stub/pay/notify", "payType", "ALIPAY", "out_trade_no", Stub.call("/counsel/getOne", "code", counsel)
                .getAsJsonObject("result").getAsJsonObject("order").get("code").getAsString());
        MainAppActivity main = Screens.scheduleTab();
        Screens.showDay(main, Screens.tomorrow(), "张明");
        // While the doctor has not acted on the appointment, its row carries this notice.
        assertNotNull(Screens.text(main, "医生暂未操作该预约！"));
        Screens.tapRow(Screens.text(main, "张明"));
        // This start is awaited rather than read at once, unlike the consultation start below.
        Stub.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent appointment = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitPayActivity.class.getName(), appointment.getComponent().getClassName());
        assertEquals(reservation, appointment.getStringExtra("orderCode"));

        // The consultation is expected under today's date, not tomorrow's, in the same yyyy-MM-dd
        // form.
        Screens.showDay(main, new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()), "李华");
        Screens.tapRow(Screens.text(main, "李华"));
        Intent consultation = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsultViewActivity.class.getName(), consultation.getComponent().getClassName());
        assertEquals(counsel, consultation.getStringExtra("code"));
        // The row's whole item also travels as the serializable result_data extra and must carry
        // the same code.
        assertEquals(counsel, ((ScheduleResultItemJson) consultation.getSerializableExtra("result_data")).getCode());
    }

    @Test
    public void loggedOutTheTabShowsTheEmptyViewWhoseAddOpensTheForm() {
        MainAppActivity main = Screens.scheduleTab();
        // There is nothing to poll for when logged out, so the test waits half a second of
        // wall-clock time to let any reply arrive before it looks for the empty text.
        long replied = System.currentTimeMillis() + 500;
        Stub.until(() -> System.currentTimeMillis() > replied);
        assertNotNull(Screens.text(main, "暂无日程"));
        View add = main.findViewById(R.id.add);
        assertNotNull(add);
        add.performClick();
        assertEquals(AddScheduleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
