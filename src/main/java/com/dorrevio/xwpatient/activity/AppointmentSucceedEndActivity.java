/*
 * Shows the details of a finished appointment, loaded by the "orderCode" intent extra, and lets
 * the user apply for a refund, delete the order or leave an evaluation. onCreate reads the code
 * and initView wires the views and fires the detail request with the shared handler. The handler's
 * 101 branch fills the screen and stores initiateResultJson. The click listener and the delete
 * dialog need that object before refund, delete or evaluate can act. Delete results arrive as 103
 * messages and evaluation results as 106 messages; a success on either closes the page.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.StarOverEntity;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.EvaluateView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约完成页面
 */
public class AppointmentSucceedEndActivity extends BaseActivity {
    private EvaluateView evaluateView;
    private String orderCode;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private InitiateResultJson initiateResultJson;
    private String delCode;
    private ImageView txt_return;
    private TextView txt_confirm;//评价按钮
    private TextView txt_cancel;//申请退款按钮
    private TextView txt_text3;//提示
    private TextView txt_text4;//提示
    private TextView txt_text5;//提示
    private TextView txt_text6;//提示
    private TextView txt_del;//删除按钮
    private LinearLayout linearLayout_cancel_info03;
    private LinearLayout linearLayout_cancel_info04;
    private TextView txt_initiator; //发起人
    private ImageView imageView_icon; //医生头像
    private TextView txt_doctor_name;
    private TextView txt_fee01;
    private TextView txt_start_time;
    private TextView txt_locality;
    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;
    private TextView txt_oder_number;

    private TextView txt_order_time; //下单时间
    private TextView txt_pay_mode;//支付方式
    private TextView txt_confirm_time;//医生确认时间
    private TextView txt_pay_time;//支付时间
    private TextView txt_confirm_time2;//结束时间


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A 101 message is read as an InitiateJson. The views are filled only when its status
            // is 1; otherwise nothing is shown and initiateResultJson stays null, so the action
            // buttons keep doing nothing.
            if (msg.what == 101) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    delCode = initiateResultJson.getOrder().getCode();
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    // Math.abs strips any sign, and the double is concatenated as text, so a fee
                    // of -50 shows as "50.0".
                    txt_fee01.setText(Math.abs(initiateResultJson.getFee().doubleValue()) + "");
                    txt_start_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    // With no comment object, txt_desc keeps whatever text the layout gave it.
                    if (initiateResultJson.getComment() != null) {
                        txt_desc.setText(initiateResultJson.getComment().getContent());
                    }

                    txt_oder_number.setText(initiateResultJson.getOrder().getCode());
                    txt_order_time.setText(initiateResultJson.getCreatedTime());
                    txt_confirm_time.setText(initiateResultJson.getDoctorTime());
                    txt_pay_time.setText(initiateResultJson.getOrder().getPayTime());
                    txt_confirm_time2.setText(initiateResultJson.getEndTime());

