/*
 * Shows popup windows for cancelling a consultation or an appointment, for warning that cancelling
 * deducts a fee, and for picking a refund reason. Each open method inflates a layout and wires its
 * views through an init helper. It then stores a new PopupWindow in the shared popupWindow field,
 * dims the host activity to half alpha, and restores full alpha on dismiss. The reason icons form
 * a single-choice group: a shared click listener marks the tapped icon with choose_3, resets the
 * others to choose_2, and copies the matching label into selectStr. Confirm handlers read
 * selectStr at click time and pass it to a cancel request or post it to the caller's handler.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.ApplyRefundActivity;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.util.Util;

/**
 * 取消预约
 *
 */
public class CancelAppointmentView
{
    /**
     * Holds the reason text currently chosen. Each init method seeds it with a default label
     * before any tap, so confirming without choosing sends that default.
     */
    private String selectStr = "";

    /**
     * Shared by all open methods. Their isShowing guard means a second open call on this instance
     * does nothing while a popup is visible, so windows never stack.
     */
    private PopupWindow popupWindow;

    private Context context;

    /**
     * These fields are reassigned by whichever init method ran last, and the listeners compare the
     * clicked view against them, so they always refer to the most recently built popup.
     */
    private ImageView imageView_reason01, imageView_reason02, imageView_reason03, imageView_reason04;

    private TextView txt_text1, txt_text2, txt_text3, txt_text4;

    private TextView txt_confirm, txt_cancel;

    public static int WAIT_DOCTOR_AFFIRM = 0;

    public static int WAIT_PAY_AFFIRM = 1;

    private ImageView reason_one, reason_two, reason_three, reason_four, reason_five;

    // 退款原因5种
    private TextView text_one, text_two, text_three, text_four, text_five;

    private RelativeLayout relativeLayout_relative01, relativeLayout_relative02, relativeLayout_relative03, relativeLayout_relative04;

    private ConsultMultipurposeRequest consultMultipurposeRequest;

    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;

    /**
     * The context must be an Activity, because every open method casts it to dim the window. The
     * two deduction popups cast it to BaseActivity instead. Both request helpers are created once
     * here and reused for every confirm.
     */
    public CancelAppointmentView(Context context)
    {
        this.context = context;
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
    }

