/*
 * Robolectric tests for the consultation order screens. Server state is seeded through Stub.call:
 * counsel creates a consultation with doctor D001, paid also posts the payment notice for its
 * order, and reply and the /doctorSide calls act as the doctor. Every screen is built through
 * start or created so that close can destroy it after the test; close also puts back the static
 * cashier fields of PayTask and WXAPIFactory, which tests replace with lambdas that post the
 * notice. Screens fill from asynchronous replies, so assertions wait with Stub.until, and the
 * created/shown split lets a test tap a screen before its first reply is handled.
 */
package com.dorrevio.xwpatient.consult;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.CancelConsultOrderActivity;
import com.dorrevio.xwpatient.activity.CancelledConsultationOrderActivity;
import com.dorrevio.xwpatient.activity.ConsultApplyRefundActivity;
import com.dorrevio.xwpatient.activity.ConsultApplyRefundAudittActivity;
import com.dorrevio.xwpatient.activity.ConsultApplyRefundPassActivity;
import com.dorrevio.xwpatient.activity.ConsultApplyRefundRejectActivity;
import com.dorrevio.xwpatient.activity.ConsultDetailsActivity;
import com.dorrevio.xwpatient.activity.ConsultEvaluatedOrderActivity;
import com.dorrevio.xwpatient.activity.ConsultFinishPayActivity;
import com.dorrevio.xwpatient.activity.ConsultOrderInfoActivity;
import com.dorrevio.xwpatient.activity.ConsultSucceedActivity;
import com.dorrevio.xwpatient.activity.ConsultSucceedEndActivity;
import com.dorrevio.xwpatient.activity.ConsultViewActivity;
import com.dorrevio.xwpatient.activity.CounselRefundAuditActivity;
import com.dorrevio.xwpatient.activity.CounselRefundPassActivity;
import com.dorrevio.xwpatient.activity.CounselRefundRejectActivity;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.activity.InitiateAdvisoryActivity;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.MyOrderActivity;
import com.dorrevio.xwpatient.activity.UnpaidConsultingOrder;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.ScheduleResultItemJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorrevio.xwpatient.Stub.hint;
import static com.dorrevio.xwpatient.Stub.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid consultations: start one with a picture and pay, the unpaid and paid states, the
 * conversation (text, voice, picture; end; evaluate), finished and evaluated, cancel, refund.
 * The doctor's acts and the payment provider's notice are the stand-in's own calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsultTest {
    /**
     * Every controller built by start or created, so close can destroy each one; JUnit makes a new
     * instance per test, so the list never carries over.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * User code from login; counsel and balance send it.
     */
    private String user;

    @Before
    public void login() {
        // Runs before each test so every screen and helper call sees a logged-in user.
        user = Stub.login().getUserCode();
    }

    /** Closes the screens (they leave EventBus) and puts the payment stand-ins back to unpaid. */
    @After
    public void close() {
        // Destroys in build order; a RuntimeException from one controller is swallowed so the rest
        // are still destroyed and the cashiers still reset.
        for (ActivityController<?> controller : started) {
            try {
                controller.destroy();
            } catch (RuntimeException alreadyGone) {
                // 已关闭
            }
        }
        // Without this, a paying lambda set by one test would also pay in the next.
        PayTask.cashier = PayTask.Cashier.UNPAID;
        WXAPIFactory.cashier = WXAPIFactory.Cashier.UNPAID;
    }

    /** A consultation with D001 asked at the stand-in; its code. */
    private String counsel(String question) {
        // Returns the consultation code. The order has its own code (order(code).get("code")),
        // which the payment notice and the cancel and refund calls need, while screens take the
        // consultation code.
        return Stub.call("/counsel/add", "userCode", user, "doctorCode", "D001", "content", question)
                .getAsJsonObject("result").get("code").getAsString();
    }

    /** Asked and paid through Alipay (as its notice would tell the stand-in). */
    private String paid(String question) {
        String code = counsel(question);
        // The notice names the order through out_trade_no, so the order code is looked up first.
        Stub.call("/stub/pay/notify", "payType", "ALIPAY", "out_trade_no", order(code).get("code").getAsString());
        return code;
    }

    private static JsonObject order(String code) {
        // The "order" object nested in the consultation's getOne result, holding its code, status
        // and orderType.
        return Stub.call("/counsel/getOne", "code", code).getAsJsonObject("result").getAsJsonObject("order");
    }

    private static void reply(String code, String text) {
        Stub.call("/doctorSide/counsel/reply", "code", code, "content", text);
    }

    private String balance() {
        // totalIntegral comes back as a string such as "35.00", the fee refunded into the wallet.
        return Stub.call("/wallet/getWalletInfo", "userCode", user).getAsJsonObject("result").get("totalIntegral").getAsString();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible before returning it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Creates the screen only: the reply to its first request waits until it is {@link #shown}. */
    private <T extends Activity> ActivityController<T> created(Class<T> type, Intent intent) {
        // Only create() runs here, so the screen's first reply is not handled until shown finishes
        // the lifecycle.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        started.add(controller);
        return controller;
    }

    private static <T extends Activity> T shown(ActivityController<T> controller) {
        // Finishes the lifecycle on the same instance; the instance from controller.get() stays
        // valid throughout.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static int comments(String code) {
        // The question counts as a comment, so a consultation with nothing sent yet gives 1.
        return Stub.call("/counsel/getOne", "code", code).getAsJsonObject("result").getAsJsonArray("comments").size();
    }

    /** Opens a screen as the order lists do ("orderCode" = the consultation code) and waits for its text. */
    private <T extends Activity> T open(Class<T> type, String code, int loaded) {
        T activity = start(type, new Intent().putExtra("orderCode", code));
        // A screen counts as loaded once the given view has any text.
        Stub.until(() -> text(activity, loaded).length() > 0);
        return activity;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Routed through start so the screen opened is destroyed after the test too.
        return start(type, Stub.started(from, type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        // Same as the overload above, but for a row view such as a list or grid item.
        return ((TextView) row.findViewById(id)).getText().toString();
    }


    /** The latest dialog once it holds the view, e.g. the pay sheet. */
    private static Dialog dialogWith(int id) {
        // Waits both for a dialog and for the given view inside it, since an earlier dialog may
        // still be the latest.
        Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }


    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The rows of the conversation (the third row of ConsultViewActivity's list), once it shows n of them. */
    private static RecyclerView thread(ConsultViewActivity chat, int n) {
        // Position 2 of the outer list is the conversation; the wait ends when its inner list
        // holds exactly n child views.
        RecyclerView list = chat.findViewById(R.id.list_comment);
        Stub.until(() -> list.findViewHolderForAdapterPosition(2) != null
                && ((RecyclerView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.list_comments)).getChildCount() == n);
        return list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.list_comments);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's runtime class; an inherited
        // field throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at view point (1,1) with equal down and event times and no meta state; DOWN
        // then UP makes a press and release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void startsAConsultationWithAPictureAndPaysWithWeChat() throws Exception {
        // The doctor is fetched from the server and passed as a DoctorListResultJson extra, as the
        // doctor list would pass it.
        DoctorListResultJson doctor = new Gson().fromJson(Stub.call("/doctorAPI/getDoctorInfo", "code", "D001").get("result"), DoctorListResultJson.class);
        DoctorInfoActivity info = start(DoctorInfoActivity.class, new Intent().putExtra("doctor", doctor));
        Stub.until(() -> text(info, R.id.title_).length() > 0);
        info.findViewById(R.id.advisory).performClick();
        InitiateAdvisoryActivity ask = next(info, InitiateAdvisoryActivity.class);
        // The doctor's fee of 35 shows here and comes back as the 35.00 wallet balance in the
        // cancel and refund tests.
        assertEquals("￥ 35", text(ask, R.id.fee02));
        RecyclerView images = ask.findViewById(R.id.list_image);
        Stub.until(() -> images.findViewHolderForAdapterPosition(0) != null);
        // The first slot of the image list is the add button that opens the photo dialog.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // One picture is returned as ClipData, the same form the case screens use.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture("a"))));
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, picked);
        shadowOf(ask).getNextStartedActivity();// 选择器
        ((EditText) ask.findViewById(R.id.desc)).setText("最近总是失眠");
        ask.findViewById(R.id.confirm).performClick();

        // The payment call is answered with a notice carrying the request's prepayId and then
        // returns 0, so the server marks the order paid before the app continues.
        WXAPIFactory.cashier = req -> {
            Stub.call("/stub/pay/notify", "payType", "WEIPAY", "prepay_id", req.prepayId);
            return 0;
        };
        dialogWith(R.id.choose_wechat).findViewById(R.id.choose_wechat).performClick();
        next(ask, WXPayEntryActivity.class);// 微信回到应用，发出 200
        // After the payment entry screen, the paid order screen is the next start.
        ConsultFinishPayActivity paid = next(ask, ConsultFinishPayActivity.class);
        Stub.until(() -> "微信".equals(text(paid, R.id.pay_mode)));
        assertEquals("最近总是失眠", text(paid, R.id.desc));
        // The one picture sent with the question appears in the paid screen's grid.
        assertEquals(1, ((GridView) paid.findViewById(R.id.add_image)).getAdapter().getCount());
        // Before any reply the order can still be cancelled; after a reply this button reads 申请退款.
        assertEquals("取消订单", text(paid, R.id.cancel));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAnEmptyQuestionIsRefusedAndLeavingThePaySheetOpensMyOrders() {
        DoctorListResultJson doctor = new Gson().fromJson(Stub.call("/doctorAPI/getDoctorInfo", "code", "D002").get("result"), DoctorListResultJson.class);
        InitiateAdvisoryActivity ask = start(InitiateAdvisoryActivity.class, new Intent().putExtra("doctor", doctor));
        // Set after the screen is built, so the login check happens when confirm is tapped.
        Config.isLogin = false;
        ask.findViewById(R.id.confirm).performClick();
        hint("您还没有登录，请先登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        Config.isLogin = true;
        ask.findViewById(R.id.confirm).performClick();
        // Logged in but with an empty question, confirm only shows a toast.
        assertEquals("填写想要咨询的内容!", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.desc)).setText("复查结果怎么看");
        ask.findViewById(R.id.confirm).performClick();
        dialogWith(R.id.choose_alipay).findViewById(R.id.choose_alipay).performClick();// 支付宝答未付款
        dialogWith(R.id.cancel_btn).findViewById(R.id.cancel_btn).performClick();
        // Cancelling the pay sheet opens the order list with "item" 1 instead of returning to the
        // question.
        Intent orders = shadowOf(ask).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("item", 0));
    }

    @Test
    public void anUnpaidConsultationIsPaidWithAlipayAndThenEntered() {
        String code = counsel("头痛三天");
        UnpaidConsultingOrder unpaid = open(UnpaidConsultingOrder.class, code, R.id.order_num);
        assertEquals("头痛三天", text(unpaid, R.id.desc));
        PayTask.cashier = orderInfo -> {
            // The regex replaces the whole order string with its out_trade_no value, e.g.
            // "a=1&out_trade_no=X&b=2" gives "X"; the lambda then returns "9000".
            Stub.call("/stub/pay/notify", "payType", "ALIPAY", "out_trade_no", orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1"));
            return "9000";
        };
        unpaid.findViewById(R.id.goto_pay).performClick();
        dialogWith(R.id.choose_alipay).findViewById(R.id.choose_alipay).performClick();
        // The unpaid screen finishes after the payment goes through.
        Stub.until(unpaid::isFinishing);

        ConsultFinishPayActivity paid = open(ConsultFinishPayActivity.class, code, R.id.pay_mode);
        assertEquals("支付宝", text(paid, R.id.pay_mode));
        paid.findViewById(R.id.confirm).performClick();
        ConsultViewActivity chat = next(paid, ConsultViewActivity.class);
        Stub.until(() -> "张明".equals(text(chat, R.id.title_)));
        // The input bar is visible while the consultation is open; for an evaluated one it is
        // hidden.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void theConversationTakesTextVoiceAndAPictureAndShowsTheDoctorsReply() throws Exception {
        String code = paid("孩子发烧");
        reply(code, "多喝水，注意休息");
        // is_done false opens the conversation for new messages.
        ConsultViewActivity chat = start(ConsultViewActivity.class, new Intent().putExtra("code", code).putExtra("is_done", false));
        // Two rows: the question, then the doctor's reply at index 1.
        assertEquals("多喝水，注意休息", text(thread(chat, 2).getChildAt(1), R.id.desc_consult));
        assertEquals("张明", text(thread(chat, 2).getChildAt(1), R.id.userName_consult));

        ((EditText) chat.findViewById(R.id.edit_content)).setText("谢谢医生");
        chat.findViewById(R.id.send).performClick();
        // The sent text becomes the third row, index 2.
        assertEquals("谢谢医生", text(thread(chat, 3).getChildAt(2), R.id.desc_consult));

        // 语音：按住录音，松开发送（录音机由 Robolectric 代替，录下的内容由测试写入）
        chat.findViewById(R.id.speak_img).performClick();
        View speak = chat.findViewById(R.id.speak_bar);
        touch(speak, MotionEvent.ACTION_DOWN);
        // Two reflective reads reach the recorder helper's output path, which is known only after
        // the press starts recording.
        String recorded = (String) field(field(chat, "mAudioRecoderUtils"), "filePath");
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            // The test writes a short header itself so the uploaded voice file is not empty.
            out.write("#!AMR\n".getBytes());
        }
        touch(speak, MotionEvent.ACTION_UP);
        View voice = thread(chat, 4).getChildAt(3).findViewById(R.id.frequency_consult);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // The fourth comment is the voice message; its first images entry holds the uploaded
        // file's url.
        String url = Stub.call("/counsel/getOne", "code", code).getAsJsonObject("result").getAsJsonArray("comments")
                .get(3).getAsJsonObject().getAsJsonArray("images").get(0).getAsString();
        // Registers a duration of 2000 ms for that url so ShadowMediaPlayer can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        voice.performClick();
        assertEquals("false", voice.getTag());// 播放中

        // 图片：相册选一张
        chat.findViewById(R.id.picture).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The gallery answer carries one Uri in setData, not ClipData.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("b"))));
        // The picture becomes the fifth row, index 4.
        assertEquals(View.VISIBLE, thread(chat, 5).getChildAt(4).findViewById(R.id.images_consult).getVisibility());
    }

    @Test
    public void theConversationTappedBeforeItLoadsSendsNothingAndThenTakesText() {
        String code = paid("牙疼");
        ActivityController<ConsultViewActivity> controller = created(ConsultViewActivity.class,
                new Intent().putExtra("code", code).putExtra("is_done", false));
        ConsultViewActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.edit_content)).setText("在吗");
        // Every tap below comes before the first reply is handled; none may send anything.
        chat.findViewById(R.id.send).performClick();
        chat.findViewById(R.id.picture).performClick();
        touch(chat.findViewById(R.id.speak_bar), MotionEvent.ACTION_DOWN);
        touch(chat.findViewById(R.id.speak_bar), MotionEvent.ACTION_UP);
        shown(controller);
        Stub.until(() -> "张明".equals(text(chat, R.id.title_)));
        // Only the question is stored, so the early taps sent nothing.
        assertEquals(1, comments(code));

        // The text set before loading is still in the box, so this send adds the second comment.
        chat.findViewById(R.id.send).performClick();
        Stub.until(() -> comments(code) == 2);
    }

    @Test
    public void aPaidOrderTappedBeforeItsDetailArrivesAsksToWait() {
        String code = paid("咳嗽");
        ActivityController<ConsultFinishPayActivity> controller = created(ConsultFinishPayActivity.class,
                new Intent().putExtra("orderCode", code));
        ConsultFinishPayActivity paid = controller.get();
        paid.findViewById(R.id.confirm).performClick();
        // A tap before the detail arrives only asks the user to wait.
        assertEquals("加载中..", ShadowToast.getTextOfLatestToast());
        paid.findViewById(R.id.cancel).performClick();
        // Cancel before loading starts no screen either.
        assertNull(shadowOf(paid).peekNextStartedActivity());

        shown(controller);
        Stub.until(() -> "支付宝".equals(text(paid, R.id.pay_mode)));
        paid.findViewById(R.id.confirm).performClick();
        next(paid, ConsultViewActivity.class);
    }

    @Test
    public void theDetailsScreenShowsTheRepliesEndsTheConsultationAndEvaluatesIt() {
        String code = paid("胸闷");
        reply(code, "建议做心电图");
        ScheduleResultItemJson item = new ScheduleResultItemJson();
        item.setCode(code);
        ConsultDetailsActivity details = start(ConsultDetailsActivity.class, new Intent().putExtra("result_data", item));
        Stub.until(() -> text(details, R.id.reply_count).length() > 0);
        // The count covers the question and the doctor's reply, so it reads 02.
        assertEquals("回复（02)", text(details, R.id.reply_count));
        GridView replies = details.findViewById(R.id.consult_content);
        // Grid item 1 is the reply; item 0 is the question.
        assertEquals("建议做心电图", text(replies.getAdapter().getView(1, null, replies), R.id.desc_consult));

        details.findViewById(R.id.more).performClick();
        // The more menu's first item asks to end the consultation; its confirm popup then leads to
        // the evaluation popup.
        popup(R.id.but1).performClick();
        popup(R.id.confirm).performClick();// 确定结束
        Stub.until(() -> popup(R.id.one_txt) != null);
        popup(R.id.one_txt).performClick();
        popup(R.id.confirm).performClick();// 提交评价
        // A service statement dialog follows the evaluation; confirming it closes the screen.
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();// 服务声明
        assertTrue(details.isFinishing());
        // After ending and evaluating, the order status is 6.
        assertEquals(6, order(code).get("status").getAsInt());
    }

    @Test
    public void aFinishedConsultationIsEvaluatedAndThenShownAsEvaluated() {
        String code = paid("腰疼");
        // The doctor side finishes the consultation, so the finished screen offers evaluation.
        Stub.call("/doctorSide/counsel/finish", "code", code);
        ConsultSucceedEndActivity end = open(ConsultSucceedEndActivity.class, code, R.id.text4);
        assertEquals("支付宝", text(end, R.id.pay_mode));
        end.findViewById(R.id.Evaluation).performClick();
        popup(R.id.confirm).performClick();
        Stub.until(end::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        ConsultEvaluatedOrderActivity evaluated = open(ConsultEvaluatedOrderActivity.class, code, R.id.confirm_time2);
        assertEquals("腰疼", text(evaluated, R.id.desc));
        evaluated.findViewById(R.id.advisory_record).performClick();
        ConsultViewActivity record = next(evaluated, ConsultViewActivity.class);
        // The input bar is hidden once the consultation is evaluated.
        assertEquals(View.GONE, record.findViewById(R.id.bottom).getVisibility());
        // Waits for the single question row to confirm the record still loads.
        thread(record, 1);
    }

    @Test
    public void cancellingWithAReasonShowsTheCancelledOrder() {
        String code = counsel("咳嗽");
        UnpaidConsultingOrder unpaid = open(UnpaidConsultingOrder.class, code, R.id.order_num);
        unpaid.findViewById(R.id.cancel_order).performClick();
        // The third reason, 选错医生, is chosen; it reappears on the cancelled order screen.
        popup(R.id.reason03).performClick();
        popup(R.id.confirm).performClick();
        CancelledConsultationOrderActivity cancelled = next(unpaid, CancelledConsultationOrderActivity.class);
        Stub.until(() -> text(cancelled, R.id.cancelReason).length() > 0);
        assertEquals("选错医生", text(cancelled, R.id.cancelReason));
        // Cancelling changes the order's type to COUNSEL_CANCEL.
        assertEquals("COUNSEL_CANCEL", order(code).get("orderType").getAsString());
    }

    @Test
    public void aPaidConsultationIsCancelledIntoTheWalletOnlyUntilTheDoctorReplies() {
        String code = paid("皮疹");
        ConsultFinishPayActivity paid = open(ConsultFinishPayActivity.class, code, R.id.pay_mode);
        paid.findViewById(R.id.cancel).performClick();
        popup(R.id.confirm).performClick();
        Stub.until(paid::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The paid fee of 35 goes back into the wallet.
        assertEquals("35.00", balance());

        String replied = paid("皮疹又起");
        reply(replied, "请到门诊复诊");
        // Once the doctor has replied the server refuses the cancel, and the screen offers a
        // refund instead.
        JsonObject refused = Stub.call("/counsel/cancel", "orderCode", order(replied).get("code").getAsString(), "reason", "不想咨询了");
        assertEquals("医生已回复，请申请退款", refused.get("msg").getAsString());
        ConsultFinishPayActivity again = open(ConsultFinishPayActivity.class, replied, R.id.pay_mode);
        assertEquals("申请退款", text(again, R.id.cancel));
    }

    @Test
    public void aRefundIsAskedWithAReasonAndTheDoctorsAuditShows() {
        String code = paid("过敏");
        reply(code, "先观察两天");
        ConsultFinishPayActivity paid = open(ConsultFinishPayActivity.class, code, R.id.pay_mode);
        Stub.until(() -> "申请退款".equals(text(paid, R.id.cancel)));
        paid.findViewById(R.id.cancel).performClick();
        ConsultApplyRefundActivity refund = next(paid, ConsultApplyRefundActivity.class);
        refund.findViewById(R.id.confirm).performClick();
        // Confirming without a reason only shows a toast.
        assertEquals("请选择退款理由", ShadowToast.getTextOfLatestToast());
        refund.findViewById(R.id.cause).performClick();
        popup(R.id.reason_two).performClick();
        // The reason is read from the popup's label, so the checks below follow whatever text the
        // second choice shows.
        String reason = ((TextView) popup(R.id.text_two)).getText().toString();
        popup(R.id.confirm).performClick();
        Stub.until(() -> reason.equals(text(refund, R.id.txt_cause)));
        refund.findViewById(R.id.confirm).performClick();
        hint("退款申请已提交，请等待审核");
        assertTrue(refund.isFinishing());
        assertTrue(paid.isFinishing());// EventBus 199

        CounselRefundAuditActivity audit = open(CounselRefundAuditActivity.class, code, R.id.order_num);
        assertEquals(reason, text(audit, R.id.refund_reason));
        // pass "1" approves the refund; the pass screen shows the reason and the 35 goes to the
        // wallet.
        Stub.call("/doctorSide/refund/audit", "code", code, "pass", "1");
        CounselRefundPassActivity pass = open(CounselRefundPassActivity.class, code, R.id.refund_desc);
        assertEquals(reason, text(pass, R.id.refund_desc));
        assertEquals("35.00", balance());

        String rejected = paid("过敏复发");
        // The second refund is asked through the API directly, with the user code sent as "code".
        Stub.call("/cancellationAndRefund/refundTheOrder", "orderCode", order(rejected).get("code").getAsString(), "reason", reason, "code", user);
        // pass "0" rejects it, which leaves the order at status 5.
        Stub.call("/doctorSide/refund/audit", "code", rejected, "pass", "0");
        CounselRefundRejectActivity reject = open(CounselRefundRejectActivity.class, rejected, R.id.refund_reason);
        assertEquals(reason, text(reject, R.id.refund_reason));
        assertEquals(5, order(rejected).get("status").getAsInt());
    }

    @Test
    public void theScreensNothingStartsStillOpenAndGoBack() {
        for (Class<? extends Activity> type : Arrays.asList(CancelConsultOrderActivity.class, ConsultApplyRefundAudittActivity.class,
                ConsultApplyRefundPassActivity.class, ConsultApplyRefundRejectActivity.class, ConsultOrderInfoActivity.class,
                ConsultSucceedActivity.class)) {
            // These screens are opened with an empty intent and must still build and close through
            // their back button.
            Activity screen = start(type, new Intent());
            screen.findViewById(R.id.return_).performClick();
            // The class name is the assertion message, so a failure shows which screen did not
            // finish.
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