                    // The picture grid gets an adapter and a click listener only when the comment
                    // has at least one image; otherwise the grid stays empty.
                    if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(AppointmentSucceedEndActivity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(AppointmentSucceedEndActivity.this, ShowImageActivity.class);
                                // The position indexes the same image list handed to
                                // ShowPictureAdapter, so the tapped cell opens its own image.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }

                    // Pay types other than these three cases leave txt_pay_mode with its layout
                    // text.
                    switch (initiateResultJson.getOrder().getPayType()) {
                        case "ALIPAY":
                            txt_pay_mode.setText("支付宝");
                            break;
                        case "WEIPAY":
                            txt_pay_mode.setText("微信");
                            break;
                        case "INTEGRAL":
                            txt_pay_mode.setText("积分");
                            break;
                    }

                }
            } else if (msg.what == 103) {
                // A 103 message carries the delete result. Success toasts and closes the page; any
                // other status shows the server's message in a hint dialog and keeps the page
                // open.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    T.showShort(AppointmentSucceedEndActivity.this, "删除成功");
                    finish();
                } else {
                    Util.hintDialog(AppointmentSucceedEndActivity.this, jsonBase.getMsg(), null);
                }
            } else if (msg.what == 106) {
                // A 106 message is the evaluation result. Only a status of 1 reacts, with a toast
                // and a close; other statuses are ignored.
                StarOverEntity result = (StarOverEntity) msg.obj;
                if (result.getStatus() == 1) {
                    T.showShort(AppointmentSucceedEndActivity.this, "评价成功");
                    finish();
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back is checked before the null guard, so it works even while the detail is still
            // loading or after it failed.
            if (txt_return == v) {
                finish();
            } else if (initiateResultJson == null) {
                // Refund, delete and evaluation need the loaded detail.
                return;
            } else if (txt_cancel == v) { //申请退款
                // The loaded detail object is passed whole to the refund screen. This page then
                // finishes, so going back from the refund screen does not return here.
                Intent intent = new Intent(AppointmentSucceedEndActivity.this, ApplyRefundActivity.class);
                intent.putExtra("data", initiateResultJson);
                startActivity(intent);
                finish();
            } else if (txt_del == v) {
                showDeleteDialog();
            } else if (txt_confirm == v) {
                // The popup is anchored to the evaluate button and gets this handler, whose 106
                // branch closes the page on success.
                evaluateView.openPopupWindow(txt_confirm, initiateResultJson, handler);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_appointment);
        // The order code is passed to the request as is, including null when the extra is absent.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        evaluateView = new EvaluateView(this);
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();

        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_text3 = (TextView) findViewById(R.id.text3);
        txt_text4 = (TextView) findViewById(R.id.text4);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_text6 = (TextView) findViewById(R.id.text6);
        txt_del = (TextView) findViewById(R.id.del);
        linearLayout_cancel_info03 = (LinearLayout) findViewById(R.id.cancel_info03);
        linearLayout_cancel_info04 = (LinearLayout) findViewById(R.id.cancel_info04);

        txt_initiator = (TextView) findViewById(R.id.initiator);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_start_time = (TextView) findViewById(R.id.start_time);
        txt_locality = (TextView) findViewById(R.id.locality);
        txt_desc = (TextView) findViewById(R.id.desc);
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);
        txt_oder_number = (TextView) findViewById(R.id.oder_number);

        txt_order_time = (TextView) findViewById(R.id.order_time);
        txt_confirm_time = (TextView) findViewById(R.id.confirm_time);
        txt_pay_mode = (TextView) findViewById(R.id.pay_mode);
        txt_pay_time = (TextView) findViewById(R.id.pay_time);
        txt_confirm_time2 = (TextView) findViewById(R.id.confirm_time2);

        // This line assumes Config.userInfo is set; unlike AttentionActivity there is no null
        // check here.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());

        // These lines relabel and show or hide sections of the layout for the finished-appointment
        // state: they hide one hint and one info block, and show the delete button and the other
        // info block.
        txt_text4.setVisibility(View.GONE);
        txt_text5.setText("预约费用:");
        txt_text6.setText("预约时间:");
        txt_del.setVisibility(View.VISIBLE);
        txt_cancel.setText(R.string.cancel_appointment_char13);
        txt_confirm.setText(R.string.cancel_appointment_char14);
        txt_text3.setText(R.string.cancel_appointment_char11);
        linearLayout_cancel_info03.setVisibility(View.GONE);
        linearLayout_cancel_info04.setVisibility(View.VISIBLE);

        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        txt_del.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // The detail request is fired last, after every listener is attached, and its result fills
        // the views through the 101 branch.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog could be confirmed before the detail loads, so it returns
                        // without sending a request in that case.
                        if (initiateResultJson == null) {
                            return;
                        }
                        // Deletion uses the order code from the loaded detail, not the orderCode
                        // extra from the intent.
                        orderMultipurposeRequest.orderDelRequest(AppointmentSucceedEndActivity.this, initiateResultJson.getOrder().getCode(), handler);
                    }
                })
                .show();
    }
}
