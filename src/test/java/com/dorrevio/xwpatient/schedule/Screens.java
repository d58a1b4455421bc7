package com.dorrevio.xwpatient.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.view.wheelview.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the schedule tests share: the main screen on the schedule tab, finding and tapping a text,
 * and picking a time in PopDateView's wheels.
 */
final class Screens {

    static void logOut() {
        Config.userInfo = new LoginResultJson("-1");
        Config.isLogin = false;
    }

    /** MainAppActivity as LoginActivity and AppointmentSucceedActivity open it on the schedule. */
    static MainAppActivity scheduleTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAppActivity.class).putExtra("select_page", 1);
        return Robolectric.buildActivity(MainAppActivity.class, intent).setup().get();
    }

    /** Measures and lays out the screen so lists bind their rows. */
    static View layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 2000);
        return decor;
    }

    /** The shown TextView whose text contains the given text, or null. */
    static TextView text(View root, String text) {
        return find(root, shown -> shown.contains(text));
    }

    static TextView text(Activity activity, String text) {
        return text(layout(activity), text);
    }

    private static TextView find(View root, Predicate<String> match) {
        if (root instanceof TextView && root.isShown() && match.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the schedule's day header (yyyy-MM-dd) and opens the day unless the entry shows. */
    static void showDay(Activity activity, String day, String entry) {
        Stub.until(() -> find(layout(activity), day::equals) != null);
        if (text(activity, entry) == null) {
            tapRow(find(layout(activity), day::equals));
        }
    }

    /** Taps the row holding the view: the nearest view with a click listener. */
    static void tapRow(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Taps a time row, turns PopDateView's wheels to tomorrow (or the first of next month) at
     * hour:minute and confirms.
     */
    static void pickTomorrow(View row, int hour, int minute) {
        row.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        WheelView day = content.findViewById(R.id.day);
        // 从月末最后一天再往后滚会绕到下月1日
        day.setCurrentItem(day.getCurrentItem() + 1);
        ((WheelView) content.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) content.findViewById(R.id.minute)).setCurrentItem(minute);
        content.findViewById(R.id.confirm).performClick();
    }

    /** Tomorrow as the server keeps days: yyyy-MM-dd. */
    static String tomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
