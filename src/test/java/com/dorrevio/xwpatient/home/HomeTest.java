/*
 * Drives the home tab of MainAppActivity under Robolectric and checks what it shows and which
 * screen each tap starts. start and doctors are package-visible so ScreensTest can reuse them.
 * drag feeds one touch gesture straight into a view, and clicked taps a view and returns the class
 * of the activity that tap started. The single test runs in order: wait for the first page of
 * doctors and both banner pictures, load more, refresh, then tap a doctor, the banner and each
 * shortcut.
 */
package com.dorrevio.xwpatient.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.AgreementActivity;
import com.dorrevio.xwpatient.activity.CaseActivity;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.SeekDepartmentActivity;
import com.dorrevio.xwpatient.activity.SeekDoctorActivity;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.json.DoctorListResultJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: adverts, shortcuts, recommended doctors with refresh and load more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest {

    /**
     * The launcher intent carries the application's own package name, and setup() takes the
     * activity through create, start and resume, so its views exist when it is returned.
     */
    static MainAppActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainAppActivity.class, launcher).setup().get();
    }

    static RecyclerView doctors(MainAppActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.doctor_list);
    }

    /**
     * Sends down at fromY, one move to toY 10 ms later, then up at toY at 20 ms, all at x 10. From
     * 1000 to 0 is an upward pull, which loads more; from 0 to 1000 is a downward pull, which
     * refreshes.
     */
    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees only the
     * intent started after the previous check.
     */
    private static String clicked(MainAppActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsAdvertsShortcutsAndRecommendedDoctorsWithRefreshAndLoadMore() {
        MainAppActivity activity = start();
        Stub.until(() -> doctors(activity) != null && doctors(activity).getAdapter().getItemCount() == 5);
        // The banner's pager is the first child of the main_banner container.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.main_banner)).getChildAt(0);
        // 两张广告图，由 Glide 从替身服务器加载
        Stub.until(() -> banner.getChildCount() == 2 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        // 上拉加载第 2 页，下拉刷新回到第 1 页
        View fresh = activity.findViewById(R.id.fresh_tab1);
        drag(fresh, 1000, 0);
        // Idling the main looper for a second lets work posted by the pull gesture run before the
        // count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second page adds one doctor, so the count goes from 5 to 6; the refresh below brings
        // it back to 5.
        Stub.until(() -> doctors(activity).getAdapter().getItemCount() == 6);
        drag(fresh, 0, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Stub.until(() -> doctors(activity).getAdapter().getItemCount() == 5);

        // 点医生进入医生主页
        Stub.until(() -> doctors(activity).getChildCount() == 5);
        doctors(activity).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        // The doctor travels as a Serializable DoctorListResultJson, and the first row is 张明.
        assertEquals("张明", ((DoctorListResultJson) next.getSerializableExtra("doctor")).getName());

        banner.getChildAt(0).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SeekDepartmentActivity.class.getName(), clicked(activity, R.id.to_doctor));
        assertEquals(CaseActivity.class.getName(), clicked(activity, R.id.to_case));
        activity.findViewById(R.id.to_women).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeekDoctorActivity.class.getName(), next.getComponent().getClassName());
        // The to_women shortcut opens the doctor list with departmentCode d5.
        assertEquals("d5", next.getStringExtra("departmentCode"));
    }
}
