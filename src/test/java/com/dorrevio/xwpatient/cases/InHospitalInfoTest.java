/*
 * One Robolectric test walks from MaterialActivity, the account menu, to InHospitalInfoActivity
 * and from there into its add and update screens. The next helper pops each started intent, checks
 * its target class and builds that screen, so every step follows the real navigation. The add
 * screen must hide its delete button and the update screen show it, and confirm finishes each. No
 * server data is checked.
 */
package com.dorrevio.xwpatient.cases;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddInHospitalInfoActivity;
import com.dorrevio.xwpatient.activity.InHospitalInfoActivity;
import com.dorrevio.xwpatient.activity.MaterialActivity;
import com.dorrevio.xwpatient.activity.UpdateInHospitalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-hospital information, as far as its screens go: the account menu opens it; add and change
 * close on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class InHospitalInfoTest {

    /**
     * Pops the next started intent, asserts its class and sets that screen up with the same
     * intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void accountMenuOpensAddAndChange() {
        // Called for the logged-in state it leaves; its return value is not needed.
        Stub.login();
        MaterialActivity menu = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        menu.findViewById(R.id.in_hospital_info).performClick();
        InHospitalInfoActivity info = next(menu, InHospitalInfoActivity.class);

        info.findViewById(R.id.add_in_hospital_info).performClick();
        AddInHospitalInfoActivity add = next(info, AddInHospitalInfoActivity.class);
        // The delete button is hidden when adding and shown when changing, so one layout serves
        // both screens.
        assertEquals(View.GONE, add.findViewById(R.id.del).getVisibility());
        add.findViewById(R.id.confirm).performClick();
        assertTrue(add.isFinishing());

        info.findViewById(R.id.update_in_hospital_info).performClick();
        UpdateInHospitalInfoActivity update = next(info, UpdateInHospitalInfoActivity.class);
        assertEquals(View.VISIBLE, update.findViewById(R.id.del).getVisibility());
        update.findViewById(R.id.confirm).performClick();
        assertTrue(update.isFinishing());
    }
}
