/*
 * Shows one wallet income entry passed in the intent extras under "data": its amount without sign,
 * its type, its reason and its update time. ButterKnife binds the views in onCreate, initData
 * fills them, and the return button closes the screen.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.SerialContent;

public class WalletIncomeActivity extends BaseAppActivity {


    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.time)
    TextView time;
    private SerialContent serialContent;

    @Override
    protected int getContentLayoutId() {
        return R.layout.wallet_income_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netMobile) {
    }

    @Override
    protected void initData() {
        super.initData();

        // If the intent has no extras, getExtras returns null and this line throws; a missing
        // "data" entry only leaves the views unfilled.
        serialContent = (SerialContent) getIntent().getExtras().getSerializable("data");
        if (null != serialContent) {
            // The sign is dropped, so a fee of -30 is shown as ¥30.
            money.setText("¥" + Math.abs(serialContent.getFee()));
            // Joining with an empty string turns the type into text, so a number never reaches the
            // setText overload that takes a resource id.
            payType.setText("" + serialContent.getType());
            bankName.setText(serialContent.getReason());
            time.setText(serialContent.getUpdateTime());
        }

    }

    @OnClick(R.id.return_)
    public void onViewClicked() {
        finish();
    }
}
