package com.dorrevio.xwpatient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MD5Util;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: calls to the server stand-in (as the doctor's app or the SMS outbox), waiting for
 * replies on the main looper, and a signed-in patient.
 */
public final class Stub {
    private static int phones = (int) (System.nanoTime() % 10000000);

    /** Posts the form to a path of the stand-in and returns its JSON reply. */
    public static JsonObject call(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(RestClientUtil.BASE_URL + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError("stand-in call " + path + " failed", e);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds. A condition that
     * throws (a view not filled yet) counts as not holding.
     */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException failure = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                failure = e;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting", failure);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts the given screen, and returns that start's intent. */
    public static Intent started(Activity from, Class<?> screen) {
        until(() -> screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** A view of the latest popup window. */
    public static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Waits for the code's hint dialog, checks its message and presses its button. */
    public static void hint(String message) {
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> true);
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Signs up a new patient at the stand-in and signs in as LoginActivity does. */
    public static LoginResultJson login() {
        String phone = newPhone();
        call("/smsAPI/getCode", "phoneNumber", phone, "type", "1");
        String sms = call("/stub/sms", "phoneNumber", phone).get("result").getAsString();
        call("/smsAPI/verifyCode", "phoneNumber", phone, "type", "1", "code", sms);
        call("/patientAPI/addPatient", "phoneNumber", phone, "pwd", MD5Util.encrypt("123456"), "confirmPwd", MD5Util.encrypt("123456"));
        JsonObject reply = call("/patientAPI/loginPatient", "phoneNumber", phone, "pwd", MD5Util.encrypt("123456"));
        Config.userInfo = new Gson().fromJson(reply.get("result"), LoginResultJson.class);
        Config.isLogin = true;
        SharePreUtil.putObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class, Config.userInfo);
        SharePreUtil.putBoolean("XW_PRE", XWPatientApplication.context, "ISLOGIN", true);
        return Config.userInfo;
    }
}
