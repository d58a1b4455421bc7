/*
 * Robolectric tests for MainAppActivity as the app's entry point. They check that it is the
 * launcher activity, that it shows exactly one of the four tab fragments at a time, and that bar
 * taps switch between them. They also cover recreation, the select_page extra opening the schedule
 * tab, and a logged-out tap on the mine name opening login. shown() inspects the support fragment
 * manager and fails the test whenever two tab fragments are visible at once.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.fragment.NewTab1Fragment;
import com.dorrevio.xwpatient.fragment.NewTab2Fragment;
import com.dorrevio.xwpatient.fragment.Tab3Fragment;
import com.dorrevio.xwpatient.fragment.Tab4Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest {

    /**
     * Restricting the intent to the app's own package makes resolveActivity find this app's
     * launcher entry and nothing else.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Fragments of other classes are ignored. The method returns null when no tab fragment is
     * visible.
     */
    private static Class<? extends Fragment> shown(MainAppActivity activity) {
        Class<? extends Fragment> visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            boolean tab = fragment instanceof NewTab1Fragment || fragment instanceof NewTab2Fragment || fragment instanceof Tab3Fragment || fragment instanceof Tab4Fragment;
            if (tab && !fragment.isHidden()) {
                assertEquals("only one tab shows", null, visible);
                visible = fragment.getClass();
            }
        }
        return visible;
    }

    @Test
    public void startsFromTheLauncherWithItsApplicationOnTheHomeTab() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must name XWPatientApplication as the application class.
        assertTrue(context instanceof XWPatientApplication);
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher(), 0);
        assertEquals(MainAppActivity.class.getName(), info.activityInfo.name);

        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launcher()).setup().get();
        assertEquals(NewTab1Fragment.class, shown(activity));
    }

    @Test
    public void eachTabBarShowsItsTab() {
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launcher()).setup().get();
        // bars and tabs pair up by index. Starting from tab2 makes every tap change the tab, and
        // ending on tab1 checks the return to home.
        int[] bars = {R.id.tab2LinearLayout, R.id.tab3LinearLayout, R.id.tab4LinearLayout, R.id.tab1LinearLayout};
        Class<?>[] tabs = {NewTab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class, NewTab1Fragment.class};
        for (int i = 0; i < bars.length; i++) {
            activity.findViewById(bars[i]).performClick();
            // Idling lets the fragment transaction triggered by the tap commit before shown()
            // runs.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(tabs[i], shown(activity));
        }
    }

    @Test
    public void aRecreatedActivityShowsOneTab() {
        // After recreate, tab fragments restored from saved state and any added anew would both be
        // counted by shown(), so a single visible tab is required.
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launcher()).setup().recreate().get();
        assertEquals(NewTab1Fragment.class, shown(activity));
        activity.findViewById(R.id.tab4LinearLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Tab4Fragment.class, shown(activity));
    }

    @Test
    public void selectPageOneOpensTheSchedule() {
        // A select_page value of 1 must open the schedule tab instead of home.
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launcher().putExtra("select_page", 1)).setup().get();
        assertEquals(NewTab2Fragment.class, shown(activity));
    }

    @Test
    public void loggedOutTapOnMineNameOpensLogin() {
        // This test never signs in, so the mine tab is in its logged-out form.
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launcher()).setup().get();
        activity.findViewById(R.id.tab4LinearLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.userName_tab4).performClick();
        // The tap must start LoginActivity directly; getNextStartedActivity is read without
        // waiting.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
