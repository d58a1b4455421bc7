/*
 * Drives a resend-code TextView. While the countdown runs, the view is unclickable and grey and
 * shows the remaining seconds. When it finishes, the view turns blue, shows its register_char3
 * label and is clickable again.
 */
package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;

/**
 * 倒计时工具类
 */

public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;
    private Context context;
    private String phoneNumber;

    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
     *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
     */
    public CodeCountDownTimer(String phoneNumber, long millisInFuture, long countDownInterval, TextView view, Context context) {
        super(millisInFuture, countDownInterval);
        this.textView = view;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division floors the remaining time. For example, 59999 ms shows "59" followed by
        // the register_char6 suffix, so a 60 s timer never displays 60.
        textView.setText(millisUntilFinished / 1000 + context.getResources().getString(R.string.register_char6));
        textView.setTextColor(context.getResources().getColor(R.color.color_gray03));
    }

    @Override
    public void onFinish() {
        textView.setText(context.getResources().getString(R.string.register_char3));
        textView.setTextColor(context.getResources().getColor(R.color.color_blue02));
        // Clicks are turned back on only after the label and colour are restored.
        textView.setClickable(true);
    }
}
