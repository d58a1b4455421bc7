/*
 * Shows one appointment that is waiting for the doctor to confirm it. The order code from the
 * launching intent is used to request the appointment, and the reply fills in the doctor, fee,
 * description, images, order number and submit time. The same handler also handles a cancel
 * result. A successful cancel opens the cancel screen and closes this one. The cancel button does
 * nothing until the appointment reply has arrived, because the popup needs the order code taken
 * from it.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 等待医生确认
 */

public class WaitDoctorAffirmActivity extends BaseActivity {

    // 返回
    private ImageView txt_return;
    // 取消预约
    private TextView txt_cancel;
    // 患者姓名、联系方式
    private TextView txt_initiator;
    // 医生头像
    private ImageView imageView_icon;
    // 医生姓名
    private TextView txt_doctor_name;
    // 预约费用
    private TextView txt_fee01;
    // 预约说明
    private TextView txt_desc;
    // 图片
    private NoScrollGridView noScrollGridView_add_image;
    // 订单编号 + 提交时间
    private TextView txt_order_num, txt_submit_time;
    // 预约费用
    private TextView txt_fee02;
    // 待支付/待确认
    private TextView confirm;
    // 取消预约
    private CancelAppointmentView cancelAppointmentView;
    // 一条预约信息
    private InitiateJson initiateJson;
    /**
     * Result part of the appointment reply. It is null until message 101 arrives, and until then
     * it blocks the cancel button.
     */
    private InitiateResultJson initiateResultJson;
    // 请求预约信息
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    // 跳转过来时获取的订单Code
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_doctor_affirm);

        initView();

    }

    private void initView() {

        // Order code passed by the caller under "code". It is sent with the detail request and
        // later forwarded to the cancel screen.
        code = getIntent().getStringExtra("code");

        cancelAppointmentView = new CancelAppointmentView(this);
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        /**
         * 顶部
         */
        txt_return = (ImageView) findViewById(R.id.return_);

        /**
         * 申请人信息
         */
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_initiator = (TextView) findViewById(R.id.initiator);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        // 医生
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);

        /**
         * 预约信息
         */
        txt_fee01 = (TextView) findViewById(R.id.fee01); // 金额
        txt_desc = (TextView) findViewById(R.id.desc); // 说明
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);

        /**
         * 底部
         */
        txt_order_num = (TextView) findViewById(R.id.order_num);
        txt_submit_time = (TextView) findViewById(R.id.submit_time);
        txt_fee02 = (TextView) findViewById(R.id.fee02);
        confirm = (TextView) findViewById(R.id.confirm);
        // The status label gets its text but is hidden, and this class never makes it visible
        // again.
        confirm.setText("等待确认");
        confirm.setVisibility(View.GONE);
        // 申请人信息
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());

        txt_cancel.setOnClickListener(onClickListener);
        txt_return.setOnClickListener(onClickListener);

        // The request is given this activity, the code and handler. Handler fills the views on
        // message 101, so all view fields are looked up above first.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, code, handler);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (txt_return == v) {
                finish();
            } else if (txt_cancel == v) { // 右上角文本抉择点击事件
                // Ignores the click until the detail reply arrives, since the popup needs the
                // order code taken from it.
                if (initiateResultJson == null) {
                    return;
                }
                // Handler is passed to the popup. Its message 100 branch checks a JsonBase status
                // and opens the cancel screen, and the final argument 1 matches the type 1 sent
                // there.
                cancelAppointmentView.openPopupWindow(txt_cancel, handler, initiateResultJson.getOrder().getCode(), 1);
            }
        }
    };

    /**
     * Handles two message codes: 100 carries a JsonBase cancel result and 101 carries an
     * InitiateJson with the appointment details. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100) {
                JsonBase jsonBase = (JsonBase) msg.obj;

                // Only status 1 moves on. The cancel screen gets state WAIT_PAY_AFFIRM, the code
                // from the launching intent and type 1, and this activity finishes, which removes
                // it from the back stack.
                if (jsonBase.getStatus() == 1) {
                    Intent intent = new Intent(WaitDoctorAffirmActivity.this, CancelAppointmentActivity.class);
                    intent.putExtra("cancelState", CancelAppointmentView.WAIT_PAY_AFFIRM);
                    intent.putExtra("orderCode", code);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();
                }
            } else if (msg.what == 101) {
                initiateJson = (InitiateJson) msg.obj;
                // The reply is used without a status check. Doctor info is read directly, while
                // the comment and its images are each null-checked below.
                initiateResultJson = initiateJson.getResult();
                /**
                 * 顶部信息
                 */
                ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions()); // 头像
                txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName()); // 医生姓名

                // The fee is joined after a yen sign and a space, so a fee of 50 shows "￥ 50". The
                // bottom fee line uses the same format.
                txt_fee01.setText("￥ " + initiateResultJson.getFee() + "");


                // 预约说明+图片
                if (initiateResultJson.getComment() != null) {

                    txt_desc.setText(initiateResultJson.getComment().getContent());

                    // The grid gets an adapter only when there is at least one image. With none it
                    // has no adapter and no click handler.
                    if (initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {

                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(WaitDoctorAffirmActivity.this, initiateResultJson.getComment().getImages()));

                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent intent = new Intent(WaitDoctorAffirmActivity.this, ShowImageActivity.class);
                                // The tapped position indexes the same image list the adapter was
                                // built from, so each cell opens its own image in
                                // ShowImageActivity.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }

                /**
                 * 底部信息
                 */
                txt_order_num.setText(initiateResultJson.getCode());
                txt_submit_time.setText(initiateResultJson.getCreatedTime());
                txt_fee02.setText("￥ " + initiateResultJson.getFee() + "");
            }

        }
    };
}
