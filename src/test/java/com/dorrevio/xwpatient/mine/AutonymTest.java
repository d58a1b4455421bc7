/*
 * Walks one user through real-name verification across every state screen. The helpers mine, text
 * and next are static and package-visible, and MineTest and ProfileTest import them. Each state
 * screen is built from the intent that mine's real-name row started, so tapState first waits for
 * the row to show the expected state. The main test submits a number, sees it under review, has
 * the Stub reviewer reject it with pass 0, resubmits, passes it with 1 and checks the masked
 * number. The second test checks that a malformed number keeps the form open and shows the
 * server's message.
 */
package com.dorrevio.xwpatient.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AutonymAttestationActivity;
import com.dorrevio.xwpatient.activity.FinishReviewActivity;
import com.dorrevio.xwpatient.activity.IdentityCardNumberVerifyActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.NothingUnderReviewActivity;
import com.dorrevio.xwpatient.activity.UnderReviewActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification: mine's state row, the screens of each state and the reviewer's decision. */
@RunWith(RobolectricTestRunner.class)
public class AutonymTest {

    /**
     * Builds a fresh MainAppActivity with no launch intent and switches to the fourth tab, so
     * every call starts from a new screen.
     */
    static MainAppActivity mine() {
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        main.findViewById(R.id.tab4LinearLayout).performClick();
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // A one-element array lets the lambda store the polled intent. Each poll takes an intent
        // off the queue, so the one found must be kept for the assertion.
        Intent[] started = new Intent[1];
        Stub.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Taps mine's real-name row once the state has arrived, and returns the screen it opens. */
    static Intent tapState(String shown, Class<?> expected) {
        MainAppActivity main = mine();
        // The screen the row opens depends on its state text, so the tap waits until that text
        // equals shown.
        Stub.until(() -> text(main, R.id.isAauthentication).equals(shown));
        main.findViewById(R.id.autonym_attestation).performClick();
        return next(main, expected);
    }

    /** Taps an item of the latest (v7) list dialog. */
    static void pick(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is built from the adapter, and the item index is passed as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** Picks the dialog's item, as AutonymAttestation and NothingUnderReview offer them. */
    static Intent choose(Activity screen, int item, Class<?> expected) {
        // AutonymAttestationActivity opens the dialog from identity_card_verify;
        // NothingUnderReviewActivity opens it from confirm.
        screen.findViewById(screen instanceof AutonymAttestationActivity ? R.id.identity_card_verify : R.id.confirm).performClick();
        pick(item);
        return next(screen, expected);
    }

    static Activity submit(Intent intent, String name, String number) {
        Activity form = Robolectric.buildActivity(IdentityCardNumberVerifyActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.user_name)).setText(name);
        ((EditText) form.findViewById(R.id.id_card)).setText(number);
        form.findViewById(R.id.confirm).performClick();
        return form;
    }

    @Test
    public void submitReviewRejectAgainAndPass() {
        LoginResultJson user = Stub.login();
        Activity autonym = Robolectric.buildActivity(AutonymAttestationActivity.class, tapState("未认证", AutonymAttestationActivity.class)).setup().get();
        // Item 0 leads to the number form, here filled with an 18-character number ending in X.
        Activity form = submit(choose(autonym, 0, IdentityCardNumberVerifyActivity.class), "张三", "11010119900307001X");
        Robolectric.buildActivity(UnderReviewActivity.class, next(form, UnderReviewActivity.class)).setup();
        // After a submit the row shows 审核中 and opens UnderReviewActivity.
        tapState("审核中", UnderReviewActivity.class);

        // pass 0 rejects this user's audit, so the row then shows 认证未通过.
        Stub.call("/stub/auditIdCard", "userCode", user.getUserCode(), "pass", "0");
        Activity rejected = Robolectric.buildActivity(NothingUnderReviewActivity.class, tapState("认证未通过", NothingUnderReviewActivity.class)).setup().get();
        form = submit(choose(rejected, 0, IdentityCardNumberVerifyActivity.class), "张三", "110101199003070011");
        next(form, UnderReviewActivity.class);

        Stub.call("/stub/auditIdCard", "userCode", user.getUserCode(), "pass", "1");
        MainAppActivity main = mine();
        // After pass 1 the mine tab shows the verified state and the verified name in place of the
        // login name.
        Stub.until(() -> text(main, R.id.autonym_attestation).equals("已实名认证") && text(main, R.id.userName_tab4).equals("张三"));
        Activity done = Robolectric.buildActivity(FinishReviewActivity.class, tapState("已认证", FinishReviewActivity.class)).setup().get();
        // The number is masked to its first and last characters with 16 stars between them: 1 + 16
        // + 1 = 18 characters.
        Stub.until(() -> text(done, R.id.id_card).equals("1****************1"));
        assertEquals("张三", text(done, R.id.user_name));
    }

    @Test
    public void aWrongNumberShowsTheServersMessage() {
        Stub.login();
        // An empty intent is enough for the form. 12345 is too short, so the toast carries the
        // server's message and no screen is started.
        Activity form = submit(new Intent(), "张三", "12345");
        Stub.until(() -> "请输入正确的姓名和身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(form).getNextStartedActivity() == null);
    }
}
