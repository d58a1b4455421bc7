/*
 * Robolectric tests of the wallet's bank card and withdrawal screens against the stub server. Each
 * screen is reached from PatientWalletActivity the way the app reaches it, and activity results
 * are passed back by hand with receiveResult. The card tests add a card through
 * AddBankCardActivity, check its masked display, pick it and delete it. The withdrawal tests seed
 * a card and a balance of 100 through the stub, pick the card on DepositActivity, and then either
 * withdraw 30 or get the server's error dialogs. The user code kept at login is used for direct
 * server calls that confirm each outcome.
 */
package com.dorrevio.xwpatient.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddBankCardActivity;
import com.dorrevio.xwpatient.activity.BankCardActivity;
import com.dorrevio.xwpatient.activity.DepositActivity;
import com.dorrevio.xwpatient.activity.DepositProgressActivity;
import com.dorrevio.xwpatient.activity.PatientWalletActivity;
import com.dorrevio.xwpatient.json.AddBankCardResultJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank cards (list, add, delete, pick) and the withdrawal with its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardDepositTest {
    /**
     * The card number is an 18-digit base followed by the check code that AddBankCardActivity
     * itself computes, so the form is expected to accept it.
     */
    private static final String CARD = "622202020011234567" + AddBankCardActivity.getBankCardCheckCode("622202020011234567");
    private String userCode;

    @Before
    public void login() {
        // Each test logs in afresh, and the user code is kept for the direct server checks.
        userCode = Stub.login().getUserCode();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView list(BankCardActivity activity) {
        return activity.findViewById(R.id.list_item);
    }

    /** Opens the bank cards from the wallet as the app does. */
    private static BankCardActivity bankCards(int expected) {
        // Each call builds a new wallet screen and follows the bank click the app makes.
        PatientWalletActivity wallet = WalletTest.wallet(0);
        wallet.findViewById(R.id.bank).performClick();
        BankCardActivity activity = Robolectric.buildActivity(BankCardActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // The count is already 0 before the load finishes, so when 0 cards are expected the wait
        // also needs empty_content to be shown; otherwise it would end at once.
        Stub.until(() -> list(activity).getCount() == expected && (expected > 0 || activity.findViewById(R.id.empty_content).isShown()));
        return activity;
    }

    @Test
    public void addListDeleteAndPickABankCard() {
        BankCardActivity cards = bankCards(0);
        cards.findViewById(R.id.add).performClick();
        // The for-result record is kept so its intent can be replayed with receiveResult below.
        ShadowActivity.IntentForResult add = shadowOf(cards).getNextStartedActivityForResult();
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class, add.intent).setup().get();
        type(form, R.id.name, "张三");
        type(form, R.id.bank_name, "工商银行");
        type(form, R.id.bank_number, CARD);
        type(form, R.id.confirm_bank_number, CARD);
        form.findViewById(R.id.confirm).performClick();
        // A successful add shows the 添加成功 dialog, and only its positive button sets result 9001 on
        // the form.
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("添加成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.until(() -> shadowOf(form).getResultCode() == 9001);
        // Passing 9001 and the form's result intent back to the list screen is what makes the new
        // card appear there.
        shadowOf(cards).receiveResult(add.intent, 9001, shadowOf(form).getResultIntent());

        // 卡号只显示后四位
        ListView list = list(cards);
        assertEquals(1, list.getCount());
        // getView binds a row straight from the adapter, with no layout needed.
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Only the last four digits show, behind three groups of asterisks.
        assertEquals("**** **** **** " + CARD.substring(CARD.length() - 4), ((TextView) row.findViewById(R.id.bank_number)).getText().toString());

        // 重新打开列表能看到这张卡，点一下就选中返回
        BankCardActivity again = bankCards(1);
        // Picking a row must return 9002 with the chosen card as the bankCard extra.
        shadowOf(list(again)).performItemClick(0);
        assertEquals(9002, shadowOf(again).getResultCode());
        assertEquals(CARD, ((AddBankCardResultJson) shadowOf(again).getResultIntent().getSerializableExtra("bankCard")).getNumber());

        // 删除
        row.findViewById(R.id.del).performClick();
        // The delete button on the row bound earlier must empty the first list screen and remove
        // the card on the server.
        Stub.until(() -> list.getCount() == 0);
        assertEquals(0, Stub.call("/bankCard/findAllByUserCode", "userCode", userCode).getAsJsonArray("result").size());
    }

    @Test
    public void anEmptyCardNumberShowsTheFormMessage() {
        BankCardActivity cards = bankCards(0);
        cards.findViewById(R.id.add).performClick();
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        type(form, R.id.name, "张三");
        type(form, R.id.bank_name, "工商银行");
        form.findViewById(R.id.confirm).performClick();
        // With the card number fields left blank, the form only shows this toast.
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the withdrawal from the wallet and picks the user's one card there. */
    private DepositActivity depositWithACard() {
        // The wallet code from getWalletInfo is what addBankCard takes to link the card to this
        // user.
        String wallet = Stub.call("/wallet/getWalletInfo", "userCode", userCode).getAsJsonObject("result").get("code").getAsString();
        Stub.call("/bankCard/addBankCard", "walletCode", wallet, "name", "张三", "bankName", "工商银行", "number", CARD);
        // A record with serialType "1" and fee 100 gives the available balance of 100 checked on
        // the deposit screen.
        Stub.call("/stub/wallet/record", "userCode", userCode, "serialType", "1", "fee", "100", "type", "退款", "reason", "订单退款");
        PatientWalletActivity activity = WalletTest.wallet(0);
        activity.findViewById(R.id.deposit).performClick();
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("当前可用余额100.0", ((TextView) deposit.findViewById(R.id.desc)).getText().toString());
        deposit.findViewById(R.id.select_bank_card).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(deposit).getNextStartedActivityForResult();
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class, pick.intent).setup().get();
        Stub.until(() -> list(cards).getCount() == 1);
        shadowOf(list(cards)).performItemClick(0);
        // The card screen's result code and intent are passed back so DepositActivity fills in
        // bank_card.
        shadowOf(deposit).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // Clearing the recorded starts leaves only what confirm starts later, so the peeks and the
        // null check in the tests see nothing from the card pick.
        shadowOf(deposit).clearNextStartedActivities();
        // The chosen card shows as the bank name with its last four digits in brackets.
        assertEquals("工商银行(" + CARD.substring(CARD.length() - 4) + ")", ((TextView) deposit.findViewById(R.id.bank_card)).getText().toString());
        return deposit;
    }

    @Test
    public void withdrawalSpendsTheBalanceAndShowsItsProgress() {
        DepositActivity deposit = depositWithACard();
        type(deposit, R.id.integral, "30");
        deposit.findViewById(R.id.confirm).performClick();
        Stub.until(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        Intent next = shadowOf(deposit).getNextStartedActivity();
        assertEquals(DepositProgressActivity.class.getName(), next.getComponent().getClassName());
        DepositProgressActivity progress = Robolectric.buildActivity(DepositProgressActivity.class, next).setup().get();
        TextView money = progress.findViewById(R.id.money);
        // The amount is shown with two decimals, so 30 appears as 30.00.
        Stub.until(() -> "30.00".equals(money.getText().toString()));
        assertEquals("工商银行(" + CARD.substring(CARD.length() - 4) + ")", ((TextView) progress.findViewById(R.id.bank_name)).getText().toString());
        assertTrue(((TextView) progress.findViewById(R.id.startTime)).getText().length() > 0);
        // The server balance drops by the withdrawal: 100 minus 30 gives 70.00.
        assertEquals("70.00", Stub.call("/wallet/getWalletInfo", "userCode", userCode).getAsJsonObject("result").get("totalIntegral").getAsString());
    }

    @Test
    public void moreThanTheBalanceOrNoAmountGetsTheServerMessage() {
        DepositActivity deposit = depositWithACard();
        // 100.5 is 0.5 over the balance, and the message quotes the balance with two decimals.
        type(deposit, R.id.integral, "100.5");
        deposit.findViewById(R.id.confirm).performClick();
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("提现金额不能大于可用余额100.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first dialog is kept so the next wait can tell when a different dialog appears.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        type(deposit, R.id.integral, "");
        deposit.findViewById(R.id.confirm).performClick();
        Stub.until(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("请输入正确的提现金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither rejected attempt may start the progress screen, and the balance must stay at
        // 100.00.
        assertEquals(null, shadowOf(deposit).getNextStartedActivity());
        assertEquals("100.00", Stub.call("/wallet/getWalletInfo", "userCode", userCode).getAsJsonObject("result").get("totalIntegral").getAsString());
    }
}
