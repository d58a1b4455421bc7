/*
 * Edits a profile through its screens and checks that each change reaches the Stub record,
 * Config.userInfo, a new BasicInfoActivity, the mine tab and the user saved in shared preferences.
 * The editors are started for a result and driven by hand: edit builds each one from the requested
 * intent, types, confirms, waits for it to finish and hands its result code and intent back to
 * BasicInfoActivity. The avatar step calls forgetFileRoots before the camera starts and photo
 * afterwards, which writes a JPEG where the camera would. Native graphics mode lets bitmaps
 * compress and the QR image draw.
 */
package com.dorrevio.xwpatient.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.BasicInfoActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MaterialActivity;
import com.dorrevio.xwpatient.activity.QRCodeActivity;
import com.dorrevio.xwpatient.activity.UpdateAddressActivity;
import com.dorrevio.xwpatient.activity.UpdateDescActivity;
import com.dorrevio.xwpatient.activity.UpdateNameActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import static com.dorrevio.xwpatient.mine.AutonymTest.mine;
import static com.dorrevio.xwpatient.mine.AutonymTest.next;
import static com.dorrevio.xwpatient.mine.AutonymTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile: mine → MaterialActivity → BasicInfoActivity and its editors; the QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the editor a row starts, types the value, confirms and hands the result back. */
    private static void edit(BasicInfoActivity basic, int row, Class<? extends Activity> editor, String value) {
        basic.findViewById(row).performClick();
        // The request is taken off the queue once; its intent both builds the editor and goes back
        // with the result.
        ShadowActivity.IntentForResult request = shadowOf(basic).getNextStartedActivityForResult();
        assertEquals(editor.getName(), request.intent.getComponent().getClassName());
        Activity screen = start(editor, request.intent);
        ((EditText) screen.findViewById(R.id.info)).setText(value);
        screen.findViewById(R.id.confirm).performClick();
        // The result is passed back only once the editor is finishing, so the code and intent it
        // set are final.
        Stub.until(screen::isFinishing);
        shadowOf(basic).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * FileProvider keeps the roots of the first test in a static cache, but each test has its own
     * files folder: forget them before a camera is started.
     */
    static void forgetFileRoots() throws Exception {
        // sCache is a private static field of FileProvider, reached by reflection; get(null) reads
        // it because it is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Answers the camera the screen started: the photo is in PhotoUtil.imagePath, as the camera writes it. */
    static void photo(Activity screen) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts the camera with request code 1.
        assertEquals(1, camera.requestCode);
        try (FileOutputStream out = new FileOutputStream(PhotoUtil.imagePath)) {
            // A 64×64 ARGB bitmap compressed as JPEG at quality 90 stands for the shot the camera
            // would write.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent: the screen must read the picture from
        // PhotoUtil.imagePath.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static JsonObject profile(LoginResultJson user) {
        return Stub.call("/particularsAPI/findPatient", "userCode", user.getUserCode()).getAsJsonObject("result");
    }

    @Test
    public void changesShowAgainAfterANewStartAndInMine() throws Exception {
        LoginResultJson user = Stub.login();
        MainAppActivity main = mine();
        main.findViewById(R.id.material).performClick();
        Activity material = start(MaterialActivity.class, next(main, MaterialActivity.class));
        assertEquals(user.getPhoneNumber(), text(material, R.id.user_phone));
        material.findViewById(R.id.basic_info).performClick();
        BasicInfoActivity basic = start(BasicInfoActivity.class, next(material, BasicInfoActivity.class));
        Stub.until(() -> text(basic, R.id.userName).equals(user.getUserName()));

        edit(basic, R.id.update_name, UpdateNameActivity.class, "李四");
        edit(basic, R.id.update_address, UpdateAddressActivity.class, "北京市海淀区");
        edit(basic, R.id.update_desc, UpdateDescActivity.class, "爱跑步");
        basic.findViewById(R.id.sex).performClick();
        // Item 1 of the sex dialog stores gender 2, shown as 女.
        AutonymTest.pick(1);
        Stub.until(() -> profile(user).get("gender").getAsInt() == 2 && text(basic, R.id.txt_sex).equals("女"));

        // 生日：年份往前拨 30 年
        basic.findViewById(R.id.update_time).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView year = picker.findViewById(R.id.year);
        // Moving the year wheel back 30 items gives a year 30 before the current one, matching
        // born, which is that year followed by a dash.
        year.setCurrentItem(year.getCurrentItem() - 30);
        picker.findViewById(R.id.confirm).performClick();
        String born = (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-";
        Stub.until(() -> profile(user).get("birthday").getAsString().startsWith(born) && text(basic, R.id.time).startsWith(born));
        String birthday = profile(user).get("birthday").getAsString();
        // Config.userInfo must hold the same birthday string the server stored.
        assertEquals(birthday, Config.userInfo.getBirth());

        // 头像：拍照后压缩上传
        forgetFileRoots();
        basic.findViewById(R.id.update_header).performClick();
        // BottomSelcetDialog.inflate is a static view holding the dialog's layout, so its
        // takePhoto button is reached without a dialog reference.
        BottomSelcetDialog.inflate.findViewById(R.id.takePhoto).performClick();
        photo(basic);
        // Locally the head URL becomes the photo's path, while the server stores an address
        // containing /files/.
        Stub.until(() -> PhotoUtil.imagePath.equals(Config.userInfo.getHeadUrl()));
        assertTrue(profile(user).get("headUrl").getAsString().contains("/files/"));

        // A new BasicInfoActivity with an empty intent shows what was saved, not what the edited
        // screen still holds.
        BasicInfoActivity again = start(BasicInfoActivity.class, new Intent());
        Stub.until(() -> text(again, R.id.userName).equals("李四"));
        assertEquals("北京市海淀区", text(again, R.id.address));
        assertEquals("爱跑步", text(again, R.id.desc));
        assertEquals("女", text(again, R.id.txt_sex));
        assertEquals(birthday, text(again, R.id.time));
        MainAppActivity mine = mine();
        assertEquals("李四", text(mine, R.id.userName_tab4));
        // 重新启动应用时从这里恢复用户
        LoginResultJson kept = SharePreUtil.getObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class);
        assertEquals("李四", kept.getUserName());
        assertEquals(birthday, kept.getBirth());
    }

    @Test
    public void anEmptyNameOrAddressShowsTheCodesMessage() {
        Stub.login();
        Activity name = start(UpdateNameActivity.class, new Intent().putExtra("name", "王五"));
        ((EditText) name.findViewById(R.id.info)).setText("  ");
        name.findViewById(R.id.confirm).performClick();
        assertEquals("修改姓名不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Activity address = start(UpdateAddressActivity.class, new Intent());
        address.findViewById(R.id.confirm).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改通讯地址不能为空！", shadowOf(dialog).getMessage().toString());
        // Neither editor finishes while its message is shown.
        assertTrue(!name.isFinishing() && !address.isFinishing());
    }

    @Test
    public void theQrCodeShowsTheUserAndAccountBindingIsAnnounced() {
        LoginResultJson user = Stub.login();
        Activity material = start(MaterialActivity.class, new Intent());
        material.findViewById(R.id.qr_code).performClick();
        Activity qr = start(QRCodeActivity.class, next(material, QRCodeActivity.class));
        assertEquals(user.getUserName(), text(qr, R.id.user_name));
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code)).getDrawable());
        material.findViewById(R.id.account_relevance).performClick();
        // The account_relevance row shows its message in a popup instead of starting a screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("该模块功能正在开发，敬请期待...", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
    }
}
