/*
 * Opens the patient wallet screens in Robolectric and checks what they show and which screen each
 * tap starts. Records are seeded through /stub/wallet/record before the wallet is opened, and the
 * balance read right after opening already counts them. The static wallet helper is also used by
 * PayPasswordTest to open its menus from the same screen.
 */
package com.dorrevio.xwpatient.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AutonymAttestationActivity;
import com.dorrevio.xwpatient.activity.FinishReviewActivity;
import com.dorrevio.xwpatient.activity.MyWalletActivity;
import com.dorrevio.xwpatient.activity.NothingUnderReviewActivity;
import com.dorrevio.xwpatient.activity.PatientWalletActivity;
import com.dorrevio.xwpatient.activity.UnderReviewActivity;
import com.dorrevio.xwpatient.activity.UserWalletActivity;
import com.dorrevio.xwpatient.activity.WalletDetailActivity;
import com.dorrevio.xwpatient.activity.WalletIncomeActivity;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.WalletResultJson;
import com.dorrevio.xwpatient.view.Wallet01View;
import com.dorrevio.xwpatient.view.Wallet02View;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet as mine opens it: balance, records with filter and paging, record details, the
 * real-name row; and the older wallet screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Set before each test by login; the records seeded below are attached to this user.
     */
    private String userCode;

    @Before
    public void login() {
        userCode = Stub.login().getUserCode();
    }

    /** Opens the wallet with the extras Tab4Fragment gives it and waits for the balance. */
    static PatientWalletActivity wallet(int authentication) {
        // Authentication selects the real-name state; realNameRowOpensTheScreenForTheState maps
        // the values 0 to 3 to screens.
        Intent intent = new Intent().putExtra("Authentication", authentication);
        PatientWalletActivity activity = Robolectric.buildActivity(PatientWalletActivity.class, intent).setup().get();
        TextView balance = activity.findViewById(R.id.balance);
        // The condition is a non-empty balance text, so callers read the balance only after it has
        // been filled.
        Stub.until(() -> balance.getText().length() > 0);
        return activity;
    }

    private static int rows(PatientWalletActivity activity) {
        // Counts the adapter's items, not the rows drawn on screen; this throws if fee_list has no
        // adapter yet.
        return ((RecyclerView) activity.findViewById(R.id.fee_list)).getAdapter().getItemCount();
    }

    @Test
    public void balanceRecordsFilterPagingAndDetails() {
        // Twelve refund incomes of 10 (serialType 1); a single withdrawal of 25.5 (serialType 2)
        // follows.
        for (int i = 1; i <= 12; i++) {
            Stub.call("/stub/wallet/record", "userCode", userCode, "serialType", "1", "fee", "10", "type", "退款", "reason", "订单退款" + i);
        }
        Stub.call("/stub/wallet/record", "userCode", userCode, "serialType", "2", "fee", "25.5", "type", "提现", "reason", "提现到银行卡");
        PatientWalletActivity activity = wallet(0);
        // 12 × 10 − 25.5 = 94.50, shown with two decimals.
        assertEquals("94.50", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
        // There are 13 records but only 10 rows at first, so the list starts with a page of ten.
        Stub.until(() -> rows(activity) == 10);

        // 滑到底加载下一页
        RecyclerView list = activity.findViewById(R.id.fee_list);
        // Scrolls far past the end so the list reaches its last row and loads the next page; the
        // three remaining records bring the count to 13.
        list.scrollBy(0, 100000);
        Stub.until(() -> rows(activity) == 13);

        // 收入记录打开收入详情
        list.scrollToPosition(1);
        // Waits until row 1 is laid out, so it has a view holder to click.
        Stub.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent income = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletIncomeActivity.class.getName(), income.getComponent().getClassName());
        WalletIncomeActivity detail = Robolectric.buildActivity(WalletIncomeActivity.class, income).setup().get();
        // The test expects row 1 to be one of the 10-yuan refunds, so the income detail shows
        // ¥10.0.
        assertEquals("¥10.0", ((TextView) detail.findViewById(R.id.money)).getText().toString());

        // 只看支出，支出记录打开支出详情
        activity.findViewById(R.id.spend_fee).performClick();
        // Beyond a single row, the condition needs row 0 to show the withdrawal's fee, so a stale
        // row from the unfiltered list does not pass.
        Stub.until(() -> rows(activity) == 1 && list.findViewHolderForAdapterPosition(0) != null
                && "- 25.5".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fee)).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent spend = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletDetailActivity.class.getName(), spend.getComponent().getClassName());
        // The record reaches the detail screen as the serializable extra named data.
        assertEquals("提现到银行卡", ((SerialContent) spend.getSerializableExtra("data")).getReason());
        WalletDetailActivity spendDetail = Robolectric.buildActivity(WalletDetailActivity.class, spend).setup().get();
        assertEquals("¥25.5", ((TextView) spendDetail.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void realNameRowOpensTheScreenForTheState() {
        // Index i is the screen expected for an Authentication value of i.
        Class<?>[] screens = {AutonymAttestationActivity.class, UnderReviewActivity.class, FinishReviewActivity.class, NothingUnderReviewActivity.class};
        for (int state = 0; state < screens.length; state++) {
            // Each state gets a fresh wallet activity, and the started intent is taken from that
            // activity's own queue.
            PatientWalletActivity activity = Robolectric.buildActivity(PatientWalletActivity.class,
                    new Intent().putExtra("Authentication", state)).setup().get();
            activity.findViewById(R.id.autonym).performClick();
            assertEquals(screens[state].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void olderWalletScreensOpen() {
        UserWalletActivity user = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        Stub.until(() -> true);
        // The older wallet screen is expected to show three tabs.
        assertEquals(3, ((android.support.design.widget.TabLayout) user.findViewById(R.id.wallet_tab)).getTabCount());
        MyWalletActivity mine = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Stub.until(() -> true);
        assertNotNull(mine.findViewById(R.id.list_item));
        // MyWalletActivity's list is expected to carry exactly one header view.
        assertEquals(1, ((android.widget.ListView) mine.findViewById(R.id.list_item)).getHeaderViewsCount());
    }

    @Test
    public void bothWalletHeaderPagesShowTheBalance() {
        // A wallet answer with code W1 and totalIntegral 12.5, parsed straight into
        // WalletResultJson, so no request is made.
        WalletResultJson wallet = new Gson().fromJson("{\"status\":1,\"result\":{\"code\":\"W1\",\"totalIntegral\":\"12.5\"}}", WalletResultJson.class);
        MyWalletActivity mine = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Wallet01View and Wallet02View must both put totalIntegral into their balance text
        // unchanged.
        assertEquals("12.5", ((TextView) new Wallet01View(mine, wallet, "W1").getView().findViewById(R.id.balance)).getText().toString());
        assertEquals("12.5", ((TextView) new Wallet02View(mine, wallet, "W1").getView().findViewById(R.id.balance)).getText().toString());
    }
}
