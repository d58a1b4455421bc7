/*
 * Shows a consultation order whose refund request is still under review, and lets the user start a
 * new consultation with the same doctor. onCreate reads the order code from the launching intent,
 * and initView binds the views and fixed labels, then sends the order lookup through
 * ConsultMultipurposeRequest. The reply reaches the Handler as a message with what 0; on status 1
 * it fills the doctor, fee, order and comment fields and stores the doctor. The confirm button
 * reads that stored doctor, so it does nothing until a successful reply has been handled.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.DoctroInfoJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能描述：提交退款申请(审核中)
 */

public class CounselRefundAuditActivity extends BaseActivity {

    /**
     * Despite the txt_ prefix this is an ImageView, the back control that onClickListener matches
     * by identity.
     */
    private ImageView txt_return;
    private TextView txt_title, txt_content, txt_text1, txt_initiator;
    private TextView create_time,txt_order_num,txt_locality,txt_confirm,
            txt_cancel, txt_fee01, pay_way, txt_time,txt_text2,txt_text5,txt_refund_time,
            txt_refund_reason,txt_refund_fee,txt_refund_desc,txt_doctor_name, txt_hint,txt_desc;

    /**
     * Order code taken from the "orderCode" intent extra and passed unchanged to the lookup
     * request.
     */
    private String orderCode;

    private ConsultMultipurposeRequest consultMultipurposeRequest;

    private ImageView imageView_icon;

    /**
     * Set only in the status-1 branch of the handler; while it is null, the confirm click is
     * ignored.
     */
    private DoctroInfoJson doctor;
    //个人信息栏
    private RelativeLayout relative01;
    //订单取消的附件图片
    private NoScrollGridView noScrollGridView_retund_image;

    //评价的附加图片
    private NoScrollGridView noScrollGridView_add_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_audit);
        orderCode =getIntent().getStringExtra("orderCode");
        // initView calls findViewById, so it must run after setContentView has inflated the
        // layout.
        initView();
    }

    private void initView(){

        consultMultipurposeRequest = new ConsultMultipurposeRequest();

        txt_return = findViewById(R.id.return_);

        txt_title = findViewById(R.id.title_);
        txt_hint = findViewById(R.id.txt_hint);
        txt_text1 = findViewById(R.id.text1);
        txt_text2 =findViewById(R.id.text2);
        txt_text5 = findViewById(R.id.text5);
        create_time = findViewById(R.id.create_time);
        txt_desc =findViewById(R.id.txt_desc);

        txt_cancel = findViewById(R.id.cancel);
        txt_confirm = findViewById(R.id.confirm);

        pay_way = findViewById(R.id.pay_way);

        txt_initiator = findViewById(R.id.initiator);
        txt_doctor_name = findViewById(R.id.doctor_name);

        imageView_icon = findViewById(R.id.icon);
        txt_fee01 = findViewById(R.id.fee01);
        txt_time = findViewById(R.id.time);

        relative01 = findViewById(R.id.relative01);


        txt_locality = findViewById(R.id.locality);
        txt_content = findViewById(R.id.content);

        noScrollGridView_add_image = findViewById(R.id.add_image);


        txt_order_num = findViewById(R.id.order_num);
        txt_refund_time = findViewById(R.id.refund_time);
        txt_refund_reason = findViewById(R.id.refund_reason);
        txt_refund_fee = findViewById(R.id.refund_fee);
        txt_refund_desc = findViewById(R.id.refund_desc);
        noScrollGridView_retund_image = findViewById(R.id.retund_image);


        // Reads the shared Config.userInfo directly and joins name and phone with two spaces,
        // giving "name  phone".
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        txt_title.setText("订单详情");
        txt_text1.setText("咨询订单");
        txt_text5.setText("咨询费用");
        txt_text2.setText("咨询开始时间：");
        // The personal info row, description and cancel button are hidden; this screen offers only
        // return and confirm, so only those two get listeners.
        relative01.setVisibility(View.GONE);
        txt_hint.setText(R.string.apply_refund_char14);
        txt_desc.setVisibility(View.GONE);
        txt_cancel.setVisibility(View.GONE);

        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

        // Issued last, after every view field is bound and the listeners are set, so the handler
        // can write to any field when the reply arrives.
        consultMultipurposeRequest.counselGetOneRequest(this,orderCode,handler);


    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may update views directly.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            // Only what 0 is handled; a status other than 1 leaves the screen with the labels set
            // in initView.
            if(msg.what == 0){
                InitiateJson json = (InitiateJson)msg.obj;
                if(json.getStatus() == 1)
                {
                    // Declared final so the image-click listener below can read the same image
                    // list later.
                    final InitiateResultJson initiateResultJson = json.getResult();

                    doctor = initiateResultJson.getDoctorInfo();
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());

                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(),
                            imageView_icon,ImageLoaderUtil.getCircleOptions());

                    // Math.abs drops a sign, and "" + double keeps the decimal: a fee of -30.5
                    // shows as "30.5", with no currency mark, unlike the refund fee below.
                    txt_fee01.setText("" + Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_time.setText(initiateResultJson.getCreatedTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    txt_content.setText(initiateResultJson.getComment().getContent());
                    txt_order_num.setText(initiateResultJson.getOrder().getCode());
                    create_time.setText(initiateResultJson.getOrder().getCreateTime());
                    txt_refund_fee.setText("¥" + Math.abs(initiateResultJson.getFee().doubleValue()));

                    // The test is on the order's changeCause, but the text shown is the result's
                    // cancelReason; when changeCause is null, the fixed label is used instead.
                    if(initiateResultJson.getOrder().getChangeCause() != null){
                        txt_refund_reason.setText(initiateResultJson.getCancelReason());
                    }else {
                        txt_refund_reason.setText("申请退款");
                    }
                    txt_refund_time.setText(initiateResultJson.getOrder().getOverTime());

                    if(initiateResultJson.getOrder() != null){
                        // Maps pay type codes to display labels; any other code leaves pay_way
                        // with its layout text.
                        switch (initiateResultJson.getOrder().getPayType()){
                            case "ALIPAY":
                                pay_way.setText("支付宝");
                                break;
                            case "WEIPAY":
                                pay_way.setText("微信");
                                break;
                            case "INTEGRAL":
                                pay_way.setText("积分");
                                break;
                            default:
                                break;
                        }
                    }

                    // An adapter and click listener are attached only for a non-empty list, so the
                    // grid stays empty otherwise.
                    if(initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0){
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(CounselRefundAuditActivity.this,
                                initiateResultJson.getComment().getImages()));

                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(CounselRefundAuditActivity.this,ShowImageActivity.class);
                                // position indexes the same list handed to the adapter, so the
                                // tapped cell's image is sent as the "image" extra.
                                intent.putExtra("image",initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }

                }
            }
        }
    };


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (txt_confirm == v && doctor != null) {
                Intent intent = new Intent(CounselRefundAuditActivity.this,InitiateAdvisoryActivity.class);
                Gson gson = new Gson();
                // Gson round trip copies the doctor into a DoctorListResultJson by matching field
                // names; fields the target lacks are dropped.
                String str = gson.toJson(doctor);
                // Field names are the only link between the two classes; a field absent from
                // DoctorListResultJson is lost.
                DoctorListResultJson d = gson.fromJson(str, DoctorListResultJson.class);
                intent.putExtra("doctor",d);
                startActivity(intent);
                // This screen is closed after launching the consultation, so going back from the
                // new screen does not return here.
                finish();
            }
        }
    };

}
