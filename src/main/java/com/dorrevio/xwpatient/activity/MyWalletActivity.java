/*
 * Shows the user's wallet as one list. The list header holds two swipeable summary pages, filter
 * tabs and shortcut rows, and the list body holds income and expense records. Start-up sends a
 * wallet-info request, and its reply arrives as message 0. That reply builds the header pages and
 * then sends the first record request, whose reply arrives as message 3 and replaces the list
 * rows. The filter tabs reset number and selectType and send the record request again, and the
 * bank-card shortcut reuses the wallet code taken from the first reply.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.WalletDetailAdapter;
import com.dorrevio.xwpatient.adapter.WalletHeaderPagerAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.json.WalletJson;
import com.dorrevio.xwpatient.json.WalletResultJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.Wallet01View;
import com.dorrevio.xwpatient.view.Wallet02View;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：我的钱包Activity
 */

public class MyWalletActivity extends BaseActivity {

    private ViewPager view_pager;
    /**
     * Filter tabs for all, income and expense; the selected tab is blue and the other two are
     * gray.
     */
    private TextView txt_all, txt_in, txt_out;
    /**
     * Shortcut rows in the header that open the bank card, real-name and payment setting screens.
     */
    private LinearLayout linearLayout_bank, linearLayout_autonym, linearLayout_pay_setting;
    private ListView listView_item;

    /**
     * Sends the network calls, and their replies come back to handler as messages.
     */
    private MyWalletRequest myWalletRequest;

    private Wallet01View wallet01View;
    private Wallet02View wallet02View;

    /**
     * Inflated header view that holds the pager, tabs and shortcut rows.
     */
    private View listHeader;
    private List<SerialContent> serialContents;
    /**
     * Starts as an empty object and is replaced by the result of a successful wallet reply; the
     * bank-card shortcut reads its code.
     */
    private WalletResultJson walletResultJson;

    private int number = 1;         //页码
    private int selectType = 0;    //选择类型0：全部  1：收入  2：支出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
    }

    private void initView() {
        myWalletRequest = new MyWalletRequest(MyWalletActivity.this);
        walletResultJson = new WalletResultJson();
        //加载头布局
        listHeader = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.view_my_wallet_header, null);
        // These views belong to the inflated header, which is not yet part of the activity
        // hierarchy, so they are looked up through listHeader.
        view_pager = (ViewPager) listHeader.findViewById(R.id.view_pager);
        txt_all = (TextView) listHeader.findViewById(R.id.all);
        txt_in = (TextView) listHeader.findViewById(R.id.in);
        txt_out = (TextView) listHeader.findViewById(R.id.out);
        linearLayout_bank = (LinearLayout) listHeader.findViewById(R.id.bank);
        linearLayout_autonym = (LinearLayout) listHeader.findViewById(R.id.autonym);
        linearLayout_pay_setting = (LinearLayout) listHeader.findViewById(R.id.pay_setting);

        listView_item = (ListView) findViewById(R.id.list_item);


        //请求获取钱包信息
        myWalletRequest.getWalletInfoRequest(handler);
        // handler and onClickListener are field initializers, so they already exist when initView
        // runs from onCreate.
        txt_all.setOnClickListener(onClickListener);
        txt_in.setOnClickListener(onClickListener);
        txt_out.setOnClickListener(onClickListener);
        linearLayout_bank.setOnClickListener(onClickListener);
        linearLayout_autonym.setOnClickListener(onClickListener);
        linearLayout_pay_setting.setOnClickListener(onClickListener);

        // The header becomes list position 0, which onItemClickListener skips; the adapters set
        // later in handler keep it in place.
        listView_item.addHeaderView(listHeader);
        listView_item.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A no-arg Handler binds to the looper of the thread that builds it, which is the main thread
     * for an activity, so handleMessage may update views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // what 0 is the wallet-info reply; a status other than 1 is dropped without any
            // message to the user.
            if (msg.what == 0) {
                WalletJson walletJson = (WalletJson) msg.obj;
                if (walletJson.getStatus() == 1) {
                    walletResultJson = walletJson.getResult();
                    // Both header pages get the same wallet data and wallet code.
                    wallet01View = new Wallet01View(MyWalletActivity.this, walletResultJson, walletResultJson.getResult().getCode());
                    wallet02View = new Wallet02View(MyWalletActivity.this, walletResultJson, walletResultJson.getResult().getCode());

                    List<View> pageview = new ArrayList<>();
                    pageview.add(wallet01View.getView());
                    pageview.add(wallet02View.getView());
                    // Page index 0 is wallet01View and index 1 is wallet02View; the record request
                    // that follows runs only after a successful wallet reply, so the first list
                    // load comes after the header is built.
                    view_pager.setAdapter(new WalletHeaderPagerAdapter(pageview));

                    //请求获取收支信息
                    myWalletRequest.serialApiFindPageRequest(number, selectType, handler);

                }
            } else if (msg.what == 3) {
                // what 3 is the record-page reply, sent both for the first load and for each tab
                // change.
                SerialJson serialJson = (SerialJson) msg.obj;
                if (serialJson.getStatus() == 1) {
                    // A null or empty content list becomes a new empty list, so the adapter never
                    // gets null and the page shows only the header.
                    if (serialJson.getResult().getContent() != null && serialJson.getResult().getContent().size() > 0) {
                        serialContents = serialJson.getResult().getContent();
                    } else {
                        serialContents = new ArrayList<>();
                    }
                    // A new adapter replaces the old rows instead of appending to them; for
                    // example, switching from all to income leaves only the income records.
                    listView_item.setAdapter(new WalletDetailAdapter(MyWalletActivity.this, serialContents));
                } else {
                    // On failure the server message appears in a dialog and the previous rows
                    // stay.
                    Util.hintDialog(MyWalletActivity.this, serialJson.getMsg(), null);
                }
            }
        }
    };

    /**
     *  单击监视器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Each tab turns itself blue and the others gray, stores its type (0 all, 1 income, 2
           // expense), resets to page 1 and reloads; tapping the tab already selected reloads as
           // well.
           if (txt_all == v) {
                txt_all.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_in.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_out.setTextColor(getResources().getColor(R.color.color_gray03));
                selectType = 0;     //全部
                number = 1;
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
            } else if (txt_in == v) {
                txt_all.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_in.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_out.setTextColor(getResources().getColor(R.color.color_gray03));
                selectType = 1;     //收入
                number = 1;
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
            } else if (txt_out == v) {
                txt_all.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_in.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_out.setTextColor(getResources().getColor(R.color.color_blue01));
                selectType = 2;     //支出
                number = 1;
                myWalletRequest.serialApiFindPageRequest(number, selectType, handler);
            }else if (linearLayout_bank == v) {
                Intent intent = new Intent(MyWalletActivity.this, BankCardActivity.class);
                // Passes the code from the wallet reply to the bank-card screen under the key
                // walletCode.
                intent.putExtra("walletCode", walletResultJson.getResult().getCode());
                startActivity(intent);
            } else if (linearLayout_autonym == v) {
                Intent intent = new Intent(MyWalletActivity.this, AutonymAttestationActivity.class);
                startActivity(intent);
            } else if (linearLayout_pay_setting == v) {
                Intent intent = new Intent(MyWalletActivity.this, PaySettingActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     *  ListView单击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //位置0为头布局
            if (position != 0) {
                // Opens the detail screen without passing the tapped record.
                Intent intent = new Intent(MyWalletActivity.this, WalletDetailActivity.class);
                startActivity(intent);
            }
        }
    };
}
