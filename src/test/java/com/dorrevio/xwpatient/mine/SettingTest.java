/*
 * Checks the settings screen and the promotion page. The push test reads the starting value of
 * Config.isPush and taps the switch twice, so it ends where it began. The cache test writes a file
 * into the app's cache folder before SettingActivity is built, because the size is measured when
 * the screen starts. The remaining tests follow the intents each row starts, using the next helper
 * from AutonymTest. popup() fetches the latest popup window on every call, so it reflects the
 * window's current state.
 */
package com.dorrevio.xwpatient.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.AgreementActivity;
import com.dorrevio.xwpatient.activity.ContactActivity;
import com.dorrevio.xwpatient.activity.GeneralizeActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.OptionBackActivity;
import com.dorrevio.xwpatient.activity.RegarAcivity;
import com.dorrevio.xwpatient.activity.SettingActivity;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.dorrevio.xwpatient.mine.AutonymTest.mine;
import static com.dorrevio.xwpatient.mine.AutonymTest.next;
import static com.dorrevio.xwpatient.mine.AutonymTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: push, cache, agreement, feedback, about, rating; and the promotion page. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pushTurnsOffAndOnAndIsKept() {
        Stub.login();
        MainAppActivity main = mine();
        main.findViewById(R.id.setting).performClick();
        Activity setting = start(SettingActivity.class, next(main, SettingActivity.class));
        // Each tap must flip Config.isPush, the IS_PUSH preference and the label together: for
        // example, starting from true, the first tap gives false and setting_char9, and the second
        // gives true and setting_char8.
        boolean before = Config.isPush;
        for (int i = 0; i < 2; i++) {
            setting.findViewById(R.id.is_inform).performClick();
            boolean now = i == 0 ? !before : before;
            assertEquals(now, Config.isPush);
            assertEquals(now, SharePreUtil.getBoolean("XW_PRE", XWPatientApplication.context, "IS_PUSH"));
            assertEquals(setting.getString(now ? R.string.setting_char8 : R.string.setting_char9), text(setting, R.id.txt_inform));
        }
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        Stub.login();
        File cached = new File(XWPatientApplication.context.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 = 3072 bytes, which the screen shows as 3.00KB.
            out.write(new byte[3 * 1024]);
        }
        Activity setting = start(SettingActivity.class, new Intent());
        assertEquals("3.00KB", text(setting, R.id.gc_size));
        setting.findViewById(R.id.clear_gc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the dialog's sure button clears the cache; the file is then gone, the size reads 0K
        // and the dialog is dismissed.
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", text(setting, R.id.gc_size));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementFeedbackAboutAndRatingOpenTheirScreens() {
        Stub.login();
        Activity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.show_service_bar).performClick();
        Activity agreement = start(AgreementActivity.class, next(setting, AgreementActivity.class));
        assertEquals("用户协议书", text(agreement, R.id.agreement_text));
        setting.findViewById(R.id.opinion_back).performClick();
        next(setting, OptionBackActivity.class);
        setting.findViewById(R.id.goto_score).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rating opens an ACTION_VIEW intent on the market details URI built from the app's own
        // package name.
        assertEquals(Uri.parse("market://details?id=" + setting.getPackageName()), market.getData());

        setting.findViewById(R.id.regard).performClick();
        Activity about = start(RegarAcivity.class, next(setting, RegarAcivity.class));
        about.findViewById(R.id.course).performClick();
        // The course row reuses AgreementActivity and passes the title in the text extra.
        assertEquals("使用说明书", next(about, AgreementActivity.class).getStringExtra("text"));
        about.findViewById(R.id.connection).performClick();
        start(ContactActivity.class, next(about, ContactActivity.class));
        about.findViewById(R.id.code).performClick();
        assertTrue(popup().isShowing());
        // Cancel dismisses the same window that popup() returns again on the next line.
        popup().getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void thePromotionPageShowsItsTabsAndQrCode() {
        Activity page = start(GeneralizeActivity.class, new Intent());
        ListView list = page.findViewById(R.id.list_item);
        // The promotion list has two rows.
        assertEquals(2, list.getAdapter().getCount());
        page.findViewById(R.id.three_month).performClick();
        // The chosen tab's text takes color_blue01.
        assertEquals(page.getResources().getColor(R.color.color_blue01), ((TextView) page.findViewById(R.id.three_month)).getCurrentTextColor());
        page.findViewById(R.id.qr_code).performClick();
        assertNotNull(popup());
        assertTrue(popup().isShowing());
    }
}
