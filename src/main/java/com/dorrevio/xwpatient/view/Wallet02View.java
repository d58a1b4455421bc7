/*
 * Shows the wallet with a restyled header, reusing the view_wallet01 layout. getView sets the
 * text1 label to my_wallet_char8, paints the header with color_orange01 and writes the balance
 * text exactly as received. Return finishes the host activity, and deposit opens DepositActivity
 * with the same three extras as Wallet01View.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.DepositActivity;
import com.dorrevio.xwpatient.json.WalletResultJson;

/**
 * 无钱的显示
 */
public class Wallet02View {
    private Context context;        // 上下文
    private View view;              // 需要返回的值
    private ImageView imageView_return;
    private TextView txt_deposit;

    private RelativeLayout relativeLayout_header;
    private TextView txt_text1;
    private ImageView imageView_select1;
    private TextView txt_balance; // 余额
    private ImageView imageView_select2;
    private WalletResultJson walletResultJson;
    private String walletCode;

    public Wallet02View(Context context, WalletResultJson walletResultJson, String walletCode) {
        this.context = context;
        this.walletCode = walletCode;
        this.walletResultJson = walletResultJson;
        // Inflates the same layout as Wallet01View; the differences from it are applied only in
        // getView.
        view = LayoutInflater.from(context).inflate(R.layout.view_wallet01, null);
    }

    public View getView() {
        imageView_return = (ImageView) view.findViewById(R.id.return_);
        txt_deposit = (TextView) view.findViewById(R.id.deposit);
        txt_balance = (TextView) view.findViewById(R.id.balance);
        relativeLayout_header = (RelativeLayout) view.findViewById(R.id.header);
        txt_text1 = (TextView) view.findViewById(R.id.text1);

        // 设置点击事件
        txt_deposit.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
        txt_text1.setText(context.getResources().getString(R.string.my_wallet_char8));
        relativeLayout_header.setBackgroundColor(context.getResources().getColor(R.color.color_orange01));
        // 设置余额
        txt_balance.setText(walletResultJson.getResult().getTotalIntegral());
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
                intent.putExtra("integral", Double.valueOf(walletResultJson.getResult().getTotalIntegral()) + "");
                intent.putExtra("walletCode", walletCode);
                context.startActivity(intent);
            }
        }
    };
}
