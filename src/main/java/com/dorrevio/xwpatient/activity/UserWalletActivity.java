/*
 * Shows the user's wallet: a tab strip linked to a paging view with three fragments (all, spend,
 * income), a pull-to-refresh container, and buttons that open the identity, bank card, payment
 * setting and deposit screens. initData builds the pager, sets up the refresh view and then
 * requests wallet info. The reply comes back through the handler, which stores the wallet result.
 * The bank and deposit buttons read that stored result, so they do nothing until a successful
 * reply has arrived.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.IncomePagerAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.fragment.wallets.AllInComeWalletFragment;
import com.dorrevio.xwpatient.fragment.wallets.InComeFragment;
import com.dorrevio.xwpatient.fragment.wallets.SpendFragment;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.json.WalletResultJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */

public class UserWalletActivity extends BaseAppActivity {

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.wallet_tab)
    XTabLayout walletTab;
    @BindView(R.id.wallet_list)
    CustomViewPager walletList;
    @BindView(R.id.fresh_data)
    XRefreshView freshData;

    /**
     * Wallet result from the last reply with status 1. It stays null until then, and a reply with
     * any other status keeps the previous value.
     */
    private WalletResultJson.ResultBean walletResultJson;
    /**
     * Set by message 3 with status 1 to the reply's content when it has at least one entry, and
     * otherwise to a new empty list, so after such a reply it is never null.
     */
    private List<SerialContent> serialContents;

    private MyWalletRequest myWalletRequest;
    /**
     * Replies are told apart by message code: 0 carries a WalletResultJson and 3 carries a
     * SerialJson. Other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                WalletResultJson walletJson = (WalletResultJson) msg.obj;
                if (walletJson.getStatus() == 1) {
                    walletResultJson = walletJson.getResult();
                }
            } else if (msg.what == 3) {
                SerialJson serialJson = (SerialJson) msg.obj;
                if (serialJson.getStatus() == 1) {
                    if (serialJson.getResult().getContent() != null && serialJson.getResult().getContent().size() > 0) {
                        serialContents = serialJson.getResult().getContent();
                    }else{
                        serialContents = new ArrayList<>();
                    }
                } else {
                    // A status other than 1 shows the reply's message in a dialog and leaves
                    // serialContents unchanged.
                    Util.hintDialog(UserWalletActivity.this, serialJson.getMsg(), null);
                }
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler. initData and initFresh use those
        // views, so they must run after this binding.
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netModel) {

    }

    @Override
    protected void initData() {
        super.initData();

        // Fragments are registered on the adapter class before the adapter is built, and their
        // order sets the page and tab order: all, spend, income.
        IncomePagerAdapter.addFragment(AllInComeWalletFragment.newInstance("all"));
        IncomePagerAdapter.addFragment(SpendFragment.newInstance("spend"));
        IncomePagerAdapter.addFragment(InComeFragment.newInstance("income"));
        IncomePagerAdapter pagerAdapter = new IncomePagerAdapter(getSupportFragmentManager());
        walletList.setScanScroll(true);
        walletList.setAdapter(pagerAdapter);
        // Links the tabs to the pager, which needs the adapter set first.
        walletTab.setupWithViewPager(walletList);

        initFresh();

        myWalletRequest = new MyWalletRequest(this);
        // The request is given handler, which stores the wallet result used by the bank and
        // deposit buttons.
        myWalletRequest.getWalletInfoRequest(handler);
    }

    @OnClick({R.id.return_, R.id.autonym, R.id.bank, R.id.pay_setting, R.id.deposit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.autonym:
                Intent intent = new Intent(this, AutonymAttestationActivity.class);
                startActivity(intent);
                break;
            case R.id.bank:
                // Bank and deposit both need the wallet code, so a click before a successful
                // wallet reply is ignored.
                if (walletResultJson == null) break;
                Intent intent1 = new Intent(this, BankCardActivity.class);
                intent1.putExtra("walletCode", walletResultJson.getCode());
                startActivity(intent1);
                break;
            case R.id.pay_setting:
                Intent intent2 = new Intent(this, PaySettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.deposit:
                if (walletResultJson == null) break;
                Intent intent3 = new Intent(this, DepositActivity.class);
                intent3.putExtra("in", "wallet");
                // The integral passes through Double.valueOf and string concatenation, so a total
                // of 12 is sent as "12.0".
                intent3.putExtra("integral", "" + Double.valueOf(walletResultJson.getTotalIntegral()));
                intent3.putExtra("walletCode", walletResultJson.getCode());
                startActivity(intent3);
                break;
            default:
                break;
        }
    }


    /**
     * Sets up the refresh container. Pull-down refresh and load-more only end their animation
     * after a fixed delay (1000 ms and 500 ms) and request no new data.
     */
    private void initFresh() {
        freshData.setPinnedContent(true);
        freshData.setPinnedTime(1000);
        freshData.setMoveForHorizontal(true);
        // Manual pull-up loading is off while auto load-more is on. The list starts marked as
        // fully loaded, and pull-up stays allowed after completion.
        freshData.setPullLoadEnable(false);
        freshData.setAutoLoadMore(true);

        freshData.enableRecyclerViewPullUp(true);
        freshData.enablePullUpWhenLoadCompleted(true);
        freshData.setLoadComplete(true);

        // Both scroll callbacks only call the superclass, so scrolling does no extra work here.
        freshData.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        freshData.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The new Handler posts to the current thread's looper. After 1000 ms it stops the
                // refresh indicator, and the wallet request is not sent again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        freshData.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ending load-more also marks the list as fully loaded again, the same
                        // state initFresh sets.
                        freshData.stopLoadMore();
                        freshData.setLoadComplete(true);
                    }
                }, 500);
            }
        });
    }
}
