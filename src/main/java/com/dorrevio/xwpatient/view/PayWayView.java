/*
 * Opens a bottom select dialog offering two payment choices and a cancel button. Each of the three
 * buttons only dismisses the dialog, so no payment is started here.
 */
package com.dorrevio.xwpatient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;

public class PayWayView implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    public PayWayView(Context context) {
        this.context = context;
    }

    public void openSelectDialog() {
        dialog = BottomSelcetDialog.openSelectDialog(context, R.layout.pay_way_select_view);
        // The rows are looked up through the static BottomSelcetDialog.inflate, read right after
        // the dialog is opened, not through the returned dialog.
        View inflate = BottomSelcetDialog.inflate;
        TextView take_photo = (TextView) inflate.findViewById(R.id.choose_alipay);
        TextView local_photo = (TextView) inflate.findViewById(R.id.choose_wechat);
        Button cancel = (Button) inflate.findViewById(R.id.cancel_btn);

        take_photo.setOnClickListener(this);
        local_photo.setOnClickListener(this);
        cancel.setOnClickListener(this);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // dialog is assigned in openSelectDialog, which must run before any click arrives.
        switch (v.getId()) {
            case R.id.choose_alipay:
                dialog.dismiss();
                break;
            case R.id.choose_wechat:
                dialog.dismiss();
                break;
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
        }
    }
}
