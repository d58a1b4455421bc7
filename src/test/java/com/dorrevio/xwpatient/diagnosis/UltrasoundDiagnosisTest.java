/*
 * Robolectric tests that drive the ultrasound screens end to end against the server reached
 * through Stub: gallery upload, the disclaimer gate, the second analysis and its report, saving
 * and deleting history, an unreadable upload, and the two picture viewers. Tests chain helpers in
 * screen order: upload yields the diagnosis intent, analyse turns that into the report intent, and
 * start opens whichever screen an intent names. The only shared state is the user code, set by a
 * fresh login before each test and later used to query the server for that user's records.
 */
package com.dorrevio.xwpatient.diagnosis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.CaiZhaoDiagnosisActivity;
import com.dorrevio.xwpatient.activity.ColorUltrasoundActivity;
import com.dorrevio.xwpatient.activity.DiagnoseReportActivity;
import com.dorrevio.xwpatient.activity.HistoricalDiagnosisActivity;
import com.dorrevio.xwpatient.activity.PhotoViewActivity;
import com.dorrevio.xwpatient.activity.ShowImageActivity;
import com.dorrevio.xwpatient.json.AnalysisJson;
import com.dorrevio.xwpatient.json.TwoAnalysisJson;
import com.dorrevio.xwpatient.request.VeepBcRequest;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ultrasound diagnosis against the server stand-in, whose verdicts follow from the pictures' pixels:
 * a dark picture with structure reads "cancer", a bright one "no_cancer".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UltrasoundDiagnosisTest {
    private String user;

    @Before
    public void login() {
        // Runs before every test, so each test works as a logged-in user whose code is kept for
        // server-side checks.
        user = Stub.login().getUserCode();
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, so work posted by click handlers or
        // callbacks finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; a null intent is
        // passed through to the built activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent started(Activity from) {
        // peek leaves the queued start in place so the wait does not consume it; getNext then
        // removes it, so a later call sees only newer starts.
        Stub.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A picture in the gallery: upright stripes of two grey levels, as a PNG file. */
    private static Uri picture(String name, int background, int stripes) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            // Columns alternate every 8 pixels: x 0–7 take the stripe grey, 8–15 the background,
            // 16–23 the stripe again, giving four bands of each across 64 pixels.
            int grey = x % 16 < 8 ? stripes : background;
            for (int y = 0; y < 64; y++) {
                // Packs the same grey into red, green and blue; for grey 30 that is 30·65536 +
                // 30·256 + 30 = 1973790.
                image.setRGB(x, y, grey << 16 | grey << 8 | grey);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Picks the pictures in the ultrasound screen's gallery and uploads them; gives the diagnosis screen's intent. */
    private static Intent upload(Uri... pictures) {
        ColorUltrasoundActivity screen = start(ColorUltrasoundActivity.class, null);
        click(screen, R.id.photo);
        // The bottom dialog's view is reached through BottomSelcetDialog's static inflate field,
        // since the dialog itself is not returned to the test.
        BottomSelcetDialog.inflate.findViewById(R.id.choosePhoto).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // pictures must hold at least one URI, because the first one seeds the clip; the rest are
        // appended in order, and that order is the one the server results come back in.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(pictures[i]));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        // Delivers the gallery reply to the screen's onActivityResult as if the user had picked
        // these pictures.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, answer);
        click(screen, R.id.confirm);
        return started(screen);
    }

    /** Agrees to the disclaimer and starts the second analysis; gives the report's intent. */
    private static Intent analyse(Intent diagnosis) {
        CaiZhaoDiagnosisActivity screen = start(CaiZhaoDiagnosisActivity.class, diagnosis);
        // select_btn ticks the disclaimer; without it start_check only shows a warning dialog, as
        // the disclaimer test checks.
        click(screen, R.id.select_btn);
        click(screen, R.id.start_check);
        return started(screen);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Fixed 360×640 exact specs give every child a real position, which
        // findViewHolderForAdapterPosition and the pager child lookup depend on.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        root.getViewTreeObserver().dispatchOnPreDraw();
    }

    /** A single tap at (x, y) of the view, confirmed once the double-tap time has passed. */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the paused looper clock by 500 ms lets the pending single-tap confirmation
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void galleryPicturesAreUploadedAndOpenTheDiagnosis() throws IOException {
        Uri first = picture("first.png", 30, 110);
        Intent diagnosis = upload(first, picture("second.png", 220, 140));

        assertEquals(CaiZhaoDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
        // The diagnosis screen gets the first picture's local path; the second picture is only
        // reachable through the uploaded results.
        assertEquals(first.getPath(), diagnosis.getStringExtra("old_Image"));
        List<AnalysisJson.ResultBean> uploaded = ((AnalysisJson) diagnosis.getSerializableExtra("img_data")).getResult();
        assertEquals(2, uploaded.size());
        assertEquals(user, uploaded.get(0).getUserId());
        // Both pictures come from one confirm, so they share a single upload id.
        assertEquals(uploaded.get(0).getUploadId(), uploaded.get(1).getUploadId());
        assertTrue(uploaded.get(1).getUrl().startsWith(System.getProperty("xw.server") + "/files/"));
    }

    @Test
    public void confirmWithoutPictureAsksForOne() {
        ColorUltrasoundActivity screen = start(ColorUltrasoundActivity.class, null);
        click(screen, R.id.confirm);
        assertEquals("请先选择彩超图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondAnalysisNeedsTheDisclaimerAndGivesAReportThatIsSaved() throws IOException {
        CaiZhaoDiagnosisActivity screen = start(CaiZhaoDiagnosisActivity.class, upload(picture("dark.png", 30, 110), picture("bright.png", 220, 140)));
        click(screen, R.id.start_check);
        assertEquals("请先阅读免责声明，并勾选同意", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Dismissing the warning must leave no activity start queued: the analysis did not begin.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        click(screen, R.id.caizhao_statement);
        // The statement opens the bottom dialog; its sure button counts as agreeing, replacing the
        // select_btn tick used in analyse.
        BottomSelcetDialog.inflate.findViewById(R.id.sure).performClick();
        click(screen, R.id.start_check);
        Intent reportIntent = started(screen);
        assertTrue(screen.isFinishing());

        List<TwoAnalysisJson.ResultBean> verdicts = ((TwoAnalysisJson) reportIntent.getSerializableExtra("two_upload_result")).getResult();
        // Verdicts follow upload order: the dark picture (grey 30 and 110) comes first, the bright
        // one (220 and 140) second.
        assertEquals("cancer", verdicts.get(0).getResult());
        assertEquals("no_cancer", verdicts.get(1).getResult());
        assertTrue(verdicts.get(0).getReport_path().startsWith(System.getProperty("xw.server")));

        DiagnoseReportActivity report = start(DiagnoseReportActivity.class, reportIntent);
        // With one malignant verdict among the two, the report shows the malignant headline.
        assertEquals("诊断结果：含有恶性病变，请及时联系医生确诊", ((TextView) report.findViewById(R.id.diagnostic_result)).getText().toString());
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.list_report)).getAdapter().getItemCount());
        click(report, R.id.Record_btn);
        Stub.until(report::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The newest saved record is expected first in the server's history for this user.
        JsonArray history = Stub.call("/veepBc/resultList", "userCode", user).getAsJsonArray("result");
        assertEquals("有恶性病变", history.get(0).getAsJsonObject().get("resultDiagnosis").getAsString());
    }

    @Test
    public void unreadablePictureGetsNoVerdictAndItsUploadIsDropped() throws IOException {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // 手机解不开的图片由 PictureUtil 原样交给上传
        AnalysisJson[] uploaded = new AnalysisJson[1];
        // Uploads the file directly, so the app's image handling before the upload is skipped; the
        // handler runs on the main looper, and a one-slot array lets the anonymous class hand its
        // result out.
        VeepBcRequest.uploadImage(start(ColorUltrasoundActivity.class, null), Collections.singletonList(broken), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                uploaded[0] = (AnalysisJson) msg.obj;
            }
        });
        Stub.until(() -> uploaded[0] != null);
        String uploadId = uploaded[0].getResult().get(0).getUploadId();
        // Builds the same extras that upload would pass to the diagnosis screen.
        Intent diagnosis = new Intent().putExtra("img_data", uploaded[0]).putExtra("old_Image", broken.getPath());
        CaiZhaoDiagnosisActivity screen = start(CaiZhaoDiagnosisActivity.class, diagnosis);
        click(screen, R.id.select_btn);
        click(screen, R.id.start_check);
        Stub.until(screen::isFinishing);
        assertEquals("解析失败，请上传高质量图片", ShadowToast.getTextOfLatestToast());
        // Deleting the upload again yields status -1, which the test takes to mean the failed
        // analysis already removed it.
        assertEquals(-1, Stub.call("/veepBc/deleteImg", "userCode", user, "type", "1", "uploadId", uploadId).get("status").getAsInt());
    }

    @Test
    public void historyOpensASavedReportWhichCanBeDeleted() throws IOException {
        DiagnoseReportActivity saved = start(DiagnoseReportActivity.class, analyse(upload(picture("bright.png", 220, 140))));
        click(saved, R.id.Record_btn);
        Stub.until(saved::isFinishing);

        HistoricalDiagnosisActivity history = start(HistoricalDiagnosisActivity.class, null);
        RecyclerView list = history.findViewById(R.id.list_diagnosis);
        // Waits for view type 1 at position 0, which the test treats as a loaded record row; after
        // the delete it expects type 0 there.
        Stub.until(() -> list.getAdapter().getItemViewType(0) == 1);
        layout(history);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未见恶性病变", ((TextView) row.findViewById(R.id.content_text)).getText().toString());
        row.performClick();
        Intent again = started(history);

        DiagnoseReportActivity report = start(DiagnoseReportActivity.class, again);
        assertEquals("诊断结果：本次诊断未见恶性病变", ((TextView) report.findViewById(R.id.diagnostic_result)).getText().toString());
        // A report opened from history cannot be saved again, so its save button is hidden.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.Record_btn).getVisibility());
        click(report, R.id.right_icon);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.until(report::isFinishing);
        // Result code 1000 is what the history screen receives to learn that a record was deleted.
        assertEquals(1000, shadowOf(report).getResultCode());

        // Feeds the report's result back to history with the same intent; history then reloads,
        // and the test waits for its dialog to close.
        shadowOf(history).receiveResult(again, 1000, null);
        Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(0, Stub.call("/veepBc/resultList", "userCode", user).getAsJsonArray("result").size());
    }

    @Test
    public void viewersCloseOnATapOnThePictureOnly() throws IOException {
        List<AnalysisJson.ResultBean> uploaded = ((AnalysisJson) upload(picture("a.png", 30, 110), picture("b.png", 220, 140))
                .getSerializableExtra("img_data")).getResult();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(uploaded.get(0).getUrl());
        urls.add(uploaded.get(1).getUrl());
        // img_item 1 opens the second of the two URLs, so the page counter reads 2/2.
        Intent pages = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("img_item", 1).putExtra("img_url", urls);
        PhotoViewActivity viewer = start(PhotoViewActivity.class, pages);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.text)).getText().toString());
        Stub.until(() -> shownPage(viewer) != null && shownPage(viewer).getDrawable() != null);
        // (2, 2) is the top-left corner, which the test expects to lie off the picture; (180, 320)
        // is the centre of the 360×640 layout and lands on it.
        tap(shownPage(viewer), 2, 2);
        assertFalse(viewer.isFinishing());
        tap(shownPage(viewer), 180, 320);
        assertTrue(viewer.isFinishing());

        Intent one = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class).putExtra("image", urls.get(0));
        ShowImageActivity image = start(ShowImageActivity.class, one);
        ImageView photo = image.findViewById(R.id.photoView);
        Stub.until(() -> photo.getDrawable() != null);
        layout(image);
        tap(photo, 2, 2);
        assertFalse(image.isFinishing());
        tap(photo, 180, 320);
        assertTrue(image.isFinishing());
    }

    /** The page of the photo viewer's pager that is in view. */
    private static ImageView shownPage(PhotoViewActivity viewer) {
        layout(viewer);
        ViewPager pager = viewer.findViewById(R.id.ViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one in view; null
            // comes back when no child is laid out there yet.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        return null;
    }
}
