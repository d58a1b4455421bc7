/*
 * Tests the pay-password flows end to end. Before each test, login logs in and fetches the wallet
 * code. Each test then opens the wallet, clicks into a pay-password screen and fills it in. It
 * checks the toast and also asks /payPassword/checkPayPassword whether the new password is
 * accepted. Screens follow one another through next, which builds each activity from the intent
 * the previous screen started, so each call to next must come after the action that opens that
 * screen. The change and forgot tests first put 123456 in place through setPayPassword, without
 * the UI.
 */
package com.dorrevio.xwpatient.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.ComfirmPwdActivity;
import com.dorrevio.xwpatient.activity.ForgetPayPwdActivity;
import com.dorrevio.xwpatient.activity.KnownPwdUpdatePwdActivity;
import com.dorrevio.xwpatient.activity.PatientWalletActivity;
import com.dorrevio.xwpatient.activity.PaySettingActivity;
import com.dorrevio.xwpatient.activity.SettingNewPwdActivity;
import com.dorrevio.xwpatient.activity.UpdatePayPwdActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay password: set with an SMS code, change knowing the current one, and forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * Order matters: typeSix puts character i of its string into BOXES[i], so the first entry gets
     * the first digit.
     */
    private static final int[] BOXES = {R.id.pwd_one, R.id.pwd_two, R.id.pwd_three, R.id.pwd_four, R.id.pwd_five, R.id.pwd_six};
    private LoginResultJson user;
    /**
     * Filled once per test by login; isPayPassword and setPayPassword both send it as
     * userWalletCode.
     */
    private String walletCode;

    @Before
    public void login() {
        user = Stub.login();
        // Reads result.code from the wallet info answer; if result or code is missing, this line
        // throws and the test fails before its body runs.
        walletCode = Stub.call("/wallet/getWalletInfo", "userCode", user.getUserCode()).getAsJsonObject("result").get("code").getAsString();
    }

    /**
     * Replaces the whole text of the view with that id; a view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types six digits into the six boxes, one after the other. */
    private static void typeSix(Activity activity, String digits) {
        // The string needs at least six characters or substring throws, and any further characters
        // are ignored; for "654321" box one gets "6" and box six gets "1".
        for (int i = 0; i < BOXES.length; i++) {
            type(activity, BOXES[i], digits.substring(i, i + 1));
        }
    }

    private String waitForSms() {
        // The condition holds once the /stub/sms call for this phone answers status 1; only then
        // does a second call read the code from result.
        Stub.until(() -> Stub.call("/stub/sms", "phoneNumber", user.getPhoneNumber()).get("status").getAsInt() == 1);
        return Stub.call("/stub/sms", "phoneNumber", user.getPhoneNumber()).get("result").getAsString();
    }

    private boolean isPayPassword(String pwd) {
        // Sends the MD5Util form of the password, not the plain digits, and counts status 1 as a
        // match; each flow ends with this, so a test passes only if the server accepts the new
        // password.
        return Stub.call("/payPassword/checkPayPassword", "userCode", user.getUserCode(), "userWalletCode", walletCode,
                "payPassword", MD5Util.encrypt(pwd)).get("status").getAsInt() == 1;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the target screen from the intent that Stub.started gives for this move and runs
        // setup (create, start, resume, visible), so the caller must already have done what opens
        // that screen.
        return Robolectric.buildActivity(type, Stub.started(from, type)).setup().get();
    }

    private static PaySettingActivity paySetting() {
        // Opened through WalletTest.wallet, whose condition on a non-empty balance comes before
        // the row is clicked.
        PatientWalletActivity wallet = WalletTest.wallet(0);
        wallet.findViewById(R.id.pay_setting).performClick();
        return next(wallet, PaySettingActivity.class);
    }

    @Test
    public void setThePayPasswordWithAnSmsCode() {
        PaySettingActivity activity = paySetting();
        type(activity, R.id.pwd, "123456");
        type(activity, R.id.sure_pwd, "123456");
        // The code is asked for only once both password fields hold the same six digits.
        activity.findViewById(R.id.getPhoneCode).performClick();
        type(activity, R.id.code, waitForSms());
        activity.findViewById(R.id.sure_btn).performClick();
        // The screen finishing marks the end of the set call; the toast checked next means "set
        // successfully".
        Stub.until(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Confirms on the server that 123456 now works as the pay password.
        assertEquals(true, isPayPassword("123456"));
    }

    @Test
    public void paySettingShowsTheCodeAndServerMessages() {
        PaySettingActivity activity = paySetting();
        type(activity, R.id.pwd, "123456");
        // Differs from pwd in its last digit, so the click below is refused with the "the two
        // passwords differ" toast.
        type(activity, R.id.sure_pwd, "123457");
        activity.findViewById(R.id.getPhoneCode).performClick();
        // The toast is read right after the click, with no wait, so the mismatch is caught before
        // any request goes out.
        assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.sure_pwd, "123456");
        // Runs the tasks queued on the main looper before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.getPhoneCode).performClick();
        String sms = waitForSms();
        // Always differs from the sent code: if the SMS is 000000 the test types 111111, otherwise
        // it types 000000.
        type(activity, R.id.code, sms.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.sure_btn).performClick();
        Stub.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's "wrong verification code" message, the screen must stay open for
        // another try.
        assertEquals(false, activity.isFinishing());
    }

    /** Sets 123456 as the pay password at the stand-in. */
    private void setPayPassword() {
        // Asks for an SMS code with type "6"; waitForSms then reads that code and it goes out as
        // verifyCode.
        Stub.call("/payPassword/getCode", "userCode", user.getUserCode(), "phoneNo", user.getPhoneNumber(), "type", "6");
        // firstPayCode is sent as plain digits, while isPayPassword hashes what it checks.
        Stub.call("/payPassword/setPayPassword", "verifyCode", waitForSms(), "phoneNum", user.getPhoneNumber(),
                "userWalletCode", walletCode, "firstPayCode", "123456");
    }

    private static UpdatePayPwdActivity updatePayPwd() {
        PatientWalletActivity wallet = WalletTest.wallet(0);
        wallet.findViewById(R.id.update_pay_pwd).performClick();
        return next(wallet, UpdatePayPwdActivity.class);
    }

    @Test
    public void changeThePayPasswordKnowingTheCurrentOne() {
        // Puts 123456 in place, the value the known-password screen is given below.
        setPayPassword();
        UpdatePayPwdActivity menu = updatePayPwd();
        menu.findViewById(R.id.update_pwd).performClick();
        KnownPwdUpdatePwdActivity known = next(menu, KnownPwdUpdatePwdActivity.class);
        // Filling the six boxes is expected to start SettingNewPwdActivity, which next builds
        // straight after.
        typeSix(known, "123456");
        SettingNewPwdActivity fresh = next(known, SettingNewPwdActivity.class);
        typeSix(fresh, "654321");
        ComfirmPwdActivity confirm = next(fresh, ComfirmPwdActivity.class);
        // The confirm screen gets the same six digits as the new-password screen; its finishing is
        // then awaited.
        typeSix(confirm, "654321");
        Stub.until(confirm::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, isPayPassword("654321"));
    }

    @Test
    public void aWrongCurrentPayPasswordGetsTheServerMessage() {
        setPayPassword();
        UpdatePayPwdActivity menu = updatePayPwd();
        menu.findViewById(R.id.update_pwd).performClick();
        KnownPwdUpdatePwdActivity known = next(menu, KnownPwdUpdatePwdActivity.class);
        // Six digits that are not the current 123456.
        typeSix(known, "111111");
        Stub.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused password must not have started any next screen.
        assertNull(shadowOf(known).getNextStartedActivity());
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainAfterAnSmsCode() {
        setPayPassword();
        UpdatePayPwdActivity menu = updatePayPwd();
        menu.findViewById(R.id.forget_update_pwd).performClick();
        ForgetPayPwdActivity forget = next(menu, ForgetPayPwdActivity.class);
        forget.findViewById(R.id.get_code).performClick();
        String sms = waitForSms();
        type(forget, R.id.code_ed, sms);
        // 验证码的回复到了才能送去核对
        Stub.until(() -> {
            // Clicks next again on each check until a screen has been started;
            // peekNextStartedActivity leaves that intent queued, whereas getNextStartedActivity
            // would remove it before the following step could use it.
            forget.findViewById(R.id.next).performClick();
            return shadowOf(forget).peekNextStartedActivity() != null;
        });
        SettingNewPwdActivity fresh = next(forget, SettingNewPwdActivity.class);
        typeSix(fresh, "222222");
        ComfirmPwdActivity confirm = next(fresh, ComfirmPwdActivity.class);
        typeSix(confirm, "222222");
        Stub.until(confirm::isFinishing);
        // Only the server check confirms the reset; this flow's toast is not asserted.
        assertEquals(true, isPayPassword("222222"));
    }
}
