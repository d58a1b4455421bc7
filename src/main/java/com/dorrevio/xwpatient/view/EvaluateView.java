/*
 * Drives a bottom popup where the patient rates an order with stars and a comment, then posts the
 * rating. Either openPopupWindow overload stores its data source and clears the other, inflates a
 * fresh pop_view_evaluate and rebinds the widget fields through initView. It then shows the popup
 * with the Activity dimmed to half alpha, and dismissal restores full alpha. Confirm sends
 * orderCode, doctorCode, patientCode, score and message through ReplyCommentMultipurposeRequest,
 * which reports to the caller's Handler. openPopConfirmWindow reuses the same popupWindow field,
 * so each instance has at most one of these popups open at a time.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.OrderJson;
import com.dorrevio.xwpatient.request.ReplyCommentMultipurposeRequest;
import com.dorrevio.xwpatient.util.Util;
import com.loopj.android.http.RequestParams;

public class EvaluateView {

    private Context context;
    private RatingBarView ratingBar;
    private TextView txt_confirm, txt_cancel;
    private TextView one_txt, two_txt, three_txt, four_txt;
    private EditText evaluate;
    private PopupWindow popupWindow;
    private InitiateResultJson result_data;
    /**
     * Receives the submit request's reply; it is replaced on every open call.
     */
    private Handler handler;
    private OrderJson orderJson;

    public EvaluateView(Context context) {
        this.context = context;
    }

    public void openPopupWindow(View view, InitiateResultJson resultJson, Handler handler) {
        // The guard makes a call while the popup is showing do nothing, so the data and handler
        // from the first open stay in use.
        if (null == popupWindow || !popupWindow.isShowing()) {
            this.result_data = resultJson;
            this.orderJson = null;
            this.handler = handler;
            // A new layout is inflated on each open, so the stars, chosen phrase and comment text
            // never carry over from a previous popup.
            View inflate = LayoutInflater.from(context).inflate(R.layout.pop_view_evaluate, null);
            initView(inflate);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //点外部可以关闭
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((Activity) context, 1f);
                }
            });
            // Dimming happens after the popup is shown, and the dismiss listener above undoes it.
            // Both casts need context to be an Activity.
            Util.setBackgroundAlpha((Activity) context, 0.5f);
        }
    }

    /**
     * Same as the InitiateResultJson overload, except the order, doctor and patient codes will
     * come from an OrderJson.
     */
    public void openPopupWindow(View view, OrderJson orderJson, Handler handler) {
        if (null == popupWindow || !popupWindow.isShowing()) {
            this.orderJson = orderJson;
            this.result_data = null;
            this.handler = handler;
            View inflate = LayoutInflater.from(context).inflate(R.layout.pop_view_evaluate, null);
            initView(inflate);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //点外部可以关闭
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((Activity) context, 1f);
                }
            });
            Util.setBackgroundAlpha((Activity) context, 0.5f);
        }
    }

    /**
     * Binds the freshly inflated widgets to the fields that onClickListener and the submit methods
     * read. The rating starts at 3 stars and moves in whole stars. The change listener does
     * nothing because the score is read only when confirm is tapped.
     */
    private void initView(View view) {
        ratingBar = (RatingBarView) view.findViewById(R.id.rb);
        txt_cancel = (TextView) view.findViewById(R.id.cancel);
        txt_confirm = (TextView) view.findViewById(R.id.confirm);

        one_txt = (TextView) view.findViewById(R.id.one_txt);
        two_txt = (TextView) view.findViewById(R.id.two_txt);
        three_txt = (TextView) view.findViewById(R.id.three_txt);
        four_txt = (TextView) view.findViewById(R.id.four_txt);
        evaluate = (EditText) view.findViewById(R.id.evaluate);

        ratingBar.setClickable(true);//设置可被点击的
        ratingBar.setStar(3.0f);//设置评星的个数
        ratingBar.setStepSize(RatingBarView.StepSize.Full);//每次评分的进度，这里设置为每次增加一个星星
        ratingBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });

        txt_confirm.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        one_txt.setOnClickListener(onClickListener);
        two_txt.setOnClickListener(onClickListener);
        three_txt.setOnClickListener(onClickListener);
        four_txt.setOnClickListener(onClickListener);
    }

    /**
     * Tapping one of the four preset phrases gives it the button_9 background and resets the other
     * three to button_8. It also replaces the whole comment text with that phrase, which the user
     * can still edit before confirming.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.one_txt:
                    one_txt.setBackgroundResource(R.mipmap.button_9);
                    two_txt.setBackgroundResource(R.mipmap.button_8);
                    three_txt.setBackgroundResource(R.mipmap.button_8);
                    four_txt.setBackgroundResource(R.mipmap.button_8);
                    evaluate.setText(one_txt.getText().toString());
                    break;
                case R.id.two_txt:
                    two_txt.setBackgroundResource(R.mipmap.button_9);
                    one_txt.setBackgroundResource(R.mipmap.button_8);
                    three_txt.setBackgroundResource(R.mipmap.button_8);
                    four_txt.setBackgroundResource(R.mipmap.button_8);
                    evaluate.setText(two_txt.getText().toString());
                    break;
                case R.id.three_txt:
                    three_txt.setBackgroundResource(R.mipmap.button_9);
                    two_txt.setBackgroundResource(R.mipmap.button_8);
                    one_txt.setBackgroundResource(R.mipmap.button_8);
                    four_txt.setBackgroundResource(R.mipmap.button_8);
                    evaluate.setText(three_txt.getText().toString());
                    break;
                case R.id.four_txt:
                    four_txt.setBackgroundResource(R.mipmap.button_9);
                    one_txt.setBackgroundResource(R.mipmap.button_8);
                    two_txt.setBackgroundResource(R.mipmap.button_8);
                    three_txt.setBackgroundResource(R.mipmap.button_8);
                    evaluate.setText(four_txt.getText().toString());
                    break;
                // Dismissing first restores the background before the request goes out. A
                // submission is sent for whichever of result_data and orderJson is non-null; opening
                // either popup clears the other field.
                case R.id.confirm:
                    popupWindow.dismiss();
                    if (result_data != null) {
                        addEvalute();
                    }
                    if (orderJson != null) {
                        addEvalute1();
                    }
                    break;
                case R.id.cancel:
                    // Cancel only closes the popup; nothing is sent.
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Builds the request from result_data: the order code comes from its nested order, and the
     * doctor and patient codes from the result itself. The comment is trimmed, so "  Very kind  "
     * is sent as "Very kind", and an empty box sends an empty message.
     */
    private void addEvalute() {
        String content = evaluate.getText().toString().trim();
        String code = result_data.getOrder().getCode();
        String doctor_code = result_data.getDoctorCode();
        String user_code = result_data.getUserCode();
        // The score is whatever star value the rating bar reports at the moment confirm is tapped.
        float start = ratingBar.getStarStep();
        RequestParams params = new RequestParams();
        params.put("orderCode", code);
        params.put("doctorCode", doctor_code);
        params.put("patientCode", user_code);
        params.put("score", start);
        params.put("message", content);
        // A new request object is created for each submission and hands its reply to the handler
        // saved by the last open call.
        new ReplyCommentMultipurposeRequest().addEvaluate(context, params, handler);
    }

    /**
     * Same request as addEvalute, built from orderJson; the doctor code is read from its nested
     * doctor info, so that object must be present.
     */
    private void addEvalute1() {
        String content = evaluate.getText().toString().trim();
        String code = orderJson.getCode();
        String doctor_code = orderJson.getDoctorInfo().getCode();
        String user_code = orderJson.getUserCode();
        float start = ratingBar.getStarStep();
        RequestParams params = new RequestParams();
        params.put("orderCode", code);
        params.put("doctorCode", doctor_code);
        params.put("patientCode", user_code);
        params.put("score", start);
        params.put("message", content);
        new ReplyCommentMultipurposeRequest().addEvaluate(context, params, handler);
    }


    /**
     * Shows a plain confirmation popup whose only button closes it. It shares popupWindow with the
     * rating popup, so it opens only when that popup is not showing, as after confirm has
     * dismissed it. Unlike the rating popup, it is not set to close on outside touches.
     */
    public void openPopConfirmWindow(View v) {
        if (null == popupWindow || !popupWindow.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.popup_evaluate_confirm, null);
            // A local view, separate from the txt_confirm field used by the rating popup.
            TextView txt_confirm = (TextView) inflate.findViewById(R.id.confirm);
            txt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //点外部可以关闭
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((Activity) context, 1f);
                }
            });
            // Dims the Activity the same way as the rating popup; dismissing restores it.
            Util.setBackgroundAlpha((Activity) context, 0.5f);
        }
    }
}
