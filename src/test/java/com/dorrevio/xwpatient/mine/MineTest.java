/*
 * Checks the mine tab for a logged-in user and for a logged-out one. ROWS and SCREENS are parallel
 * arrays of 16 entries each: the row at index i must start the screen at index i. The logged-in
 * test creates two Stub users, has the first follow the second by phone number and the second
 * collect a blog, then expects those counts on the second user's tab. The logged-out test resets
 * the shared Config fields, after which every row leads to LoginActivity.
 */
package com.dorrevio.xwpatient.mine;

import android.content.Intent;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AttentionActivity;
import com.dorrevio.xwpatient.activity.AutonymAttestationActivity;
import com.dorrevio.xwpatient.activity.CaseActivity;
import com.dorrevio.xwpatient.activity.ColorUltrasoundActivity;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MaterialActivity;
import com.dorrevio.xwpatient.activity.MyCollectActivity;
import com.dorrevio.xwpatient.activity.MyFansUserActivity;
import com.dorrevio.xwpatient.activity.MyOrderActivity;
import com.dorrevio.xwpatient.activity.MyReleaseActivity;
import com.dorrevio.xwpatient.activity.PatientWalletActivity;
import com.dorrevio.xwpatient.activity.SettingActivity;
import com.dorrevio.xwpatient.alarm.AlarmMeActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorrevio.xwpatient.mine.AutonymTest.mine;
import static com.dorrevio.xwpatient.mine.AutonymTest.next;
import static com.dorrevio.xwpatient.mine.AutonymTest.text;
import static org.junit.Assert.assertEquals;

/** The mine tab: name, counts, balance, real-name state and the screen of each row. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Order matters: indices 8 to 12 are the five order rows, whose item extra is checked against
     * the index.
     */
    private static final int[] ROWS = {R.id.material, R.id.setting, R.id.autonym_attestation, R.id.attention_tab4, R.id.fans,
            R.id.release, R.id.my_collect, R.id.wallet, R.id.all_order, R.id.order_wait, R.id.order_payed, R.id.order_finish,
            R.id.order_refund, R.id.my_case, R.id.caichao, R.id.generalize};
    private static final Class<?>[] SCREENS = {MaterialActivity.class, SettingActivity.class, AutonymAttestationActivity.class,
            AttentionActivity.class, MyFansUserActivity.class, MyReleaseActivity.class, MyCollectActivity.class, PatientWalletActivity.class,
            MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class,
            CaseActivity.class, ColorUltrasoundActivity.class, AlarmMeActivity.class};

    @Test
    public void showsTheUserAndTheCountsAndEachRowOpensItsScreen() {
        LoginResultJson fan = Stub.login();
        // The second login is the user the tab shows, as the name check below confirms.
        LoginResultJson user = Stub.login();
        // The first user follows the second, so the second shows 1 fan and 0 followed.
        Stub.call("/fansAndAttention/addAttentionByPhone", "userCode", fan.getUserCode(), "phoneNumber", user.getPhoneNumber());
        // The second user collects blog B001 with type 0, which makes the collect count 1.
        Stub.call("/blogAPI/addCollect", "userCode", user.getUserCode(), "blogCode", "B001", "type", "0");

        MainAppActivity main = mine();
        assertEquals(user.getUserName(), text(main, R.id.userName_tab4));
        Stub.until(() -> text(main, R.id.isAauthentication).equals("未认证"));
        assertEquals("0", text(main, R.id.my_attention));
        assertEquals("1", text(main, R.id.me_fans));
        assertEquals("1", text(main, R.id.txt_my_collect));
        assertEquals("0", text(main, R.id.my_publish));
        assertEquals("0.00 元", text(main, R.id.balance));
        assertEquals("未实名认证", text(main, R.id.autonym_attestation));

        for (int i = 0; i < ROWS.length; i++) {
            main.findViewById(ROWS[i]).performClick();
            Intent started = next(main, SCREENS[i]);
            if (SCREENS[i] == MyOrderActivity.class) {
                // The order rows pass item 0 to 4, which is i - 8; for example, order_wait at
                // index 9 passes 1.
                assertEquals(i - 8, started.getIntExtra("item", -1));
            } else if (SCREENS[i] == PatientWalletActivity.class) {
                // The wallet receives Authentication 0 here, while the user's state is still 未认证.
                assertEquals(0, started.getIntExtra("Authentication", -1));
            }
        }
    }

    @Test
    public void loggedOutEachRowAsksToLogIn() {
        // Config's fields are static and read by the tab; isLogin false and a user with code -1
        // make it show 立即登录.
        Config.isLogin = false;
        Config.userInfo = new LoginResultJson("-1");
        MainAppActivity main = mine();
        assertEquals("立即登录", text(main, R.id.userName_tab4));
        // next consumes one started intent per row, so each check sees only that row's
        // LoginActivity intent.
        for (int row : ROWS) {
            main.findViewById(row).performClick();
            next(main, LoginActivity.class);
        }
    }
}
