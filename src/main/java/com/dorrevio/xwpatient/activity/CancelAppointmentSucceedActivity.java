/*
 * Loads one reservation, identified by the "orderCode" intent extra, and fills a read-only detail
 * screen with it once the reply arrives. initView binds the views, sets the labels and panel
 * visibility that do not depend on the reply, registers one shared click listener, and only then
 * sends the request with the handler. The handler stores the reply in initiateResultJson and
 * doctor, and the click listener reads both later. The return button finishes the activity. The
 * cancel button passes the whole result to ApplyRefundActivity. The confirm button converts the
 * doctor info and opens AppointmentActivity. showDeleteDialog asks for confirmation and then sends
 * delCode through the same handler.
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
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.DoctroInfoJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约详情
 */
public class CancelAppointmentSucceedActivity extends BaseActivity {
    private LinearLayout linearLayout_cancel_info, linearLayout_cancel_info02, linearLayout_cancel_info03;
    private ImageView txt_return, imageView_icon;
    private TextView txt_confirm, txt_cancel, txt_text3, txt_text4, txt_text5, txt_text6, txt_fee02
            , txt_initiator, txt_doctor_name, txt_fee01, txt_start_time, txt_locality, txt_desc,
            txt_oder_number, txt_order_time, txt_confirm_time, txt_pay_mode, txt_pay_time,
            txt_confirm_time2;
    private NoScrollGridView noScrollGridView_add_image;
    /**
     * Null until a reply with status 1 arrives, and it keeps the last such reply. The click
     * listener checks it before starting either follow-up screen.
     */
    private InitiateResultJson initiateResultJson;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    /**
     * orderCode is null when the launching intent has no "orderCode" extra. delCode is set only
     * from a reply that includes an order, so it stays null otherwise, and showDeleteDialog sends
     * it as it is.
     */
    private String orderCode, delCode;
    /**
     * Set from the same reply as initiateResultJson, and later converted by the confirm button
     * into the type AppointmentActivity receives.
     */
    private DoctroInfoJson doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_appointment);
        // getStringExtra returns null for a missing extra, and that value reaches the request
        // unchanged.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();

        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_text3 = (TextView) findViewById(R.id.text3);
        txt_text4 = (TextView) findViewById(R.id.text4);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_text6 = (TextView) findViewById(R.id.text6);
        linearLayout_cancel_info = (LinearLayout) findViewById(R.id.cancel_info);
        linearLayout_cancel_info02 = (LinearLayout) findViewById(R.id.cancel_info02);
        linearLayout_cancel_info03 = (LinearLayout) findViewById(R.id.cancel_info03);
        txt_fee02 = (TextView) findViewById(R.id.fee02);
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

        // The initiator line shows the signed-in user from Config.userInfo, not data from the
        // reply, so Config.userInfo must be set before this screen opens.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo
                .getPhoneNumber());
        // Only the first cancel-info panel is shown. These label and visibility settings do not
        // change when the reply arrives.
        linearLayout_cancel_info.setVisibility(View.VISIBLE);
        linearLayout_cancel_info02.setVisibility(View.GONE);
        linearLayout_cancel_info03.setVisibility(View.GONE);
        txt_text3.setText(R.string.cancel_appointment_char1);
        txt_text5.setText("预约费用:");
        txt_text6.setText("预约时间:");
        txt_text4.setTextColor(getResources().getColor(R.color.color_gray03));
        txt_confirm.setText(R.string.cancel_appointment_char3);

        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // The request goes out after every view and listener is bound, so the handler can fill the
        // views as soon as the reply comes back.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    /**
     * Built without a Looper, it delivers messages on the thread that creates the activity, which
     * is the main thread, so it can touch views directly. Replies are told apart only by msg.what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                // Any status other than 1 leaves the fields and views unchanged, so the cancel and
                // confirm buttons stay inert.
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    doctor = initiateResultJson.getDoctorInfo();
                    txt_text4.setText(initiateResultJson.getCancelReason());
                    // The absolute value is shown through Java's double-to-string conversion: a
                    // fee of -30 shows as "30.0". The same text goes into fee01 below.
                    txt_fee02.setText(Math.abs(initiateResultJson.getFee().doubleValue()) + "");
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo()
                            .getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
                    // Pay time, pay mode and delCode are filled only when the reply carries an
                    // order.
                    if (initiateResultJson.getOrder() != null) {
                        delCode = initiateResultJson.getOrder().getCode();
                        txt_pay_time.setText(initiateResultJson.getOrder().getPayTime());
                        // A pay type other than the three listed leaves the pay-mode text as the
                        // layout set it.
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
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    txt_fee01.setText(Math.abs(initiateResultJson.getFee().doubleValue()) + "");
                    txt_start_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    // getComment() may be null, and both here and the image check below skip it then.
                    if (initiateResultJson.getComment() != null) {
                        txt_desc.setText(initiateResultJson.getComment().getContent());
                    }
                    txt_oder_number.setText(initiateResultJson.getCode());
                    txt_order_time.setText(initiateResultJson.getCreatedTime());
                    txt_confirm_time.setText(initiateResultJson.getDoctorTime());
                    txt_confirm_time2.setText(initiateResultJson.getEndTime());
                    // The grid gets an adapter and a click listener only when there is at least
                    // one image. Otherwise it keeps whatever the layout gave it.
                    if (initiateResultJson.getComment() != null && initiateResultJson.getComment()
                            .getImages() != null && initiateResultJson.getComment().getImages()
                            .size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter
                                (CancelAppointmentSucceedActivity.this, initiateResultJson
                                        .getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView
                                .OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int
                                    position, long id) {
                                Intent intent = new Intent(CancelAppointmentSucceedActivity.this,
                                        ShowImageActivity.class);
                                // position indexes the same image list the adapter was built from,
                                // so it matches the tapped cell.
                                intent.putExtra("image", initiateResultJson.getComment().getImages
                                        ().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }
            } else if (msg.what == 103) {
                // Status 1 shows the message and closes this screen when the dialog button is
                // pressed. Any other status shows the message and keeps the screen open.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    Util.hintDialog(CancelAppointmentSucceedActivity.this, jsonBase.getMsg(), new
                            DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    Util.hintDialog(CancelAppointmentSucceedActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };

    /**
     * One listener serves all three buttons. It tells them apart by identity against the bound
     * views, and it checks return first so the screen can always be closed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (initiateResultJson == null) {
                // Until a status-1 reply has arrived there is nothing to hand on.
                return;
            } else if (txt_cancel == v) {
                Intent intent = new Intent(CancelAppointmentSucceedActivity.this,
                        ApplyRefundActivity.class);
                intent.putExtra("data", initiateResultJson);
                startActivity(intent);
            } else if (txt_confirm == v) {
                Intent intent = new Intent(CancelAppointmentSucceedActivity.this,
                        AppointmentActivity.class);
                // The Gson round trip copies matching field names from the doctor info into the
                // list type AppointmentActivity expects, and drops the rest.
                Gson gson = new Gson();
                String str = gson.toJson(doctor);
                DoctorListResultJson doctorInfo = gson.fromJson(str, DoctorListResultJson.class);
                intent.putExtra("doctor", doctorInfo);
                startActivity(intent);
                // Finishing after starting AppointmentActivity takes this screen off the back
                // stack, so going back skips it.
                finish();
            }
        }
    };


    /**
     * The negative button only closes the dialog. The positive button sends delCode, null if no
     * order was received, with the same handler, so the reply goes through the msg.what dispatch
     * above.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderMultipurposeRequest.orderDelRequest(CancelAppointmentSucceedActivity
                                .this, delCode, handler);
                    }
                }).show();
    }
}
