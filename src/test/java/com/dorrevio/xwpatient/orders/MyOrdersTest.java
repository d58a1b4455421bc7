/*
 * Exercises the patient app's My Orders screen under Robolectric, against orders built beforehand
 * through Stub.call endpoints. make() creates a reservation or consultation and replays the calls
 * that carry it to one tab's state. orders() then opens MyOrderActivity from a row on the main
 * screen's fourth tab, and rows()/row() wait for a tab's RecyclerView before tests click row
 * buttons, popups and dialogs and check the intents that get started. State shared across calls is
 * the logged-in user code, the controller of the last opened list, and the static cashier answers
 * on PayTask and WXAPIFactory, which are reset after every test.
 */
package com.dorrevio.xwpatient.orders;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.androidkun.xtablayout.XTabLayout;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.ApplyRefundActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundAuditActivity;
import com.dorrevio.xwpatient.activity.ApplyRefundRejectActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedEndActivity;
import com.dorrevio.xwpatient.activity.CancelAppointmentActivity;
import com.dorrevio.xwpatient.activity.CancelledConsultationOrderActivity;
import com.dorrevio.xwpatient.activity.ConsultEvaluatedOrderActivity;
import com.dorrevio.xwpatient.activity.ConsultFinishPayActivity;
import com.dorrevio.xwpatient.activity.ConsultSucceedEndActivity;
import com.dorrevio.xwpatient.activity.CounselRefundAuditActivity;
import com.dorrevio.xwpatient.activity.InitiateAdvisoryActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MyOrderActivity;
import com.dorrevio.xwpatient.activity.ReviewedAppointmentActivity;
import com.dorrevio.xwpatient.activity.UnpaidConsultingOrder;
import com.dorrevio.xwpatient.activity.WaitPayActivity;
import com.dorrevio.xwpatient.adapter.MyFragmentPagerAdapter;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dorrevio.xwpatient.Stub.hint;
import static com.dorrevio.xwpatient.Stub.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders: seven tabs filled from /order/getUserAll, the detail screen of each row, delete, pay,
 * cancel, evaluate, buy again, refund from the list, and mine's order badges. Orders are brought to
 * their states through the stand-in's paths (the booking, the doctor's acts, the payment notice).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /** Tab index = the state a reservation is brought to. */
    private static final int UNPAID = 1, PAID = 2, FINISHED = 3, REFUND = 4, CANCELLED = 5, EVALUATED = 6;

    /**
     * User code of the account logged in before each test; it is sent as userCode or patientCode
     * on every call that creates or changes an order.
     */
    private String user;
    /**
     * Controller of the MyOrderActivity most recently built by orders(); each call overwrites it,
     * so pause, resume and destroy reach only the last opened list.
     */
    private ActivityController<MyOrderActivity> controller;

    /**
     * Runs before every test, so make() and the direct Stub.call in the unaccepted-reservation
     * test always have a user code.
     */
    @Before
    public void login() {
        user = Stub.login().getUserCode();
    }

    @After
    public void unpaid() {
        // Both cashier fields are static and outlive a test, and payFromTheWaitingList replaces
        // the WeChat one with a lambda, so both are put back to UNPAID after every test.
        PayTask.cashier = PayTask.Cashier.UNPAID;
        WXAPIFactory.cashier = WXAPIFactory.Cashier.UNPAID;
    }

    /** A reservation with D001 (content "病情" + state) brought to the state; returns its code. */
    private String reservation(int state) {
        return make("/reservation/add", state);
    }

    /** A consultation with D001 brought to the state; returns its code. */
    private String counsel(int state) {
        return make("/counsel/add", state);
    }

    /**
     * Steps run in a fixed order: add, read the order code, cancel and stop (CANCELLED), doctor
     * accept (reservations only), payment notice (all but UNPAID), finish (FINISHED, EVALUATED),
     * evaluate (EVALUATED), refund request (REFUND). For example, REFUND on a reservation runs
     * add, accept, notify, refund, and PAID runs add, accept, notify. The returned value is the
     * reservation or consultation code; the separate order code is read again with order() when
     * needed.
     */
    private String make(String add, int state) {
        String code = Stub.call(add, "userCode", user, "doctorCode", "D001", "content", "病情" + state)
                .getAsJsonObject("result").get("code").getAsString();
        // The code prefix alone picks the counsel or reservation endpoints for every later call in
        // this method.
        boolean counsel = code.startsWith("C");
        String order = order(code).get("code").getAsString();
        // Returning before accept and payment means a cancelled order has never been accepted or
        // paid.
        if (state == CANCELLED) {
            Stub.call(counsel ? "/counsel/cancel" : "/reservation/cancel", "orderCode", order, "reason", "不想预约了");
            return code;
        }
        // Only reservations need the doctor's acceptance before they can be paid, as
        // aReservationTheDoctorHasNotAcceptedCannotBePaid shows; the start time is 96 hours, that
        // is 345,600,000 ms, after now.
        if (!counsel) {
            Stub.call("/doctorSide/reservation/accept", "code", code, "location", "门诊楼三楼",
                    "startTime", TimeUtil.Time2Date(System.currentTimeMillis() + 96 * 3600000L));
        }
        if (state != UNPAID) {
            Stub.call("/stub/pay/notify", "payType", "ALIPAY", "out_trade_no", order);
        }
        // An evaluated order must be finished first, so EVALUATED goes through this step before
        // the evaluation below.
        if (state == FINISHED || state == EVALUATED) {
            Stub.call(counsel ? "/doctorSide/counsel/finish" : "/doctorSide/reservation/finish", "code", code);
        }
        if (state == EVALUATED) {
            Stub.call("/evaluate/addEvaluate", "orderCode", order, "patientCode", user, "score", "5", "message", "很好");
        }
        if (state == REFUND) {
            Stub.call("/cancellationAndRefund/rrefundTheOrder", "orderCode", order, "code", user, "reason", "不想去了");
        }
        return code;
    }

    /**
     * Picks the getOne endpoint by the same "C" prefix as make() and returns the nested
     * result.order object, whose code, status, orderType and changeCause the tests read.
     */
    private static JsonObject order(String code) {
        String path = code.startsWith("C") ? "/counsel/getOne" : "/reservation/getOne";
        return Stub.call(path, "code", code).getAsJsonObject("result").getAsJsonObject("order");
    }

    /** Mine's tab as the app starts it. */
    private static MainAppActivity mine() {
        // setup() takes the activity through create, start and resume before the tab click; every
        // call builds a new MainAppActivity.
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        main.findViewById(R.id.tab4LinearLayout).performClick();
        return main;
    }

    /** My orders, opened from one of mine's order rows. */
    private MyOrderActivity orders(int row) {
        // The mine row that is clicked decides the starting tab; for example order_wait opens on
        // tab 1.
        MainAppActivity main = mine();
        main.findViewById(row).performClick();
        // The list is built from the captured intent so it receives the extras mine put into it.
        controller = Robolectric.buildActivity(MyOrderActivity.class, next(main, MyOrderActivity.class)).setup();
        return controller.get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the one-element array keeps the
     * value read inside the lambda, and a later call on the same activity sees the next start.
     */
    private static Intent next(android.app.Activity from, Class<?> type) {
        Intent[] started = new Intent[1];
        Stub.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static ViewPager pager(MyOrderActivity orders) {
        return orders.findViewById(R.id.viewpager);
    }

    /** Waits until the tab shows n order rows (0: its empty row) and returns its list. */
    private static RecyclerView rows(MyOrderActivity orders, int tab, int n) {
        // The adapter's getItem(tab) gives the page fragment; tab 0 uses a different list id from
        // the six state tabs.
        Fragment page = ((MyFragmentPagerAdapter) pager(orders).getAdapter()).getItem(tab);
        RecyclerView list = page.getView().findViewById(tab == 0 ? R.id.order_list_all : R.id.order_list);
        // An empty tab still holds one row of view type 0, so the count must be max(n, 1) and row
        // 0 must be type 0 exactly when n is 0. For example, n = 0 needs count 1 and type 0, while
        // n = 2 needs count 2 and a non-zero type. The view-holder check lets row() find row 0
        // without scrolling.
        Stub.until(() -> list.getAdapter().getItemCount() == Math.max(n, 1) && (list.getAdapter().getItemViewType(0) == 0) == (n == 0)
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Rows that are off screen have no view holder, so the list is scrolled first and the
        // method waits for the holder to be bound.
        list.scrollToPosition(position);
        Stub.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }



    /**
     * Waits until the latest toast shows exactly the given text.
     */
    private static void toast(String text) {
        Stub.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sevenTabsListTheOrdersOfTheirStateWithRefreshAndEmptyRows() {
        // No orders exist yet, so all seven tabs show only the empty row, whose first child reads
        // 暂无订单.
        MyOrderActivity empty = orders(R.id.order_wait);
        assertEquals(1, pager(empty).getCurrentItem());
        for (int tab = 0; tab < 7; tab++) {
            assertEquals("暂无订单", ((TextView) ((android.view.ViewGroup) row(rows(empty, tab, 0), 0)).getChildAt(0)).getText().toString());
        }

        // One reservation per state from 1 to 6, created in that order, so the EVALUATED one is
        // the newest.
        for (int state = UNPAID; state <= EVALUATED; state++) {
            reservation(state);
        }
        MyOrderActivity orders = orders(R.id.all_order);
        XTabLayout tabs = orders.findViewById(R.id.tab);
        String[] titles = {"全部", "待支付", "已支付", "已完成", "退款", "已取消", "已评价"};
        assertEquals(7, tabs.getTabCount());
        for (int tab = 0; tab < 7; tab++) {
            assertEquals(titles[tab], tabs.getTabAt(tab).getText().toString());
        }
        assertEquals(0, pager(orders).getCurrentItem());
        // 全部：最新在前，每种状态用自己的条目布局
        RecyclerView all = rows(orders, 0, 6);
        for (int i = 0; i < 6; i++) {
            // Newest rows come first and a row's view type equals its state; for example row 0 is
            // type 6 with content 病情6, and row 5 is type 1.
            assertEquals(EVALUATED - i, all.getAdapter().getItemViewType(i));
            assertEquals("病情" + (EVALUATED - i), text(row(all, i), R.id.content));
        }
        // Selecting a tab moves the pager to it, and each state tab lists only the one reservation
        // created for its state.
        for (int tab = 1; tab < 7; tab++) {
            tabs.getTabAt(tab).select();
            assertEquals(tab, pager(orders).getCurrentItem());
            View row = row(rows(orders, tab, 1), 0);
            assertEquals("病情" + tab, text(row, R.id.content));
            assertEquals("张明", text(row, R.id.name));
            assertEquals("￥25.0", text(row, R.id.fee01));
        }

        // 下拉刷新：两秒后重取
        reservation(UNPAID);
        // A pull-down gesture from y 0 to y 1000, then two seconds of main-looper time for the
        // delayed reload; the new UNPAID reservation makes tab 1 show two rows.
        View fresh = ((MyFragmentPagerAdapter) pager(orders).getAdapter()).getItem(UNPAID).getView().findViewById(R.id.fresh_order_list);
        fresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        fresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        fresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rows(orders, UNPAID, 2);
    }

    @Test
    public void leavingWithinTwoSecondsOfAPullDownOrUpOnAnyTab() {
        // Runs once pulling down (y 1000) and once pulling up (y -1000), starting the gesture on
        // all seven tabs; the test asserts nothing and passes if the delayed work throws nothing
        // after the screen is gone.
        for (int to : new int[]{1000, -1000}) {
            MyOrderActivity orders = orders(R.id.all_order);
            for (int tab = 0; tab < 7; tab++) {
                rows(orders, tab, 0);
                View fresh = ((MyFragmentPagerAdapter) pager(orders).getAdapter()).getItem(tab).getView().findViewById(R.id.fresh_order_list);
                fresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
                fresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
                fresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
            }
            // The list is destroyed before the looper is advanced, so the two-second refresh runs
            // only after the activity has ended.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aRowOpensTheDetailScreenOfItsTypeAndState() {
        // Indexed as [type][state], where type 0 means reservation and type 1 means consultation;
        // index 0 is null because no order is brought to state 0.
        Class<?>[][] screens = {{null, WaitPayActivity.class, AppointmentSucceedActivity.class, AppointmentSucceedEndActivity.class,
                ApplyRefundAuditActivity.class, CancelAppointmentActivity.class, ReviewedAppointmentActivity.class},
                {null, UnpaidConsultingOrder.class, ConsultFinishPayActivity.class, ConsultSucceedEndActivity.class,
                        CounselRefundAuditActivity.class, CancelledConsultationOrderActivity.class, ConsultEvaluatedOrderActivity.class}};
        String[][] codes = new String[2][7];
        for (int state = UNPAID; state <= EVALUATED; state++) {
            codes[0][state] = reservation(state);
        }
        for (int state = UNPAID; state <= EVALUATED; state++) {
            codes[1][state] = counsel(state);
        }
        MyOrderActivity orders = orders(R.id.all_order);
        // Consultations were created after reservations, so rows 0 to 5 are consultations; state =
        // 6 - i % 6, so for example row 7 is the cancelled reservation and expects
        // CancelAppointmentActivity.
        RecyclerView all = rows(orders, 0, 12);
        for (int i = 0; i < 12; i++) {
            int type = i < 6 ? 1 : 0, state = EVALUATED - i % 6;
            row(all, i).performClick();
            Intent detail = next(orders, screens[type][state]);
            // The detail intent carries the reservation or consultation code under orderCode, not
            // the order code.
            assertEquals(codes[type][state], detail.getStringExtra("orderCode"));
        }
        // 详情页按列表给的编号取到预约
        AppointmentSucceedActivity paid = Robolectric.buildActivity(AppointmentSucceedActivity.class,
                new Intent().putExtra("orderCode", codes[0][PAID])).setup().get();
        // Waits until the paid detail screen, opened with the code taken from the list, shows the
        // doctor's name.
        Stub.until(() -> "张明".equals(((TextView) paid.findViewById(R.id.doctor_name)).getText().toString()));
    }

    @Test
    public void deleteACancelledOrderAndBuyAgain() {
        // The cancelled reservation is the one deleted; the evaluated consultation is used for buy
        // again.
        String cancelled = reservation(CANCELLED);
        counsel(EVALUATED);
        MyOrderActivity orders = orders(R.id.all_order);
        row(rows(orders, CANCELLED, 1), 0).findViewById(R.id.del).performClick();
        hint("确定删除该订单？");
        hint("删除成功");
        rows(orders, CANCELLED, 0);
        // After the delete, getOne reports status -1 for the reservation.
        assertEquals(-1, Stub.call("/reservation/getOne", "code", cancelled).get("status").getAsInt());

        row(rows(orders, EVALUATED, 1), 0).findViewById(R.id.buy_again).performClick();
        Intent again = next(orders, InitiateAdvisoryActivity.class);
        // Buy again passes the order's doctor to the consultation form and finishes the list.
        assertEquals("D001", ((DoctorListResultJson) again.getSerializableExtra("doctor")).getCode());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void payFromTheWaitingListWithUnpaidAndPaidAnswers() {
        String code = reservation(UNPAID);
        MyOrderActivity orders = orders(R.id.order_wait);
        // 支付宝替身答未支付
        row(rows(orders, UNPAID, 1), 0).findViewById(R.id.goto_pay).performClick();
        // PayTask.cashier is expected to hold UNPAID here, so the order stays in state 1 after the
        // failure toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_alipay).performClick();
        toast("支付失败");
        assertEquals(UNPAID, order(code).get("status").getAsInt());

        // 微信付款成功：回到本应用的 WXPayEntryActivity，回到列表时重取
        WXAPIFactory.cashier = req -> {
            Stub.call("/stub/pay/notify", "payType", "WEIPAY", "prepay_id", req.prepayId);
            return 0;
        };
        row(rows(orders, UNPAID, 1), 0).findViewById(R.id.goto_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_wechat).performClick();
        next(orders, WXPayEntryActivity.class);
        assertEquals(PAID, order(code).get("status").getAsInt());
        // pause and resume make the list reload, which moves the order from the unpaid tab to the
        // paid tab.
        controller.pause().resume();
        rows(orders, UNPAID, 0);
        rows(orders, PAID, 1);
    }

    @Test
    public void aReservationTheDoctorHasNotAcceptedCannotBePaid() {
        // Added directly rather than through make(), so the doctor never accepts it.
        Stub.call("/reservation/add", "userCode", user, "doctorCode", "D001", "content", "头痛");
        MyOrderActivity orders = orders(R.id.order_wait);
        row(rows(orders, UNPAID, 1), 0).findViewById(R.id.goto_pay).performClick();
        hint("医生还未确认，不能支付订单，请耐心等待...");
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void cancelWithAReason() {
        String reservation = reservation(UNPAID);
        String counsel = counsel(UNPAID);
        MyOrderActivity orders = orders(R.id.order_wait);
        // The newest unpaid row is the consultation; reason03 reads 选错医生 in its popup.
        row(rows(orders, UNPAID, 2), 0).findViewById(R.id.cancel_order).performClick();
        assertEquals("选错医生", ((TextView) popup(R.id.text3)).getText().toString());
        popup(R.id.reason03).performClick();
        popup(R.id.confirm).performClick();
        toast("取消成功");
        // The same reason slot on the reservation is stored as 预约错医生, as the checks below show.
        row(rows(orders, UNPAID, 1), 0).findViewById(R.id.cancel_order).performClick();
        popup(R.id.reason03).performClick();
        popup(R.id.confirm).performClick();
        rows(orders, UNPAID, 0);
        assertEquals("COUNSEL_CANCEL", order(counsel).get("orderType").getAsString());
        assertEquals("选错医生", order(counsel).get("changeCause").getAsString());
        assertEquals("RESERVATION_CANCEL", order(reservation).get("orderType").getAsString());
        assertEquals("预约错医生", order(reservation).get("changeCause").getAsString());
    }

    @Test
    public void evaluateAFinishedOrder() {
        String code = reservation(FINISHED);
        MyOrderActivity orders = orders(R.id.order_finish);
        // two_txt is the score chosen in the popup; after confirm the row leaves the finished tab
        // and the order reaches state 6.
        row(rows(orders, FINISHED, 1), 0).findViewById(R.id.evaluate).performClick();
        popup(R.id.two_txt).performClick();
        popup(R.id.confirm).performClick();
        toast("评价成功");
        rows(orders, FINISHED, 0);
        assertEquals(EVALUATED, order(code).get("status").getAsInt());
    }

    @Test
    public void refundFromThePaidAndTheAllLists() {
        String first = reservation(PAID);
        String second = counsel(PAID);
        MyOrderActivity orders = orders(R.id.order_payed);
        // 全部页的已支付条目也能申请退款（这里是咨询）
        row(rows(orders, 0, 2), 0).findViewById(R.id.Request_refund).performClick();
        assertEquals(second, ((InitiateResultJson) next(orders, ApplyRefundActivity.class).getSerializableExtra("data")).getCode());

        // On the paid tab, row 1 is the older reservation.
        row(rows(orders, PAID, 2), 1).findViewById(R.id.Request_refund).performClick();
        Intent intent = next(orders, ApplyRefundActivity.class);
        ApplyRefundActivity refund = Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
        assertEquals("张明", ((TextView) refund.findViewById(R.id.name)).getText().toString());
        refund.findViewById(R.id.cause).performClick();
        popup(R.id.reason_three).performClick();
        popup(R.id.confirm).performClick();
        Stub.until(() -> true);
        refund.findViewById(R.id.confirm).performClick();
        hint("退款申请已提交，请等待审核");
        JsonObject order = order(first);
        assertEquals("RESERVATION_REFUND", order.get("orderType").getAsString());
        // A submitted refund changes orderType to RESERVATION_REFUND and leaves status at 1.
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void aRejectedRefundIsListedAndOpensItsScreenWhileTheEmptyRowDoesNothing() {
        MyOrderActivity empty = orders(R.id.order_refund);
        // Clicking the empty row of the refund tab must start no activity.
        row(rows(empty, REFUND, 0), 0).performClick();
        Stub.until(() -> true);
        assertNull(shadowOf(empty).getNextStartedActivity());

        String code = reservation(REFUND);
        // pass "0" rejects the refund, and the row then opens ApplyRefundRejectActivity with the
        // reservation code.
        Stub.call("/doctorSide/refund/audit", "code", code, "pass", "0");
        MyOrderActivity orders = orders(R.id.order_refund);
        row(rows(orders, REFUND, 1), 0).performClick();
        assertEquals(code, next(orders, ApplyRefundRejectActivity.class).getStringExtra("orderCode"));
    }

    @Test
    public void mineCountsTheOpenOrdersInItsBadgesAndRedDot() {
        // Gives one unpaid, two paid and one refund order; the cancelled and evaluated orders do
        // not appear in any badge checked, and with no finished order offTheStocks stays GONE.
        reservation(UNPAID);
        reservation(PAID);
        reservation(PAID);
        reservation(REFUND);
        reservation(CANCELLED);
        reservation(EVALUATED);
        MainAppActivity main = mine();
        Stub.until(() -> main.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) main.findViewById(R.id.unpaid)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.havePaid)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.offTheStocks).getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.refund_tab4)).getText().toString());
    }
}
