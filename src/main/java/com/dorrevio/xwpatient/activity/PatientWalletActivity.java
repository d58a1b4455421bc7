/*
 * Shows a patient's wallet: a balance header, rows for account settings, and a paged, filterable
 * list of transaction records inside a pull-to-refresh RecyclerView. initData sends a wallet-info
 * request. Its reply (message 113) stores the wallet result, shows the balance, and then asks for
 * serial page `number` under the current `selectType`. The replies to that request (114) replace
 * or extend the shared list. Refresh, the three filter buttons and load-more all set the same
 * number/selectType pair, and the handler reads that pair to decide whether to clear the list.
 * Tapping a record opens an income or detail screen chosen by its serial type.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.AllInComeAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.json.WalletResultJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者钱包页面
 */
public class PatientWalletActivity extends BaseAppActivity implements View.OnClickListener, ClickBack {
    /**
     * Read from the "Authentication" extra. Values 0 to 3 choose which verification screen the
     * autonym row opens; any other value makes that row do nothing.
     */
    private int Authentication;
    @BindView(R.id.fresh_wallet)
    XRefreshView freshWallet;
    @BindView(R.id.fee_list)
    RecyclerView feeList;
    private AllInComeAdapter adapter;
    private List<SerialContent> serialContents;
    /**
     * Page number for the serial list: 1 after a refresh or a filter change, one more per load.
     */
    private int number = 1;
    /**
     * Filter passed with every page request: 0 for all, 1 for income, 2 for spending, as set by
     * the three radio buttons.
     */
    private int selectType = 0;
    private MyWalletRequest myWalletRequest;
    /**
     * Stays null until a wallet response (what 113) arrives with status 1. Until then, taps on the
     * deposit, bank and pay-password rows do nothing.
     */
    private WalletResultJson.ResultBean walletResultJson;
    private TextView balance;
    private MyHandler handler;
    private int pageCount;

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_wallet_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setHeader();
    }

    @Override
    public void onNetChange(int netModel) {

    }

    @Override
    protected void initData() {
        super.initData();
        initFresh();
        // The launching Intent must carry an extras Bundle. If the "Authentication" key is
        // missing, the value is 0.
        Authentication = getIntent().getExtras().getInt("Authentication", 0);
        serialContents = new ArrayList<>();
        handler = new MyHandler();
        myWalletRequest = new MyWalletRequest(this);
        // Only the wallet info is requested here. The first list page is requested later, from the
        // 113 reply.
        myWalletRequest.getWalletInfoRequest(handler);
        // The adapter shares the serialContents list, so the handler changes the list in place and
        // then calls notifyDataSetChanged. The activity is also passed as the ClickBack that
        // receives item taps.
        adapter = new AllInComeAdapter(this, serialContents, this);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false, true);
        feeList.setLayoutManager(layoutManager);
        feeList.setAdapter(adapter);
    }

    /**
     * `item` is an adapter position. An empty list returns at once. Serial type 1 opens
     * WalletIncomeActivity, type 2 opens WalletDetailActivity, and other types do nothing. The
     * tapped record goes along as a Serializable under "data".
     */
    @Override
    public void getSelectItem(int item) {
        if (serialContents.size()==0){
            return;
        }
        SerialContent serialContent = serialContents.get(item);
        switch (serialContents.get(item).getSerialType()){
            case 1:
                Intent intent1 = new Intent(this, WalletIncomeActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", serialContent);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case 2:
                Intent intent = new Intent(this, WalletDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", serialContent);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * Turns on pull-up loading and keeps it available after the list is marked complete. The
     * scroll listener only calls through to super.
     */
    private void initFresh() {
        freshWallet.setPinnedContent(true);
        freshWallet.setSilenceLoadMore(true);
        freshWallet.setPinnedTime(1000);
        freshWallet.setMoveForHorizontal(true);
        freshWallet.setPullLoadEnable(true);
        freshWallet.enableRecyclerViewPullUp(true);
        freshWallet.enablePullUpWhenLoadCompleted(true);
        freshWallet.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        freshWallet.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The refresh work runs 1000 ms later on a Handler tied to the calling thread's
                // looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 钱包信息返回后按当前筛选重新请求第一页
                        number = 1;
                        // Clears an earlier end-of-list mark so load-more works again after the
                        // refresh.
                        freshWallet.setLoadComplete(false);
                        myWalletRequest.getWalletInfoRequest(handler);
                        // The spinner stops as soon as the request is sent, not when its
                        // response arrives.
                        freshWallet.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is raised before the request goes out. A failed 114 reply lowers
                // it again, so a failed page 3 leaves number at 2.
                number++;
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
            }
        });
    }

    /**
     * Finds the header views by id and sends every click to onClick. `balance` is kept in a field
     * so the 113 reply can write to it.
     */
    private void setHeader() {
        ImageView back = (ImageView) findViewById(R.id.return_);//返回上层
        balance = (TextView) findViewById(R.id.balance);//账户余额
        TextView deposit = (TextView) findViewById(R.id.deposit);//提现
        LinearLayout autonym = (LinearLayout) findViewById(R.id.autonym);//实名认证
        LinearLayout bank = (LinearLayout) findViewById(R.id.bank);//银行卡
        LinearLayout pay_setting = (LinearLayout) findViewById(R.id.pay_setting);//支付设置
        LinearLayout update_pay_pwd = (LinearLayout) findViewById(R.id.update_pay_pwd);//修改支付密码
        RadioButton all_fee = (RadioButton) findViewById(R.id.all_fee);//全部
        RadioButton income_fee = (RadioButton) findViewById(R.id.income_fee);//收入
        RadioButton spend_fee = (RadioButton) findViewById(R.id.spend_fee);//支出
        back.setOnClickListener(this);
        deposit.setOnClickListener(this);
        autonym.setOnClickListener(this);
        bank.setOnClickListener(this);
        pay_setting.setOnClickListener(this);
        update_pay_pwd.setOnClickListener(this);
        all_fee.setOnClickListener(this);
        income_fee.setOnClickListener(this);
        spend_fee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_://返回
                finish();
                break;
            case R.id.deposit://申请提现
                // A withdrawal needs a non-null totalIntegral. It is passed as the text of a
                // Double, so "12" becomes "12.0".
                if (walletResultJson != null && walletResultJson.getTotalIntegral() != null) {
                    Intent intent3 = new Intent(this, DepositActivity.class);
                    intent3.putExtra("in", "wallet");
                    intent3.putExtra("integral", "" + Double.valueOf(walletResultJson.getTotalIntegral()));
                    intent3.putExtra("walletCode", walletResultJson.getCode());
                    startActivity(intent3);
                }
                break;
            case R.id.autonym://实名认证
                // The autonym row opens one of four screens chosen by Authentication, 0 through 3.
                switch (Authentication) {
                    case 0:
                        Intent intent0 = new Intent(this, AutonymAttestationActivity.class);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent(this, UnderReviewActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(this, FinishReviewActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(this, NothingUnderReviewActivity.class);
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.bank://银行卡
                if (walletResultJson != null) {
                    Intent intent1 = new Intent(this, BankCardActivity.class);
                    intent1.putExtra("walletCode", walletResultJson.getCode());
                    startActivity(intent1);
                }
                break;
            case R.id.pay_setting://支付设置
                if (walletResultJson != null) {
                    Intent intent2 = new Intent(this, PaySettingActivity.class);
                    intent2.putExtra("walletCode", walletResultJson.getCode());
                    startActivity(intent2);
                }
                break;
            case R.id.update_pay_pwd://修改支付密码
                if (walletResultJson != null) {
                    Intent intent4 = new Intent(this, UpdatePayPwdActivity.class);
                    intent4.putExtra("walletCode", walletResultJson.getCode());
                    startActivity(intent4);
                }
                break;
            // Changing the filter resets to page 1, so the 114 reply clears the old list. Clearing
            // the load-complete mark re-enables load-more for the new filter.
            case R.id.all_fee:
                selectType = 0;
                number = 1;
                freshWallet.setLoadComplete(false);
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
                break;
            case R.id.income_fee:
                selectType = 1;
                number = 1;
                freshWallet.setLoadComplete(false);
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
                break;
            case R.id.spend_fee:
                selectType = 2;
                number = 1;
                freshWallet.setLoadComplete(false);
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
                break;
        }
    }

    /**
     * Created in initData with the no-argument Handler constructor, so it delivers messages on
     * that thread's looper. The request classes report through it with message codes 113 and 114.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only status 1 is acted on. Any other status leaves walletResultJson as it was
                // and sends no list request.
                case 113:
                    WalletResultJson walletJson = (WalletResultJson) msg.obj;
                    if (walletJson.getStatus() == 1) {
                        walletResultJson = walletJson.getResult();
                        // "##0.00" always gives two decimals and at least one integer digit, e.g.
                        // "12.5" → "12.50" and ".5" → "0.50". Double.valueOf throws on non-numeric
                        // text.
                        DecimalFormat moneyFormat = new DecimalFormat("##0.00");

                        if (walletResultJson.getTotalIntegral() != null) {
                            String amount = moneyFormat.format(Double.valueOf(walletResultJson.getTotalIntegral()));
                            balance.setText(amount);
                        }
                        // After a refresh, number is 1 here, so the reply replaces the list
                        // instead of adding to it.
                        myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
                    }
                    break;
                case 114:
                    SerialJson serialJson = (SerialJson) msg.obj;
                    if (serialJson.getStatus() == 1) {
                        // 第一页替换列表，后面的页接在后面；没有更多时停止加载
                        if (number == 1) {
                            serialContents.clear();
                        }
                        // For example, page 1 with three records clears the list and adds all
                        // three. A later page 2 with none leaves those three and marks loading
                        // complete. An empty page 1 simply leaves the list empty.
                        if (serialJson.getResult().getContent()!=null&&serialJson.getResult().getContent().size()>0) {
                            serialContents.addAll(serialJson.getResult().getContent());
                        } else if (number > 1) {
                            freshWallet.setLoadComplete(true);
                        }
                        freshWallet.stopLoadMore();
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed response empties the list before showing its message.
                        if (number > 1) {
                            // Undoes the increment made in onLoadMore, so the next load-more asks
                            // for the same page again.
                            number--;
                        }
                        freshWallet.stopLoadMore();
                        serialContents.clear();
                        adapter.notifyDataSetChanged();
                        Util.hintDialog(PatientWalletActivity.this, serialJson.getMsg(), null);
                    }
                    break;
            }
        }
    }
}
