/*
 * Robolectric tests that drive the case screens against the server answered through Stub, then
 * read the saved records back over HTTP to check what the screens sent. The @Before login stores
 * the user code, and both addCase and cases send it. A test seeds cases with addCase, builds
 * CaseActivity, AddCaseActivity, CaseDeseActivity or UpdateCaseDescActivity, and taps their views.
 * The screens fill from asynchronous replies, so the helpers pick, confirm and openTypes, like
 * most assertions, first wait with Stub.until for the popup, dialog or adapter count they need.
 */
package com.dorrevio.xwpatient.cases;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddCaseActivity;
import com.dorrevio.xwpatient.activity.CaseActivity;
import com.dorrevio.xwpatient.activity.CaseDeseActivity;
import com.dorrevio.xwpatient.activity.ShowImageActivity;
import com.dorrevio.xwpatient.activity.UpdateCaseDescActivity;
import com.dorrevio.xwpatient.adapter.CaseNullDataAdapter;
import com.dorrevio.xwpatient.json.CaseResultJson;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cases: by type, add with pictures, view and delete, change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseTest {

    /**
     * User code from Stub.login, sent as "userCode" by addCase and by cases so seeded and listed
     * cases belong to the logged-in user.
     */
    private String user;

    @Before
    public void login() {
        // Runs before each test, so every helper call and every screen sees a logged-in user.
        user = Stub.login().getUserCode();
    }

    /** A small picture made here, as the picker would hand one over. */
    private static File picture(String name) throws Exception {
        // Lives in the app cache directory, so calling it twice with the same name overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 16 by 16 JPEG at quality 90, so anything that decodes the file gets a
            // valid image.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Adds a case at the stand-in as the app's upload does; returns its code. */
    private String addCase(String name, String type, File... pictures) throws Exception {
        // Form fields go into the multipart request next to the files; phaseState "1" and
        // reportStatus "2" match what addACaseWithPictures expects the screen to send.
        Map<String, String> form = new HashMap<>();
        form.put("caseName", name);
        form.put("userCode", user);
        form.put("caseTypeCode", type);
        form.put("elucidate", name + "说明");
        form.put("clinicalTime", "2024-05-01");
        form.put("phaseState", "1");
        form.put("reportStatus", "2");
        // execute() throws only on a transport failure; an HTTP error status passes unnoticed
        // because the response is closed unread.
        new OkHttpClient().newCall(RestClientUtil.getFilesRequest(RestClientUtil.BASE_URL + "/case/addCase", Arrays.asList(pictures), form)).execute().close();
        // Type "0" lists cases of every type, as the later lookups of type-3 cases through it
        // show; index 0 is taken as the case just added, which holds when it is the user's only
        // case.
        return cases("0").get(0).getAsJsonObject().get("code").getAsString();
    }

    /**
     * Posts to /case/findAllByUserAndType and returns the "result" array; the tests pass "0" for
     * all types and a type code to check where a save landed.
     */
    private JsonArray cases(String type) {
        return Stub.call("/case/findAllByUserAndType", "userCode", user, "typeCode", type).getAsJsonArray("result");
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call consumes one start.
     * The same intent is used to build the screen so its extras arrive, and setup() runs it
     * through to visible.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The type, stage and state choosers all show their rows in R.id.list_item of the latest
     * popup; positions are zero-based, e.g. pick(2) in the type list is 仪器检查.
     */
    private static void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_item);
        list.performItemClick(null, position, position);
    }

    private static void confirm(String message) {
        // ProgressDialog is a subclass of AlertDialog, so the loading dialog is excluded;
        // otherwise the wait could stop on it and the message check would fail.
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> true);
    }

    /** Opens the type list once the screen has the types (before, a tap only asks for them again). */
    private static void openTypes(Activity activity) {
        // The click repeats on every poll until the type popup is showing; a tap made before the
        // types arrive opens nothing.
        Stub.until(() -> {
            activity.findViewById(R.id.case_classly).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
    }

    /**
     * Takes a photo from the grid's add tile; the camera writes it to PhotoUtil.imagePath.
     * FileProvider keeps the roots of an earlier test in a static cache: they are forgotten first.
     */
    private static void camera(AddCaseActivity add) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ((GridView) add.findViewById(R.id.add_image)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        // The recorded request intent is needed so receiveResult can answer that exact request.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(PhotoUtil.imagePath)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the activity has to find the photo written just before at
        // PhotoUtil.imagePath.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Opens the picker from the grid's add tile and answers it with the pictures. */
    private static void choose(AddCaseActivity add, File... pictures) {
        // pictures must hold at least one file: pictures[0] seeds the ClipData and an empty array
        // throws ArrayIndexOutOfBoundsException.
        GridView grid = (GridView) add.findViewById(R.id.add_image);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // The pictures go back as ClipData items, the form a multi-select picker uses, not as the
        // single setData Uri.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, answer);
    }

    private static AddCaseActivity openAdd() {
        // Built without extras, so the list shows no preset type before the add button is tapped.
        CaseActivity list = Robolectric.buildActivity(CaseActivity.class).setup().get();
        list.findViewById(R.id.add).performClick();
        return next(list, AddCaseActivity.class);
    }

    @Test
    public void casesByTypeFromAHomeShortcut() throws Exception {
        addCase("出院记录", "1");
        addCase("B超", "3");
        // The "typeCode" extra "3" opens the list already filtered, as a shortcut from the home
        // screen would.
        CaseActivity activity = Robolectric.buildActivity(CaseActivity.class, new Intent().putExtra("typeCode", "3")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_item);
        Stub.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);// header + one case
        // Position 0 is the list header, so the first case is item 1.
        assertEquals("B超", ((CaseResultJson) list.getAdapter().getItem(1)).getCaseName());

        LinearLayout picker = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.my_horizontal)).getChildAt(0);
        assertEquals(5, picker.getChildCount());// 全部 + four types
        assertEquals("全部", ((TextView) picker.getChildAt(0).findViewById(R.id.item)).getText().toString());
        // With 全部 at index 0, the type passed as "3" sits at index 3, and its image view is
        // expected visible.
        assertEquals(View.VISIBLE, picker.getChildAt(3).findViewById(R.id.image).getVisibility());
        picker.getChildAt(0).performClick();
        // Tapping 全部 lists both seeded cases: the header plus two gives 3.
        Stub.until(() -> list.getAdapter().getCount() == 3);
        picker.getChildAt(2).performClick();// 病理报告: none
        // The list keeps its header, so the empty-state adapter is found by unwrapping the
        // HeaderViewListAdapter.
        Stub.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof CaseNullDataAdapter);
    }

    @Test
    public void addACaseWithPictures() throws Exception {
        AddCaseActivity add = openAdd();
        openTypes(add);
        pick(2);// 仪器检查
        assertEquals("仪器检查", text(add, R.id.case_class_name));
        add.findViewById(R.id.stage).performClick();
        // Stage row 0 is saved as phaseState 1, as asserted below.
        pick(0);
        add.findViewById(R.id.state).performClick();
        // State row 1 is saved as reportStatus 2, as asserted below.
        pick(1);
        ((EditText) add.findViewById(R.id.case_name)).setText("乳腺B超");
        ((EditText) add.findViewById(R.id.elucidate)).setText("左侧结节");
        ((TextView) add.findViewById(R.id.time)).setText("2024-05-01");
        choose(add, picture("a"), picture("b"));
        // Two chosen pictures plus the add tile give 3 grid items.
        assertEquals(3, ((GridView) add.findViewById(R.id.add_image)).getAdapter().getCount());

        add.findViewById(R.id.save).performClick();
        confirm("添加成功");
        // 8001 is the result code the add screen sets on a successful save before it finishes.
        assertEquals(8001, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        // Choosing 仪器检查 at row 2 stores type code "3", so the new case is looked up under that
        // type.
        JsonObject saved = cases("3").get(0).getAsJsonObject();
        assertEquals("乳腺B超", saved.get("caseName").getAsString());
        assertEquals("左侧结节", saved.get("elucidate").getAsString());
        assertEquals(1, saved.get("phaseState").getAsInt());
        assertEquals(2, saved.get("reportStatus").getAsInt());
        // One imgUrl entry per uploaded picture: two chose, two stored.
        assertEquals(2, saved.getAsJsonArray("imgUrl").size());
    }

    @Test
    public void addNeedsATypeAndANameAndTakesFivePictures() throws Exception {
        AddCaseActivity add = openAdd();
        ((EditText) add.findViewById(R.id.case_name)).setText("血常规");
        add.findViewById(R.id.save).performClick();
        // The type is checked before the name: with a name but no type, a toast appears and no
        // dialog.
        assertEquals("请选择病历类型", ShadowToast.getTextOfLatestToast());

        openTypes(add);
        pick(0);
        ((EditText) add.findViewById(R.id.case_name)).setText("");
        ((TextView) add.findViewById(R.id.time)).setText("2024-05-01");
        add.findViewById(R.id.save).performClick();
        // A missing name is reported in a dialog, not a toast, and nothing is sent.
        confirm("请填写病历名称");
        // Counting "0" only proves nothing was saved when the user had no cases before this test.
        assertTrue(!add.isFinishing() && cases("0").size() == 0);

        choose(add, picture("1"), picture("2"), picture("3"));
        // Three and two chosen pictures reach the limit of 5, so the next tap on the add tile only
        // shows the limit toast.
        choose(add, picture("4"), picture("5"));
        ((GridView) add.findViewById(R.id.add_image)).performItemClick(null, 0, 0);
        assertEquals("最多选择5张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotosCountTowardsTheFive() throws Exception {
        AddCaseActivity add = openAdd();
        camera(add);
        camera(add);
        choose(add, picture("1"), picture("2"), picture("3"), picture("4"), picture("5"));
        // Two camera photos plus five chosen would make seven, but the grid stops at five
        // pictures; with the add tile the count is 6.
        assertEquals(6, ((GridView) add.findViewById(R.id.add_image)).getAdapter().getCount());// the add tile + five
    }

    @Test
    public void viewACaseAndItsPictureThenDeleteIt() throws Exception {
        addCase("胸片", "3", picture("x"));
        CaseActivity list = Robolectric.buildActivity(CaseActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_item);
        // The header plus the one seeded case gives 2.
        Stub.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row 1 is the case; clicking its built row view starts the details screen.
        rows.getAdapter().getView(1, null, rows).performClick();
        CaseDeseActivity desc = next(list, CaseDeseActivity.class);
        GridView images = (GridView) desc.findViewById(R.id.images);
        Stub.until(() -> images.getAdapter().getCount() == 1);
        // addCase sets the description to the name followed by 说明, so 胸片 gives 胸片说明.
        assertEquals("胸片说明", text(desc, R.id.elucidate));
        assertEquals("2024-05-01", text(desc, R.id.time));

        images.getAdapter().getView(0, null, images).performClick();
        Intent show = shadowOf(desc).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        String url = cases("0").get(0).getAsJsonObject().getAsJsonArray("imgUrl").get(0).getAsJsonObject().get("url").getAsString();
        // The viewer gets the stored url of the first picture in the "image" extra.
        assertEquals(url, show.getStringExtra("image"));

        desc.findViewById(R.id.update).performClick();
        // The update button opens a popup whose confirm performs the delete; the screen then
        // finishes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        Stub.until(desc::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cases("0").size());
    }

    @Test
    public void changeACaseFromItsDetails() throws Exception {
        String code = addCase("心电图", "3", picture("e"));
        // Opened directly with the case code as the "code" extra; the wait below ends when that
        // code shows on screen.
        CaseDeseActivity desc = Robolectric.buildActivity(CaseDeseActivity.class, new Intent().putExtra("code", code)).setup().get();
        Stub.until(() -> text(desc, R.id.code).equals(code));
        desc.findViewById(R.id.elucidate).performClick();
        // The same intent builds the edit screen and later matches receiveResult to this request.
        Intent edit = shadowOf(desc).getNextStartedActivityForResult().intent;
        UpdateCaseDescActivity update = Robolectric.buildActivity(UpdateCaseDescActivity.class, edit).setup().get();
        // The stored type code "3" is shown as 仪器检查, the same mapping the add test uses.
        Stub.until(() -> text(update, R.id.case_class_name).equals("仪器检查"));
        String url = cases("0").get(0).getAsJsonObject().getAsJsonArray("imgUrl").get(0).getAsJsonObject().get("url").getAsString();
        Stub.until(() -> ImageLoader.getInstance().getDiskCache().get(url).exists());// the kept picture, as shown

        ((EditText) update.findViewById(R.id.case_name)).setText("动态心电图");
        update.findViewById(R.id.case_classly).performClick();
        // Row 3 stores type code "4", which is why the saved case is looked up with cases("4").
        pick(3);// 其他
        update.findViewById(R.id.save).performClick();
        confirm("修改成功");
        // The edit screen reports 8003; handing that to the details screen makes it set 8002 and
        // finish.
        assertEquals(8003, shadowOf(update).getResultCode());
        shadowOf(desc).receiveResult(edit, 8003, null);
        assertEquals(8002, shadowOf(desc).getResultCode());
        assertTrue(desc.isFinishing());

        JsonObject saved = cases("4").get(0).getAsJsonObject();
        assertEquals("动态心电图", saved.get("caseName").getAsString());
        // The picture added with the case is still the only one after the change.
        assertEquals(1, saved.getAsJsonArray("imgUrl").size());
    }
}
