/*
 * Shows the details of a booked appointment named by the "orderCode" intent extra, and offers a
 * refund or a way back to the schedule. onCreate reads the extras, then initView binds the views,
 * sets fixed labels and starts the detail request with the shared handler. The handler fills the
 * views when message 101 arrives and stores the result in initiateResultJson, which the click
 * listener and showRefundDialog read later. Until that result arrives the refund button does
 * nothing. Message 100 with status 1 moves on to the cancellation success page.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.util.ActivityManager;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约成功 页面
 */
public class AppointmentSucceedActivity extends BaseActivity {

    /**
     * Read from the intent; it keys the detail request and is forwarded to
     * CancelAppointmentSucceedActivity after a successful message 100.
     */
    private String orderCode;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;

    private ImageView txt_return;
    private TextView txt_confirm;
    private TextView txt_cancel;
    private TextView txt_fee02;
    private TextView txt_initiator;
    private ImageView imageView_icon;
    private TextView txt_doctor_name;
    private TextView txt_fee01;
    private TextView txt_start_time;
    private TextView txt_locality;
    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;
    private TextView txt_oder_number;
    private TextView txt_order_time;
    private TextView txt_confirm_time;
    private TextView txt_pay_mode;
    private TextView txt_pay_time;
    private TextView txt_confirm_time2;
    private TextView txt_text4;
    private TextView txt_text5;
    private TextView txt_text6;


    /**
     * Stays null until a message 101 with status 1 arrives, so every reader must cope with null
     * before the first response.
     */
    private InitiateResultJson initiateResultJson;
    private CancelAppointmentView cancelAppointmentView;
    /**
     * Defaults to 0 when the extra is absent; only the value 1 changes what the confirm button
     * does.
     */
    private int type_jump = 0;//=1 关闭当前页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_appointment);
        orderCode = getIntent().getStringExtra("orderCode");
        type_jump = getIntent().getIntExtra("type_jump", 0);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        // Created once here and reused for every refund popup, so repeated taps share one
        // instance.
        cancelAppointmentView=new CancelAppointmentView(this);
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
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
        txt_text4 = (TextView) findViewById(R.id.text4);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_text6 = (TextView) findViewById(R.id.text6);
        txt_confirm.setText("查看日程");
        txt_cancel.setText("申请退款");
        txt_text5.setText("预约费用:");
        txt_text6.setText("预约时间:");
        // Config.userInfo must already be set when this page opens, or this line throws; name and
        // phone are joined by two spaces.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // Sent last so every view and listener is bound before the reply can reach the handler.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    /**
     * 距离开始的剩余时间
     */
    private Long startTime;

    /**
     * 显示申请退款
     */

    private void showRefundDialog(int type) {
        // The popup needs the order code, so without an order no dialog opens and the tap is
        // ignored.
        if (initiateResultJson.getOrder() == null) {
            return;
        }
        // The popup is anchored to the refund button and gets the same handler, so its results
        // come back through handleMessage.
        cancelAppointmentView.openDeductHintPopupWindow(txt_cancel, handler, initiateResultJson.getOrder().getCode(), type, this, initiateResultJson);
    }

    /**
     * 通信handler
     */
    private Handler handler = new Handler() {
        @Override
        @RequiresApi(api = 24)
        public void handleMessage(Message msg) {
            // Message 101 carries an InitiateJson with the appointment detail; message 100 carries
            // a JsonBase result.
            if (msg.what == 101) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                // Any status other than 1 leaves the layout defaults in place and does not update
                // initiateResultJson.
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    // Math.abs shows the size of the fee regardless of its sign, e.g. a fee of -50
                    // is shown as ¥50.
                    txt_fee02.setText("\u00A5" + Math.abs(initiateResultJson.getFee()));
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    txt_fee01.setText("\u00A5" + Math.abs(initiateResultJson.getFee()));
                    txt_start_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    // Comment is optional; without it the description keeps its layout text.
                    if (initiateResultJson.getComment() != null) {
                        txt_desc.setText(initiateResultJson.getComment().getContent());
                    }
                    if (initiateResultJson.getOrder() != null) {
                        txt_oder_number.setText(initiateResultJson.getOrder().getCode());
                    }
                    txt_order_time.setText(initiateResultJson.getCreatedTime());
                    txt_confirm_time.setText(initiateResultJson.getStartTime());
                    if (initiateResultJson.getOrder() != null) {
                        txt_pay_time.setText(initiateResultJson.getOrder().getPayTime());
                        // Only the three listed codes set a label; any other pay type leaves the
                        // pay mode text unchanged.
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
                    txt_confirm_time2.setText(initiateResultJson.getEndTime());
                    startTime = TimeUtil.date2TimeStamp(initiateResultJson.getStartTime()) - TimeUtil.timeStamp();
                    String now = TimeUtil.Time2Date(System.currentTimeMillis());
                    // Builds the remaining-time text from TimeUtil.timestamp2Date, given the start
                    // time and the current time formatted by TimeUtil.Time2Date.
                    txt_text4.setText("距离开始还有" + TimeUtil.timestamp2Date(initiateResultJson.getStartTime(), now));
                    // The adapter and click listener are set only when at least one image exists,
                    // so an empty list leaves the grid without an adapter.
                    if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(AppointmentSucceedActivity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(AppointmentSucceedActivity.this, ShowImageActivity.class);
                                // position indexes the same list the adapter was built from, so
                                // the tapped cell opens its own image.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }

            } else if (msg.what == 100) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                // On success this page is replaced by the cancellation success page; otherwise the
                // server's msg is passed to T.showShort and the page stays open.
                if (jsonBase.getStatus() == 1) {
                    Intent intent = new Intent(AppointmentSucceedActivity.this,
                            CancelAppointmentSucceedActivity.class);
                    intent.putExtra("orderCode", orderCode);
                    startActivity(intent);
                    finish();
                } else {
                    T.showShort(AppointmentSucceedActivity.this, jsonBase.getMsg());
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (txt_cancel == v) {//申请退款
                // Refund taps before the detail has loaded are ignored, since both the popup and
                // the refund page need the result.
                if (initiateResultJson == null) {
                    return;
                }
                String now = TimeUtil.Time2Date(System.currentTimeMillis());
                // The day count for the start time against now picks the popup type: 0 gives type
                // 3, 1 gives type 2, 2 gives type 1. For example, a day count of 1 opens the popup
                // with type 2.
                long day = TimeUtil.timestamp2Day(initiateResultJson.getStartTime(), now);
                if (day == 0) {
                    showRefundDialog(3);
                } else if (day == 1) {
                    showRefundDialog(2);
                } else if (day == 2) {
                    showRefundDialog(1);
                } else {//直接进入退款页面
                    // The whole result is passed as "data", and this page closes so the back
                    // button does not return to it.
                    Intent intent = new Intent(AppointmentSucceedActivity.this, ApplyRefundActivity.class);
                    intent.putExtra("data", initiateResultJson);
                    startActivity(intent);
                    finish();
                }
            } else if (txt_confirm == v) {
                // With type_jump 1 the page just closes and shows whatever lies beneath. Otherwise
                // MainAppActivity is opened with select_page 1.
                if (type_jump == 1) {
                    finish();
                } else {
                    Intent intent = new Intent(AppointmentSucceedActivity.this, MainAppActivity.class);
                    intent.putExtra("select_page", 1);
                    startActivity(intent);
                    finish();
                    // Runs after startActivity and finish, so the newly started MainAppActivity
                    // has been launched before ActivityManager.removeAllActivity is called.
                    ActivityManager.removeAllActivity();
                }
            }
        }
    };
}