    /**
     * The type value picks the layout: 1 inflates the appointment layout and any other value
     * inflates the consultation layout. On confirm, only type 0 or 1 sends a request; other values
     * just dismiss.
     */
    public void openPopupWindow(View v, final Handler handler, final String code, final int type)
    {
        if (popupWindow == null || popupWindow.isShowing() == false)
        {
            View view;
            if (type == 1)
            {
                view = LayoutInflater.from(context).inflate(R.layout.popup_cancel_appointment, null);
            }
            else
            {
                view = LayoutInflater.from(context).inflate(R.layout.popup_cancel_consult, null);
            }
            // Wiring happens before popupWindow is reassigned. This is harmless, because the
            // listeners read the field only when clicked, and by then it holds the new window.
            initView(view, handler, code, type);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background, together with setOutsideTouchable, lets a touch outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // Undoes the dimming applied below. Every way of closing the popup, including
                    // an outside touch or the cancel label, passes through here.
                    Util.setBackgroundAlpha((Activity) context, 1f);
                }
            });
            // Dims the activity behind the popup to half opacity. Dimming happens after
            // showAtLocation, so it applies only once the window is actually up.
            Util.setBackgroundAlpha((Activity) context, 0.5f);
        }
    }

    /**
     * Binds the four reason icons, their labels and the confirm and cancel labels. Icon taps and
     * cancel share onClickListener, while confirm gets its own listener that captures code,
     * handler and type.
     */
    private void initView(View view, final Handler handler, final String code, final int type)
    {
        imageView_reason01 = (ImageView) view.findViewById(R.id.reason01);
        imageView_reason02 = (ImageView) view.findViewById(R.id.reason02);
        imageView_reason03 = (ImageView) view.findViewById(R.id.reason03);
        imageView_reason04 = (ImageView) view.findViewById(R.id.reason04);
        txt_text1 = (TextView) view.findViewById(R.id.text1);
        txt_text2 = (TextView) view.findViewById(R.id.text2);
        txt_text3 = (TextView) view.findViewById(R.id.text3);
        txt_text4 = (TextView) view.findViewById(R.id.text4);
        txt_confirm = (TextView) view.findViewById(R.id.confirm);
        txt_cancel = (TextView) view.findViewById(R.id.cancel);

        imageView_reason01.setOnClickListener(onClickListener);
        imageView_reason02.setOnClickListener(onClickListener);
        imageView_reason03.setOnClickListener(onClickListener);
        imageView_reason04.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        // The default reason is the second label, so confirming with no tap sends that text.
        selectStr = txt_text2.getText().toString();
        txt_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing first clears the dim before the request starts. Any result then
                // arrives through the handler, not through this popup.
                popupWindow.dismiss();
                // Type 0 cancels a consultation and type 1 cancels an appointment. In both cases
                // code identifies the record and selectStr carries the chosen reason.
                if (type == 0)
                {
                    consultMultipurposeRequest.cancelConsultRequest(context, code, selectStr, handler);
                }
                else if (type == 1)
                {
                    appointmentMultipurposeRequest.cancelReservationRequest(context, code, selectStr, handler);
                }
            }
        });
    }

    /**
     * Asks the user to confirm a cancellation that deducts a fee. The cancel label only dismisses.
     * Confirm opens ApplyRefundActivity with initiateResultJson under the extra key "data" and
     * finishes the given activity.
     */
    public void openDeductHintPopupWindow(View v, final Handler handler, final String orderCode, final int type, final Activity activity,
            final InitiateResultJson initiateResultJson)
    {
        if (popupWindow == null || popupWindow.isShowing() == false)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_cancel_appointment_hint, null);
            TextView txt_cancel = (TextView) view.findViewById(R.id.cancel);
            TextView txt_confirm = (TextView) view.findViewById(R.id.confirm);
            TextView tip_fee = (TextView) view.findViewById(R.id.tip_fee);
            // The type picks the warning text: 1, 2 and 3 mean fewer than three, two and one days
            // remain. For example, type 2 shows the two-day message. Any other value leaves the
            // layout's own text.
            switch (type)
            {
                case 1:
                    tip_fee.setText("距离预约时间不足三天，为保证平台公平性，此时取消订单，我们将扣取部分费用补偿医生，确定取消订单？");
                    break;
                case 2:
                    tip_fee.setText("距离预约时间不足两天，为保证平台公平性，此时取消订单，我们将扣取部分费用补偿医生，确定取消订单？");
                    break;
                case 3:
                    tip_fee.setText("距离预约时间不足一天，为保证平台公平性，此时取消订单，我们将扣取部分费用补偿医生，确定取消订单？");
                    break;
                default:
                    break;
            }
            txt_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupWindow.dismiss();
                }
            });
            txt_confirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, ApplyRefundActivity.class);
                    intent.putExtra("data", initiateResultJson);
                    activity.startActivity(intent);
                    // Finishing here removes this screen from the back stack, so backing out of
                    // the refund screen does not return to it.
                    activity.finish();
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // Unlike openPopupWindow, this casts to BaseActivity, so this popup needs a
                    // BaseActivity host rather than any Activity.
                    Util.setBackgroundAlpha((BaseActivity) context, 1f);
                }
            });
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }

    /**
     * Uses the same window setup as openPopupWindow, but the content is the two-option deduction
     * layout built by initDeductView.
     */
    public void openDeductPopupWindow(View v, final Handler handler, final String orderCode, final Activity activity,
            InitiateResultJson initiateResultJson)
    {
        if (popupWindow == null || popupWindow.isShowing() == false)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_cancel_deduct_appointment, null);
            initDeductView(view, handler, orderCode, activity, initiateResultJson);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    Util.setBackgroundAlpha((BaseActivity) context, 1f);
                }
            });
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }

    /**
     * Reuses the imageView_reason03/04 and txt_text1/2 fields for a two-option group. Icon
     * reason03 pairs with the label R.id.reason1, and reason04 pairs with R.id.reason2.
     */
    private void initDeductView(View view, final Handler handler, final String orderCode, final Activity activity,
            final InitiateResultJson initiateResultJson)
    {
        imageView_reason03 = (ImageView) view.findViewById(R.id.reason03);
        imageView_reason04 = (ImageView) view.findViewById(R.id.reason04);
        txt_text1 = (TextView) view.findViewById(R.id.reason1);
        txt_text2 = (TextView) view.findViewById(R.id.reason2);
        txt_confirm = (TextView) view.findViewById(R.id.confirm);
        txt_cancel = (TextView) view.findViewById(R.id.cancel);

        imageView_reason03.setOnClickListener(onDeductClickListener);
        imageView_reason04.setOnClickListener(onDeductClickListener);
        txt_cancel.setOnClickListener(onDeductClickListener);
        // Unlike initView, the label is trimmed, so surrounding whitespace in the layout text is
        // not sent as part of the reason.
        selectStr = txt_text1.getText().toString().trim();
        txt_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    /**
     * Keeps exactly one of the four icons marked. For example, tapping imageView_reason03 sets it
     * to choose_3, sets the other three to choose_2, and stores txt_text3's text.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (imageView_reason01 == v)
            {
                imageView_reason01.setImageResource(R.mipmap.choose_3);
                imageView_reason02.setImageResource(R.mipmap.choose_2);
                imageView_reason03.setImageResource(R.mipmap.choose_2);
                imageView_reason04.setImageResource(R.mipmap.choose_2);
                selectStr = txt_text1.getText().toString();
            }
            else if (imageView_reason02 == v)
            {
                imageView_reason01.setImageResource(R.mipmap.choose_2);
                imageView_reason02.setImageResource(R.mipmap.choose_3);
                imageView_reason03.setImageResource(R.mipmap.choose_2);
                imageView_reason04.setImageResource(R.mipmap.choose_2);
                selectStr = txt_text2.getText().toString();
            }
            else if (imageView_reason03 == v)
            {
                imageView_reason01.setImageResource(R.mipmap.choose_2);
                imageView_reason02.setImageResource(R.mipmap.choose_2);
                imageView_reason03.setImageResource(R.mipmap.choose_3);
                imageView_reason04.setImageResource(R.mipmap.choose_2);
                selectStr = txt_text3.getText().toString();
            }
            else if (imageView_reason04 == v)
            {
                imageView_reason01.setImageResource(R.mipmap.choose_2);
                imageView_reason02.setImageResource(R.mipmap.choose_2);
                imageView_reason03.setImageResource(R.mipmap.choose_2);
                imageView_reason04.setImageResource(R.mipmap.choose_3);
                selectStr = txt_text4.getText().toString();
            }
            // This is a separate if rather than another else-if. Cancel is still reached after the
            // icon chain fails, because the clicked view matches at most one field.
            if (txt_cancel == v)
            {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Two-option version of onClickListener for the deduction layout. Tapping reason03 stores the
     * trimmed txt_text1 and tapping reason04 stores the trimmed txt_text2. The cancel label only
     * dismisses.
     */
    private View.OnClickListener onDeductClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (imageView_reason03 == v)
            {
                imageView_reason03.setImageResource(R.mipmap.choose_3);
                imageView_reason04.setImageResource(R.mipmap.choose_2);
                selectStr = txt_text1.getText().toString().trim();
            }
            else if (imageView_reason04 == v)
            {
                imageView_reason03.setImageResource(R.mipmap.choose_2);
                imageView_reason04.setImageResource(R.mipmap.choose_3);
                selectStr = txt_text2.getText().toString().trim();
            }
            else if (txt_cancel == v)
            {
                popupWindow.dismiss();
            }
        }
    };

    // 退款原因

    public void openRefundReasonPopupWindow(View v, final Handler handler)
    {
        if (popupWindow == null || popupWindow.isShowing() == false)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_refund_reason, null);
            initRefundReasonView(view, handler);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            // Unlike the other popups, which are centred, this one is anchored at the bottom of
            // the screen.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    Util.setBackgroundAlpha((Activity) context, 1f);
                }
            });
            Util.setBackgroundAlpha((Activity) context, 0.5f);
        }
    }

    /**
     * Wires a five-option reason group; this popup has no cancel label. Confirm dismisses the
     * popup and hands the chosen text back through the handler instead of sending a request.
     */
    private void initRefundReasonView(View view, final Handler handler)
    {
        reason_one = (ImageView) view.findViewById(R.id.reason_one);
        reason_two = (ImageView) view.findViewById(R.id.reason_two);
        reason_three = (ImageView) view.findViewById(R.id.reason_three);
        reason_four = (ImageView) view.findViewById(R.id.reason_four);
        reason_five = (ImageView) view.findViewById(R.id.reason_five);

        txt_confirm = (TextView) view.findViewById(R.id.confirm);

        text_one = (TextView) view.findViewById(R.id.text_one);
        text_two = (TextView) view.findViewById(R.id.text_two);
        text_three = (TextView) view.findViewById(R.id.text_three);
        text_four = (TextView) view.findViewById(R.id.text_four);
        text_five = (TextView) view.findViewById(R.id.text_five);

        txt_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                // Posts a message with what = 301 and the reason String as obj. The handler's
                // owner must check for 301 and cast obj back to String.
                handler.obtainMessage(301, selectStr).sendToTarget();
            }
        });

        // Setting the default after the confirm listener is attached is fine, because the listener
        // reads selectStr only when tapped. The first reason is the default.
        selectStr = text_one.getText().toString();

        reason_one.setOnClickListener(onRefundReasonClickListener);
        reason_two.setOnClickListener(onRefundReasonClickListener);
        reason_three.setOnClickListener(onRefundReasonClickListener);
        reason_four.setOnClickListener(onRefundReasonClickListener);
        reason_five.setOnClickListener(onRefundReasonClickListener);
    }

    /**
     * Exactly one of the five icons stays marked. For example, tapping reason_four sets it to
     * choose_3, sets the other four to choose_2, and stores text_four's text.
     */
    private View.OnClickListener onRefundReasonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (reason_one == v)
            {
                reason_one.setImageResource(R.mipmap.choose_3);
                reason_two.setImageResource(R.mipmap.choose_2);
                reason_three.setImageResource(R.mipmap.choose_2);
                reason_four.setImageResource(R.mipmap.choose_2);
                reason_five.setImageResource(R.mipmap.choose_2);
                selectStr = text_one.getText().toString();
            }
            else if (reason_two == v)
            {
                reason_one.setImageResource(R.mipmap.choose_2);
                reason_two.setImageResource(R.mipmap.choose_3);
                reason_three.setImageResource(R.mipmap.choose_2);
                reason_four.setImageResource(R.mipmap.choose_2);
                reason_five.setImageResource(R.mipmap.choose_2);
                selectStr = text_two.getText().toString();
            }
            else if (reason_three == v)
            {
                reason_one.setImageResource(R.mipmap.choose_2);
                reason_two.setImageResource(R.mipmap.choose_2);
                reason_three.setImageResource(R.mipmap.choose_3);
                reason_four.setImageResource(R.mipmap.choose_2);
                reason_five.setImageResource(R.mipmap.choose_2);
                selectStr = text_three.getText().toString();
            }
            else if (reason_four == v)
            {
                reason_one.setImageResource(R.mipmap.choose_2);
                reason_two.setImageResource(R.mipmap.choose_2);
                reason_three.setImageResource(R.mipmap.choose_2);
                reason_four.setImageResource(R.mipmap.choose_3);
                reason_five.setImageResource(R.mipmap.choose_2);
                selectStr = text_four.getText().toString();
            }
            else if (reason_five == v)
            {
                reason_one.setImageResource(R.mipmap.choose_2);
                reason_two.setImageResource(R.mipmap.choose_2);
                reason_three.setImageResource(R.mipmap.choose_2);
                reason_four.setImageResource(R.mipmap.choose_2);
                reason_five.setImageResource(R.mipmap.choose_3);
                selectStr = text_five.getText().toString();
            }
        }
    };
}
