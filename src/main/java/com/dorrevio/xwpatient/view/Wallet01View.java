/*
 * Shows the wallet balance and offers a return button and a deposit link. The constructor keeps
 * the wallet data and code and inflates view_wallet01; getView fills the balance and wires one
 * listener for both controls. Return finishes the host activity, which needs an Activity context;
 * deposit opens DepositActivity with the entry point, balance and wallet code as extras.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.DepositActivity;
import com.dorrevio.xwpatient.json.WalletResultJson;

/**
 * 钱包
 */
public class Wallet01View {
    private Context context;        // 上下文
    private View view;              // 需要返回的值
    private ImageView imageView_return;
    private TextView txt_deposit;
    private TextView txt_balance; // 余额
    private WalletResultJson walletResultJson;
    private String walletCode;

    public Wallet01View(Context context, WalletResultJson walletResultJson, String walletCode) {
        this.context = context;
        this.walletResultJson = walletResultJson;
        this.walletCode = walletCode;
        view = LayoutInflater.from(context).inflate(R.layout.view_wallet01, null);
    }

    public View getView() {
        imageView_return = (ImageView) view.findViewById(R.id.return_);
        txt_deposit = (TextView) view.findViewById(R.id.deposit);
        txt_balance = (TextView) view.findViewById(R.id.balance);
        // getTotalIntegral is parsed as a Double, so "12" displays as "12.0"; a non-numeric value
        // throws NumberFormatException and a null one NullPointerException.
        Double balance = Double.valueOf(walletResultJson.getResult().getTotalIntegral());
        txt_balance.setText(balance + "");

        // 设置点击事件
        txt_deposit.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
        return view;
    }
    // 点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (imageView_return == v) {
                ((Activity) context).finish();
            } else if(txt_deposit == v) {
                Intent intent = new Intent(context, DepositActivity.class);
                intent.putExtra("in", "wallet");
                // The balance is parsed again at click time rather than read from the label,
                // giving the same Double text as the one shown.
                intent.putExtra("integral", Double.valueOf(walletResultJson.getResult().getTotalIntegral()) + "");
                intent.putExtra("walletCode", walletCode);
                context.startActivity(intent);
            }
        }
    };
}
