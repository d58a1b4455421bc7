/*
 * Robolectric tests of schedule screens outside MainAppActivity: Tab2Fragment in a bare
 * FragmentActivity, plus the filter, relation object, screen time and repetition screens started
 * on their own. The first test adds an activity through the stub server and waits for it to
 * appear. It then changes the display mode in ShowScheduleModeActivity and passes the result back
 * by calling the fragment's onActivityResult directly, because Robolectric only records started
 * activities and delivers no results by itself. The second test drives each screen's controls and
 * checks the result code its confirm button sets.
 */
package com.dorrevio.xwpatient.schedule;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.RelationObjectActivity;
import com.dorrevio.xwpatient.activity.RepetitionActivity;
import com.dorrevio.xwpatient.activity.ScheduleFilterActivity;
import com.dorrevio.xwpatient.activity.ScreenTimeActivity;
import com.dorrevio.xwpatient.activity.ShowScheduleModeActivity;
import com.dorrevio.xwpatient.fragment.Tab2Fragment;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.view.Schedule00View;
import com.dorrevio.xwpatient.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderScheduleViewsTest {

    /**
     * Reset the static login state so no user from an earlier test leaks in.
     */
    @Before
    public void loggedOut() {
        Screens.logOut();
    }

    @Test
    public void tab2FragmentDrawsTheListOrTheCalendarByTheChosenMode() {
        LoginResultJson user = Stub.login();
        String day = Screens.tomorrow();
        // The entry runs tomorrow from 09:00 to 10:00 with remindTime "0", and its title is what
        // the test later looks for on screen.
        Stub.call("/planispere/addPlanispere", "userCode", user.getUserCode(), "startTime", day + " 09:00:00",
                "endTime", day + " 10:00:00", "title", "康复训练", "content", "带运动鞋", "addr", "康复中心", "remindTime", "0");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab2Fragment tab2 = Tab2Fragment.newInstance("日程");
        // commitNow attaches the fragment synchronously, so its views exist and its load has begun
        // before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab2).commitNow();
        // Screens.text lays the host out again on every check, so the wait ends as soon as a shown
        // row holds the title.
        Stub.until(() -> Screens.text(host, "康复训练") != null);

        host.findViewById(R.id.filtr).performClick();
        Stub.started(host, ScheduleFilterActivity.class);
        host.findViewById(R.id.show_schedule).performClick();
        // The mode screen is built from the recorded intent so it gets exactly the extras the
        // fragment sent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ShowScheduleModeActivity mode = Robolectric.buildActivity(ShowScheduleModeActivity.class, intent).setup().get();
        mode.findViewById(R.id.mode2).performClick();
        assertEquals(1002, shadowOf(mode).getResultCode());
        // Mode 2 must be saved under show_schedule_mode in the "share" preferences; the default of
        // 1 applies only when the key is missing.
        assertEquals(2, host.getSharedPreferences("share", 0).getInt("show_schedule_mode", 1));

        // Request code 1000 with result 1002 replays what the mode screen returned; after it, the
        // calendar view must exist.
        tab2.onActivityResult(1000, 1002, null);
        TextView title = host.findViewById(R.id.title_);
        String month = title.getText().toString();
        assertNotNull(host.findViewById(R.id.calendar));
        host.findViewById(R.id.right).performClick();
        // The title holds the shown month, and pressing right must change it, proving the calendar
        // moved.
        assertTrue(!month.equals(title.getText().toString()));

        // Schedule00View is built on its own so that its header's add button can be tested without
        // the list.
        View header = new Schedule00View(host).getView();
        header.findViewById(R.id.add).performClick();
        Stub.started(host, AddScheduleActivity.class);
    }

    @Test
    public void filterRelationTimeAndRepetitionScreensOpenAndAnswer() {
        ScheduleFilterActivity filter = Robolectric.buildActivity(ScheduleFilterActivity.class).setup().get();
        View consult = filter.findViewById(R.id.consult_button);
        consult.performClick();
        // A click flips the tag from "true" to "false", and reset must restore "true".
        assertEquals("false", consult.getTag());
        filter.findViewById(R.id.reset).performClick();
        assertEquals("true", consult.getTag());
        filter.findViewById(R.id.rel_obj).performClick();
        Stub.started(filter, RelationObjectActivity.class);
        filter.findViewById(R.id.screen_time).performClick();
        Stub.started(filter, ScreenTimeActivity.class);
        filter.findViewById(R.id.confirm).performClick();
        // Confirm on the filter must set result code 1004.
        assertEquals(1004, shadowOf(filter).getResultCode());

        RelationObjectActivity relation = Robolectric.buildActivity(RelationObjectActivity.class).setup().get();
        relation.findViewById(R.id.is_open).performClick();
        // Switching is_open on must reveal layout_link and put the relation_object_char3 string
        // into open_dec.
        assertEquals(View.VISIBLE, relation.findViewById(R.id.layout_link).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.relation_object_char3),
                ((TextView) relation.findViewById(R.id.open_dec)).getText().toString());

        ScreenTimeActivity time = Robolectric.buildActivity(ScreenTimeActivity.class).setup().get();
        TextView end = time.findViewById(R.id.end_time);
        // Tapping end_time makes it the field the wheels write to, so turning the year wheel one
        // step shows the current year plus one followed by 年-.
        end.performClick();
        WheelView year = time.findViewById(R.id.year);
        year.setCurrentItem(year.getCurrentItem() + 1);
        assertTrue(end.getText().toString().startsWith((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "年-"));
        time.findViewById(R.id.all_clear).performClick();
        // all_clear must put back the placeholder 结束时间.
        assertEquals("结束时间", end.getText().toString());
        time.findViewById(R.id.confirm).performClick();
        assertEquals(2002, shadowOf(time).getResultCode());

        RepetitionActivity repetition = Robolectric.buildActivity(RepetitionActivity.class).setup().get();
        repetition.findViewById(R.id.custom).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView days = popup.findViewById(R.id.custom_repetition);
        // Both the activity and the popup are measured and laid out so the popup's ListView has
        // rows; performItemClick clicks an existing row.
        Screens.layout(repetition);
        popup.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, 360, popup.getMeasuredHeight());
        shadowOf(days).performItemClick(2);
        popup.findViewById(R.id.confirm).performClick();
        // After tapping row 2 and confirming, custom_desc must list 周一 and 周三, each followed by a
        // comma.
        assertEquals("周一,周三,", ((TextView) repetition.findViewById(R.id.custom_desc)).getText().toString());
        repetition.findViewById(R.id.confirm).performClick();
        // Confirm on the repetition screen must set result code 3002.
        assertEquals(3002, shadowOf(repetition).getResultCode());
    }
}
