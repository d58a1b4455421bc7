/*
 * Robolectric tests that drive the account screens end to end against the server reached through
 * Stub: registration by SMS code, login, a wrong password, a password reset, a password change,
 * logout and the agreement page. Tests that need an account create one with a fresh phone number
 * from Stub.newPhone or Stub.login, so no two tests share an account. The small helpers build
 * fully set-up activities, type into fields, wait for the next started screen and read alert
 * messages. Outcomes are checked both on screen and through the shared state in Config and the
 * XW_PRE SharedPreferences file.
 */
package com.dorrevio.xwpatient.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.AgreementActivity;
import com.dorrevio.xwpatient.activity.ForgetPwdActivity;
import com.dorrevio.xwpatient.activity.ForgetPwdSucceedActivity;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MaterialActivity;
import com.dorrevio.xwpatient.activity.RegisterActivity;
import com.dorrevio.xwpatient.activity.RegisterSucceedActivity;
import com.dorrevio.xwpatient.activity.SetPwdActivity;
import com.dorrevio.xwpatient.activity.SettingActivity;
import com.dorrevio.xwpatient.activity.UpdatePwd2Activity;
import com.dorrevio.xwpatient.activity.UpdatePwdActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MD5Util;
import com.dorrevio.xwpatient.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * setup() moves the activity through create, start and resume, so its views exist when the
     * method returns. The intent carries any extras the screen reads.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the activity starts the expected screen, then consumes that start, so a later
     * call sees the following start.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        return Stub.started(activity, expected);
    }

    /**
     * Waits until some alert dialog exists, then returns the message of the most recent one.
     */
    private static String dialogText() {
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Asks the server directly, bypassing the screens. The password is sent as its MD5 hash, in
     * the same form the app stores it, and a status of 1 counts as a successful login.
     */
    private static boolean loginWorks(String phone, String pwd) {
        return Stub.call("/patientAPI/loginPatient", "phoneNumber", phone, "pwd", MD5Util.encrypt(pwd)).get("status").getAsInt() == 1;
    }

    /** Code request and verification, as RegisterActivity and ForgetPwdActivity both do them. */
    private static Intent verifyPhone(Activity screen, String phone, Class<?> nextScreen) {
        type(screen, R.id.phone_num, phone);
        // Tapping the code button makes the screen request an SMS code for the typed number.
        screen.findViewById(R.id.code).performClick();
        // Polls the /stub/sms outbox until it reports status 1 for this number, meaning the code
        // has been issued.
        Stub.until(() -> Stub.call("/stub/sms", "phoneNumber", phone).get("status").getAsInt() == 1);
        type(screen, R.id.edt_code, Stub.call("/stub/sms", "phoneNumber", phone).get("result").getAsString());
        // until idles the main looper before evaluating the condition, so the code request's reply
        // is handled before next is tapped. The condition returns true, so the tap happens exactly
        // once.
        Stub.until(() -> {
            screen.findViewById(R.id.next).performClick();
            return true;
        });
        return next(screen, nextScreen);
    }

    @Test
    public void registerWithSmsCodeAndPassword() {
        String phone = Stub.newPhone();
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        Intent setPwd = verifyPhone(register, phone, SetPwdActivity.class);
        // The verified number travels to SetPwdActivity in the phoneNumber extra.
        assertEquals(phone, setPwd.getStringExtra("phoneNumber"));

        // The screen is started with the captured intent, so the extras set by the previous screen
        // reach it.
        SetPwdActivity password = start(SetPwdActivity.class, setPwd);
        type(password, R.id.pwd, "abc123");
        type(password, R.id.userPwd, "abc123");
        password.findViewById(R.id.confirm).performClick();
        next(password, RegisterSucceedActivity.class);
        assertTrue(loginWorks(phone, "abc123"));

        // Requesting a code again for a registered number must stop at the server's dialog instead
        // of sending a code.
        RegisterActivity again = start(RegisterActivity.class, new Intent());
        type(again, R.id.phone_num, phone);
        again.findViewById(R.id.code).performClick();
        assertEquals("该手机号已注册，请直接登录", dialogText());
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() {
        LoginResultJson user = Stub.login();
        // Stub.login already set Config.isLogin to true. Clearing it lets the later assertion show
        // that LoginActivity sets the flag itself.
        Config.isLogin = false;
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.userName, user.getPhoneNumber());
        // Only the phone number has been typed, so the empty-field toast appears before any
        // request is made.
        login.findViewById(R.id.succeed).performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.pwd, "123456");
        login.findViewById(R.id.succeed).performClick();
        next(login, MainAppActivity.class);
        assertTrue(Config.isLogin);
        assertEquals(user.getUserCode(), Config.userInfo.getUserCode());
        // The signed-in user must be in memory and also saved under LOGIN_USER, so both places are
        // checked.
        assertEquals(user.getUserCode(), SharePreUtil.getObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class).getUserCode());
        // 只存密码的 MD5，不存明文
        assertEquals(MD5Util.encrypt("123456"), XWPatientApplication.context.getSharedPreferences("XW_PRE", 0).getString("PWD", null));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginResultJson user = Stub.login();
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.userName, user.getPhoneNumber());
        type(login, R.id.pwd, "wrong1");
        login.findViewById(R.id.succeed).performClick();
        // The server's rejection text is shown in a dialog rather than a toast.
        assertEquals("手机号或密码错误", dialogText());
    }

    @Test
    public void forgottenPasswordIsReset() {
        // Stub.login registers this number with the password 123456, which the reset below
        // replaces.
        String phone = Stub.login().getPhoneNumber();
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.forget_pwd).performClick();
        // The forget link's start is consumed here, and its intent is used to build the next
        // screen.
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
        Intent update = verifyPhone(forget, phone, UpdatePwdActivity.class);

        UpdatePwdActivity reset = start(UpdatePwdActivity.class, update);
        type(reset, R.id.pwd, "new456");
        type(reset, R.id.userPwd, "new456");
        reset.findViewById(R.id.confirm).performClick();
        next(reset, ForgetPwdSucceedActivity.class);
        // The reset must both disable the old password and enable the new one.
        assertFalse(loginWorks(phone, "123456"));
        assertTrue(loginWorks(phone, "new456"));
    }

    @Test
    public void changePasswordFromTheAccountMenu() {
        String phone = Stub.login().getPhoneNumber();
        MaterialActivity material = start(MaterialActivity.class, new Intent());
        material.findViewById(R.id.update_pwd).performClick();
        // The fields take the old password first, then the new password twice.
        UpdatePwd2Activity change = start(UpdatePwd2Activity.class, next(material, UpdatePwd2Activity.class));
        type(change, R.id.primPwd_, "123456");
        type(change, R.id.currentPwd_First_, "789xyz");
        type(change, R.id.currentPwd_Second_, "789xyz");
        change.findViewById(R.id.updatePwd_).performClick();
        // The change completes asynchronously, so both the server login and the stored hash under
        // PWD are polled until they reflect the new password. Each poll calls the server again.
        Stub.until(() -> loginWorks(phone, "789xyz"));
        Stub.until(() -> MD5Util.encrypt("789xyz").equals(XWPatientApplication.context.getSharedPreferences("XW_PRE", 0).getString("PWD", null)));
    }

    @Test
    public void logoutReturnsMineToTheLoggedOutState() {
        Stub.login();
        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.exit_login).performClick();
        next(setting, LoginActivity.class);
        // Logout must clear both the in-memory flag and ISLOGIN in the preferences.
        assertFalse(Config.isLogin);
        assertFalse(SharePreUtil.getBoolean("XW_PRE", XWPatientApplication.context, "ISLOGIN"));

        // A fresh main screen reads the logged-out state. Its mine tab fills after the looper
        // runs, hence the wait for the login prompt.
        MainAppActivity main = start(MainAppActivity.class, new Intent());
        main.findViewById(R.id.tab4LinearLayout).performClick();
        Stub.until(() -> "立即登录".equals(((TextView) main.findViewById(R.id.userName_tab4)).getText().toString()));
    }

    @Test
    public void agreementPageShowsItsTitleAndAddress() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.show_service_text).performClick();
        AgreementActivity agreement = start(AgreementActivity.class, next(login, AgreementActivity.class));
        assertEquals("服务协议书", ((TextView) agreement.findViewById(R.id.agreement_text)).getText().toString());
        // The WebView load is read back from the shadow, because nothing renders under
        // Robolectric.
        assertEquals("http://www.patient-app.example/service-agreement/", shadowOf((WebView) agreement.findViewById(R.id.agreement_webView)).getLastLoadedUrl());
    }
}
