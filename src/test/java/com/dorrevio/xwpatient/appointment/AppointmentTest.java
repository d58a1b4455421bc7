/*
 * Robolectric tests of the appointment flow, each starting with a freshly signed-up patient from
 * @Before. The tests cover booking with pictures, paying by WeChat or Alipay, the screens after
 * payment, cancelling, refunds with their audit, evaluating and deleting. Acts by the doctor and
 * payment notices are made by calling the server directly, while the screens are opened with an
 * orderCode extra and polled until their text loads. PayTask.cashier and WXAPIFactory.cashier are
 * static hooks that some tests replace and @After resets. Native graphics mode is used, under
 * which picture() encodes real JPEG files.
 */
package com.dorrevio.xwpatient.appointment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AppointmentActivity;
import com.dorrevio.xwpatient.activity.AppointmentHaveEvaluationActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedEndActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundAuditActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundPassActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundRejectActivity;
import com.dorrevio.xwpatient.activity.CancelAppointmentActivity;
import com.dorrevio.xwpatient.activity.CancelAppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.activity.ReviewedAppointmentActivity;
import com.dorrevio.xwpatient.activity.WaitDoctorAffirmActivity;
import com.dorrevio.xwpatient.activity.WaitPayActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.dorrevio.xwpatient.Stub.hint;
import static com.dorrevio.xwpatient.Stub.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Appointments: book with pictures, pay, the states after it, cancel, refund and its audit,
 * evaluate. The doctor's acts and the payment provider's notice are the stand-in's own calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppointmentTest {
    /**
     * User code of the patient signed up for the current test, used in direct server calls.
     */
    private String user;

    @Before
    public void login() {
        user = Stub.login().getUserCode();
    }

    @After
    public void unpaid() {
        // The cashiers are static, so resetting them stops one test's hook from affecting the next
        // test.
        PayTask.cashier = PayTask.Cashier.UNPAID;
        WXAPIFactory.cashier = WXAPIFactory.Cashier.UNPAID;
    }

    /** Books with D001 at the stand-in; returns the reservation code. */
    private String book(String content) {
        // The reservation code is read from result.code. This code differs from the order code
        // that payment and evaluation use.
        return Stub.call("/reservation/add", "userCode", user, "doctorCode", "D001", "content", content)
                .getAsJsonObject("result").get("code").getAsString();
    }

    /** The doctor accepts, for a start the given hours from now. */
    private static void accept(String code, int hours) {
        // The L suffix keeps the arithmetic in long. For example, 48 hours gives 172,800,000 ms,
        // and an int would overflow beyond about 596 hours.
        Stub.call("/doctorSide/reservation/accept", "code", code, "location", "门诊楼三楼",
                "startTime", TimeUtil.Time2Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /** Booked, accepted and paid through Alipay (as its notice would tell the stand-in). */
    private String paid(String content, int hours) {
        String code = book(content);
        accept(code, hours);
        // The notice names the order's own code as out_trade_no, not the reservation code.
        Stub.call("/stub/pay/notify", "payType", "ALIPAY", "out_trade_no", order(code).get("code").getAsString());
        return code;
    }

    private static JsonObject order(String code) {
        // Fetches the reservation again on every call, so each read gives the order's current
        // status.
        return Stub.call("/reservation/getOne", "code", code).getAsJsonObject("result").getAsJsonObject("order");
    }

    /** Opens a screen as the order lists do ("orderCode" = the reservation code) and waits for its text. */
    private static <T extends Activity> T open(Class<T> type, String code, int loaded) {
        // Waits for the given text view to fill, because the screen loads its data asynchronously
        // after setup.
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("orderCode", code)).setup().get();
        Stub.until(() -> text(activity, loaded).length() > 0);
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the start made by from and builds the new screen with that exact intent, extras
        // included.
        return Robolectric.buildActivity(type, Stub.started(from, type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }



    private static Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16 by 16 bitmap compressed at quality 90 is enough to give the picker a real image
            // file.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** From the doctor's page, as the home and doctor lists open it, to the booking screen. */
    private static AppointmentActivity appointment() {
        // The doctor object travels as the doctor extra, as the doctor lists pass it.
        DoctorListResultJson doctor = new Gson().fromJson(Stub.call("/doctorAPI/getDoctorInfo", "code", "D001").get("result"), DoctorListResultJson.class);
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent().putExtra("doctor", doctor)).setup().get();
        ListView list = ((PullToRefreshListView) info.findViewById(R.id.list_item)).getRefreshableView();
        Stub.until(() -> text(info, R.id.title_).length() > 0 && list.getAdapter() != null);
        // Row 0's view is built straight from the adapter, and its appointment button is tapped
        // without the row being on screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.appointment).performClick();
        return next(info, AppointmentActivity.class);
    }

    @Test
    public void bookWithTimeDescriptionAndPictures() throws Exception {
        AppointmentActivity book = appointment();
        assertEquals("￥ 25", text(book, R.id.fee02));
        // 预约时间：时间选择器，默认当前时刻
        book.findViewById(R.id.time).performClick();
        // Confirming without touching the picker keeps the default time, the current moment.
        popup(R.id.confirm).performClick();
        String wished = text(book, R.id.txt_start_time);
        assertTrue(wished, wished.matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}时\\d{2}分"));
        // 两张图片：添加格 → 相册 → 选择器
        RecyclerView images = book.findViewById(R.id.list_image);
        // Waits until the RecyclerView has laid out its first cell, the one that adds pictures.
        Stub.until(() -> images.findViewHolderForAdapterPosition(0) != null);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent picker = shadowOf(book).getNextStartedActivityForResult().intent;
        // Two URIs in ClipData answer the picker the way a multi-select result does.
        ClipData clip = ClipData.newRawUri("", picture("a"));
        clip.addItem(new ClipData.Item(picture("b")));
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(book).receiveResult(picker, Activity.RESULT_OK, answer);
        // Position 0 existed before the pictures, and the two added pictures bring the count to
        // three.
        assertEquals(3, images.getAdapter().getItemCount());
        ((EditText) book.findViewById(R.id.desc)).setText("右侧乳房胀痛两周");
        book.findViewById(R.id.confirm).performClick();

        WaitDoctorAffirmActivity wait = next(book, WaitDoctorAffirmActivity.class);
        Stub.until(() -> text(wait, R.id.order_num).length() > 0);
        assertEquals("张明", text(wait, R.id.doctor_name));
        assertEquals("右侧乳房胀痛两周", text(wait, R.id.desc));
        assertEquals(2, ((GridView) wait.findViewById(R.id.add_image)).getAdapter().getCount());
        JsonObject reservation = Stub.call("/reservation/getOne", "code", text(wait, R.id.order_num)).getAsJsonObject("result");
        // Both times are reduced to digits. The first 12 digits cover year, month, day, hour and
        // minute, and anything after the minute is dropped.
        assertEquals(wished.replaceAll("\\D", ""), reservation.get("startTime").getAsString().replaceAll("\\D", "").substring(0, 12));
        // A fresh booking has order status 1, which the payment tests later expect to change.
        assertEquals(1, reservation.getAsJsonObject("order").get("status").getAsInt());
    }

    @Test
    public void emptyDescriptionShowsTheMessage() {
        AppointmentActivity book = appointment();
        book.findViewById(R.id.confirm).performClick();
        hint("请描述您的病情");
        // The hint's button has been pressed, and no screen was started.
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void payWithWeChat() {
        String code = book("头痛");
        accept(code, 48);
        // The controller is kept so the activity can be destroyed once the test ends.
        ActivityController<WaitPayActivity> controller = Robolectric.buildActivity(WaitPayActivity.class, new Intent().putExtra("orderCode", code)).setup();
        WaitPayActivity pay = controller.get();
        // The address shows the accept location only once the accepted reservation has loaded.
        Stub.until(() -> "门诊楼三楼".equals(text(pay, R.id.address)));
        // The hook reports the payment to the server using the request's prepayId, then returns to
        // the SDK.
        WXAPIFactory.cashier = req -> {
            Stub.call("/stub/pay/notify", "payType", "WEIPAY", "prepay_id", req.prepayId);
            return 0;
        };
        pay.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_wechat).performClick();
        // WXPayEntryActivity's start is consumed first, and the success screen's start follows it.
        next(pay, WXPayEntryActivity.class);// 微信回到应用，发出 200

        AppointmentSucceedActivity succeed = next(pay, AppointmentSucceedActivity.class);
        Stub.until(() -> text(succeed, R.id.pay_mode).length() > 0);
        assertEquals("微信", text(succeed, R.id.pay_mode));
        // Payment moves the order from status 1 to status 2.
        assertEquals(2, order(code).get("status").getAsInt());
        controller.destroy();
    }

    @Test
    public void unpaidAnswersLeaveTheOrderUnpaid() {
        String code = book("头痛");
        ActivityController<WaitPayActivity> first = Robolectric.buildActivity(WaitPayActivity.class, new Intent().putExtra("orderCode", code)).setup();
        // Before the doctor accepts, the address shows the unconfirmed text and payment is refused
        // with a hint.
        Stub.until(() -> "待确认".equals(text(first.get(), R.id.address)));
        first.get().findViewById(R.id.confirm).performClick();
        hint("医生还未确认，不能支付订单，请耐心等待...");

        accept(code, 48);
        ActivityController<WaitPayActivity> controller = Robolectric.buildActivity(WaitPayActivity.class, new Intent().putExtra("orderCode", code)).setup();
        WaitPayActivity pay = controller.get();
        Stub.until(() -> "门诊楼三楼".equals(text(pay, R.id.address)));
        pay.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_wechat).performClick();
        next(pay, WXPayEntryActivity.class);
        // With the WeChat cashier left at UNPAID, the round trip ends in the cancelled toast.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        String[] asked = new String[1];
        // Records the order info handed to Alipay, then behaves like the unpaid default.
        PayTask.cashier = info -> {
            asked[0] = info;
            return PayTask.Cashier.UNPAID.pay(info);
        };
        pay.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_alipay).performClick();
        Stub.until(() -> asked[0] != null);
        // One more pass of the looper lets the app handle Alipay's answer before the checks run.
        Stub.until(() -> true);
        assertTrue(asked[0], asked[0].contains("out_trade_no=" + order(code).get("code").getAsString()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Neither failed payment starts a screen, and the order keeps status 1.
        assertEquals(1, order(code).get("status").getAsInt());
        first.destroy();
        controller.destroy();
    }

    @Test
    public void statesPaidFinishedEvaluated() {
        String code = paid("头痛", 5 * 24);
        AppointmentSucceedActivity succeed = open(AppointmentSucceedActivity.class, code, R.id.pay_mode);
        assertEquals("支付宝", text(succeed, R.id.pay_mode));
        assertEquals("门诊楼三楼", text(succeed, R.id.locality));
        // The start is 120 hours away, but some seconds pass before rendering. The countdown
        // therefore reads 4 days 23 hours, or exactly 5 days 0 hours, followed by minutes.
        assertTrue(text(succeed, R.id.text4), text(succeed, R.id.text4).matches("距离开始还有(4天23小时|5天0小时)\\d+分"));

        // The doctor finishing the appointment moves the order to status 3, and the screen then
        // offers deletion.
        Stub.call("/doctorSide/reservation/finish", "code", code);
        AppointmentSucceedEndActivity end = open(AppointmentSucceedEndActivity.class, code, R.id.oder_number);
        assertEquals(View.VISIBLE, end.findViewById(R.id.del).getVisibility());
        assertEquals(3, order(code).get("status").getAsInt());

        // The evaluation is posted straight to the server, keyed by the order code.
        Stub.call("/evaluate/addEvaluate", "orderCode", order(code).get("code").getAsString(), "doctorCode", "D001", "patientCode", user, "score", "5.0", "message", "很好");
        ReviewedAppointmentActivity reviewed = open(ReviewedAppointmentActivity.class, code, R.id.oder_number);
        assertEquals("头痛", text(reviewed, R.id.desc));
        reviewed.findViewById(R.id.buy_again).performClick();
        assertEquals("张明", text(next(reviewed, AppointmentActivity.class), R.id.doctor_name));

        ReviewedAppointmentActivity again = open(ReviewedAppointmentActivity.class, code, R.id.oder_number);
        again.findViewById(R.id.delete_order).performClick();
        // Deletion asks for confirmation first; after it, the server no longer finds the
        // reservation and answers status -1.
        hint("确定删除该订单？");
        Stub.until(again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, Stub.call("/reservation/getOne", "code", code).get("status").getAsInt());
    }

    @Test
    public void refundOfAnAppointmentThatDoesNotLoadDoesNothing() {
        // The code R-gone matches no reservation, so the screen never gets data.
        AppointmentSucceedActivity succeed = Robolectric.buildActivity(AppointmentSucceedActivity.class, new Intent().putExtra("orderCode", "R-gone")).setup().get();
        Stub.until(() -> true);
        succeed.findViewById(R.id.cancel).performClick();
        assertNull(shadowOf(succeed).getNextStartedActivity());
        assertTrue(!succeed.isFinishing());
    }

    @Test
    public void cancelWithAReason() {
        String code = book("头痛");
        // This screen reads its code from the extra named code, not from orderCode.
        WaitDoctorAffirmActivity wait = Robolectric.buildActivity(WaitDoctorAffirmActivity.class, new Intent().putExtra("code", code)).setup().get();
        Stub.until(() -> text(wait, R.id.order_num).length() > 0);
        wait.findViewById(R.id.cancel).performClick();
        popup(R.id.reason03).performClick();
        popup(R.id.confirm).performClick();

        CancelAppointmentActivity cancelled = next(wait, CancelAppointmentActivity.class);
        Stub.until(() -> text(cancelled, R.id.cancelReason).length() > 0);
        assertEquals("预约错医生", text(cancelled, R.id.cancelReason));
        // The appointment was never accepted, so no place was ever set.
        assertEquals("未确定", text(cancelled, R.id.place));
        assertEquals("RESERVATION_CANCEL", order(code).get("orderType").getAsString());
        cancelled.findViewById(R.id.confirm).performClick();
        assertEquals("张明", text(next(cancelled, AppointmentActivity.class), R.id.doctor_name));
    }

    @Test
    public void refundWithTheDeductionWarningThenPassed() {
        // A start 30 hours away falls inside two days, which makes the refund popup open with the
        // deduction warning.
        String code = paid("头痛", 30);
        AppointmentSucceedActivity succeed = open(AppointmentSucceedActivity.class, code, R.id.pay_mode);
        succeed.findViewById(R.id.cancel).performClick();
        assertTrue(((TextView) popup(R.id.tip_fee)).getText().toString().startsWith("距离预约时间不足两天"));
        popup(R.id.confirm).performClick();

        ApplyRefundActivity refund = next(succeed, ApplyRefundActivity.class);
        refund.findViewById(R.id.confirm).performClick();
        // Submitting without a reason is refused with a hint before anything is sent.
        hint("退款原因不能为空!");
        refund.findViewById(R.id.cause).performClick();
        popup(R.id.reason_three).performClick();
        popup(R.id.confirm).performClick();
        // Waits for the chosen reason to appear before submitting.
        Stub.until(() -> text(refund, R.id.txt_cause).length() > 0);
        refund.findViewById(R.id.confirm).performClick();
        hint("退款申请已提交，请等待审核");
        // Pressing the hint's button closes the refund screen.
        assertTrue(refund.isFinishing());

        ApplyRefundAuditActivity audit = open(ApplyRefundAuditActivity.class, code, R.id.order_num);
        assertEquals("医生原因", text(audit, R.id.refund_reason));
        // pass=1 approves the refund; the rejection test uses pass=0.
        Stub.call("/doctorSide/refund/audit", "code", code, "pass", "1");
        ApplyRefundPassActivity pass = open(ApplyRefundPassActivity.class, code, R.id.order_num);
        assertEquals("¥25.0", text(pass, R.id.refund_fee));
        // The approved refund is credited to the wallet's totalIntegral.
        assertEquals(25, balance(), 0.001);
    }

    @Test
    public void rejectedRefundCreditsNothing() {
        String code = paid("头痛", 100);
        // The refund request goes straight to the server with the order code and the patient code
        // under code.
        Stub.call("/cancellationAndRefund/rrefundTheOrder", "orderCode", order(code).get("code").getAsString(), "reason", "不想去了", "code", user);
        Stub.call("/doctorSide/refund/audit", "code", code, "pass", "0");
        ApplyRefundRejectActivity reject = open(ApplyRefundRejectActivity.class, code, R.id.order_num);
        assertEquals("不想去了", text(reject, R.id.refund_reason));
        assertEquals(5, order(code).get("status").getAsInt());
        reject.findViewById(R.id.return_).performClick();
        assertTrue(reject.isFinishing());
        // A rejected refund leaves status 5 and credits nothing to the wallet.
        assertEquals(0, balance(), 0.001);
    }

    private double balance() {
        return Stub.call("/wallet/getWalletInfo", "userCode", user).getAsJsonObject("result").get("totalIntegral").getAsDouble();
    }

    @Test
    public void evaluateAFinishedAppointment() {
        String code = paid("头痛", 48);
        Stub.call("/doctorSide/reservation/finish", "code", code);
        AppointmentSucceedEndActivity end = open(AppointmentSucceedEndActivity.class, code, R.id.oder_number);
        end.findViewById(R.id.confirm).performClick();
        ((ViewGroup) popup(R.id.rb)).getChildAt(3).performClick();
        popup(R.id.one_txt).performClick();
        assertEquals("非常专业", ((EditText) popup(R.id.evaluate)).getText().toString());
        popup(R.id.confirm).performClick();
        Stub.until(end::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Evaluation moves the finished order to status 6.
        assertEquals(6, order(code).get("status").getAsInt());
    }

    @Test
    public void screensNothingStartsWorkWithTheirExtras() {
        String code = paid("头痛", 100);
        // This screen is opened with a paid order's code, and it must show that code and lead on
        // to the refund screen.
        CancelAppointmentSucceedActivity details = open(CancelAppointmentSucceedActivity.class, code, R.id.oder_number);
        assertEquals(code, text(details, R.id.oder_number));
        details.findViewById(R.id.cancel).performClick();
        assertEquals("张明", text(next(details, ApplyRefundActivity.class), R.id.name));

        // Built without an intent, the screen must still set up and close through its return
        // button.
        AppointmentHaveEvaluationActivity evaluated = Robolectric.buildActivity(AppointmentHaveEvaluationActivity.class).setup().get();
        evaluated.findViewById(R.id.return_).performClick();
        assertTrue(evaluated.isFinishing());
    }
}
