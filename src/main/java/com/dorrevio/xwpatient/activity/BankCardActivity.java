/*
 * Lists the user's saved bank cards and lets the user pick one or add a new one. onCreate reads
 * walletCode from the launching intent. initView then starts the card-list request with handler
 * and attaches an adapter over bankCardResultJsonList. The handler and onActivityResult both
 * append to that same list and call notifyDataSetChanged, which is how new rows reach the screen.
 * Tapping a row hands the chosen card back to the caller with result code 9002 and closes; the add
 * button opens AddBankCardActivity under request code 9000.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.BankCardAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AddBankCardResultJson;
import com.dorrevio.xwpatient.json.BankCarListJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡
 */
public class BankCardActivity extends BaseActivity {
    //Views
    private ListView listView_item;
    /**
     * Built over bankCardResultJsonList itself, so rows appear only after that list changes and
     * notifyDataSetChanged is called.
     */
    private BankCardAdapter bankCardAdapter;
    private ImageView imageView_return,imageView_add;
    private String walletCode;
    private List<AddBankCardResultJson> bankCardResultJsonList;
    private MyWalletRequest myWalletRequest;
    private RelativeLayout empty_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        //从钱包页面获取已有的钱包code
        walletCode = getIntent().getStringExtra("walletCode");
        initView();
    }

    private void initView() {
        bankCardResultJsonList = new ArrayList<>();
        myWalletRequest = new MyWalletRequest(this);
        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (ListView) findViewById(R.id.list_item);
        imageView_add = (ImageView) findViewById(R.id.add);
        empty_content = (RelativeLayout) findViewById(R.id.empty_content);

        imageView_return.setOnClickListener(onClickListener);
        imageView_add.setOnClickListener(onClickListener);

        listView_item.setOnItemClickListener(onItemClickListener);

        //请求服务器获取钱包银行卡列表信息
        myWalletRequest.findAllByUserCodeRequest(handler);

        //生成适配器
        bankCardAdapter = new BankCardAdapter(this, bankCardResultJsonList);
        listView_item.setAdapter(bankCardAdapter);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imageView_return) {//标签返回
                BankCardActivity.this.finish();
            } else if (imageView_add == v) {//添加银行卡
                Intent intent = new Intent(BankCardActivity.this, AddBankCardActivity.class);
                intent.putExtra("walletCode", walletCode);
                // walletCode is passed on unchanged; onActivityResult matches 9000 together with
                // result code 9001.
                startActivityForResult(intent, 9000);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes bankCardResultJsonList directly, which works because the adapter
            // shows that list in order. The card is put as a Serializable extra so the caller can
            // read it back under the key bankCard.
            Intent intent = new Intent();
            //设置里面存储着该条银行卡所有详细信息
            intent.putExtra("bankCard", (Serializable) bankCardResultJsonList.get(position));
            setResult(9002, intent);
            finish();
        }
    };

    //接收服务器返回的已有银行卡列表
    private android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 2 is handled. A status other than 1 leaves both the list and the
            // empty view as they were.
            if (msg.what == 2) {
                BankCarListJson bankCarListJson = (BankCarListJson) msg.obj;//网络请求返回结果的类
                //成功显示
                if (bankCarListJson.getStatus() == 1) {
                    //有已存的银行卡
                    if (bankCarListJson.getResult().size() > 0) {
                        // Appends rather than replaces, so rows already in the list stay.
                        bankCardResultJsonList.addAll(bankCarListJson.getResult());
                        bankCardAdapter.notifyDataSetChanged();
                        empty_content.setVisibility(View.GONE);
                    } else {//显示没有绑定银行卡
                        empty_content.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    //添加银行卡返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code, such as RESULT_CANCELED when the user backs out of
        // AddBankCardActivity, is ignored. A matching result appends the returned card and hides
        // the empty view.
        if (requestCode == 9000 && resultCode == 9001) {
            AddBankCardResultJson addBankCardResultJson = (AddBankCardResultJson) data.getSerializableExtra("newBankCardInfo");
            //刷新列表(新增加的那条)
            bankCardResultJsonList.add(addBankCardResultJson);
            bankCardAdapter.notifyDataSetChanged();
            //列表不为空
            empty_content.setVisibility(View.GONE);
        }
    }

}
