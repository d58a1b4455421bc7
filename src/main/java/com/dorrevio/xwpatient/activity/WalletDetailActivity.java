/*
 * Shows one record passed in the intent. initData reads a SerialContent from the "data" extra and
 * copies its fee, type, reason and update time into four annotation-bound TextViews. Clicking the
 * return view just finishes the activity.
 */
package com.dorrevio.xwpatient.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.SerialContent;

/**
 * 支出详情
 */
public class WalletDetailActivity extends BaseAppActivity {


    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.time)
    TextView time;
    private SerialContent serialContent;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    /**
     * Network changes are ignored; the screen only displays the data it was given.
     */
    @Override
    public void onNetChange(int netMobile) {
    }

    @Override
    protected void initData() {
        super.initData();
        // MyWalletActivity 不带 "data" 打开，此时只显示空白详情
        serialContent = (SerialContent) getIntent().getSerializableExtra("data");
        if (null != serialContent) {
            // Math.abs drops the sign, so a fee of -30 is shown after the ¥ with no minus sign.
            money.setText("¥" + Math.abs(serialContent.getFee()));
            // Concatenating with an empty string turns the type into text, so setText never takes
            // it as a resource id.
            payType.setText("" + serialContent.getType());
            reason.setText(serialContent.getReason());
            time.setText(serialContent.getUpdateTime());
        }

    }

    @OnClick(R.id.return_)
    public void onViewClicked() {
        finish();
    }
}
