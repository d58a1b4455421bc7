/*
 * Tests the detail screen of a calendar activity opened with a "code" extra. A valid code comes
 * from an activity created through /planispere/addPlanispere and then looked up through
 * /tesyt/findcalendar; the screen should show its fields, open the reminder screen, and delete it.
 * An unknown code shows an alert that closes the screen, and delete stays inert. Each test starts
 * logged out through Screens.logOut.
 */
package com.dorrevio.xwpatient.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.MyActivityDescActivity;
import com.dorrevio.xwpatient.activity.RemindActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityDescTest {

    @Before
    public void loggedOut() {
        Screens.logOut();
    }

    /**
     * Builds the screen fully set up with only the code extra, so it loads the activity itself.
     */
    private static MyActivityDescActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivityDescActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(MyActivityDescActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheActivityAndDeletesIt() {
        LoginResultJson user = Stub.login();
        String day = Screens.tomorrow();
        Stub.call("/planispere/addPlanispere", "userCode", user.getUserCode(), "startTime", day + " 14:00:00",
                "endTime", day + " 15:30:00", "title", "康复训练", "content", "带运动鞋", "addr", "康复中心", "remindTime", "0");
        // Takes the code of the first calendar entry of the first day in the range, which is the
        // only activity added for that day.
        String code = Stub.call("/tesyt/findcalendar", "userCode", user.getUserCode(), "startTime", day + " 00:00:00", "endTime", day + " 23:59:59")
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonArray("calendars").get(0).getAsJsonObject().get("code").getAsString();

        MyActivityDescActivity desc = open(code);
        TextView title = desc.findViewById(R.id.title);
        Stub.until(() -> "康复训练".equals(title.getText().toString()));
        // Turns the Y-M-D day into the Y年M月D日 form that the screen displays before the hour and
        // minute.
        String shown = day.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日");
        assertEquals(shown + " 14时00分", ((TextView) desc.findViewById(R.id.txt_start_time)).getText().toString());
        assertEquals(shown + " 15时30分", ((TextView) desc.findViewById(R.id.txt_end_time)).getText().toString());
        assertEquals("带运动鞋", ((TextView) desc.findViewById(R.id.content)).getText().toString());
        assertEquals("康复中心", ((TextView) desc.findViewById(R.id.address)).getText().toString());
        desc.findViewById(R.id.remind).performClick();
        assertEquals(RemindActivity.class.getName(), shadowOf(desc).getNextStartedActivity().getComponent().getClassName());

        desc.findViewById(R.id.delete).performClick();
        Stub.until(desc::isFinishing);
        // After delete, findPlanisphere reports status -1 for that code.
        assertEquals(-1, Stub.call("/planispere/findPlanisphere", "code", code).get("status").getAsInt());
    }

    @Test
    public void anUnknownActivityShowsTheMessageAndCloses() {
        MyActivityDescActivity desc = open("A0");
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该活动不存在", shadowOf(dialog).getMessage().toString());
        // The positive button's handler runs on the main looper, so it is idled before checking
        // that the screen finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(desc.isFinishing());
    }

    @Test
    public void deleteOnAnActivityThatDidNotLoadSendsNothing() {
        MyActivityDescActivity desc = open("A0");
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The load failed, so delete must neither send a request nor close the screen.
        desc.findViewById(R.id.delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!desc.isFinishing());
    }
}
