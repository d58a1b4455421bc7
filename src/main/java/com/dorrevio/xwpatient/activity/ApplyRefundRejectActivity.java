/*
 * Shows an appointment order whose refund request was turned down, filled from the server by the
 * order code passed in the "orderCode" extra. onCreate stores that code and calls initView, which
 * binds the views, writes the signed-in user's name and phone, and sends the reservation request
 * with the handler as its reply target. Replies come back as messages: what 101 carries an
 * InitiateJson that fills the doctor, fee, time, place, order and refund fields and the image
 * grid, and what 103 carries a JsonBase whose message is shown in a dialog.
 */
package com.dorrevio.xwpatient.activity;

import android.content.DialogInterface;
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
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;

/**
 * 申请退款被拒绝
 */
public class ApplyRefundRejectActivity extends BaseActivity {

    private TextView txt_hint,txt_desc;
    private TextView txt_cancel,txt_confirm;
    private TextView txt_doctor_name,txt_fee01,txt_time,txt_locality,txt_content,txt_initiator;
    private TextView txt_order_num,create_time,txt_refund_time,txt_refund_reason,txt_refund_desc,txt_refund_fee;
    private NoScrollGridView noScrollGridView_add_image,noScrollGridView_retund_image;
    private ImageView imageView_icon, txt_return;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private String delCode;//预约单code
    private String orderCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_audit);
        // Passed unchanged to the reservation request in initView, so it holds null if the extra
        // is absent.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_hint = (TextView)findViewById(R.id.txt_hint);
        txt_desc = (TextView)findViewById(R.id.txt_desc);
        txt_cancel = (TextView)findViewById(R.id.cancel);
        txt_confirm = (TextView)findViewById(R.id.confirm);
        create_time = (TextView)findViewById(R.id.create_time);
        txt_initiator = (TextView)findViewById(R.id.initiator);
        txt_doctor_name = (TextView)findViewById(R.id.doctor_name);
        imageView_icon = (ImageView)findViewById(R.id.icon);
        txt_fee01 =(TextView)findViewById(R.id.fee01);
        txt_time = (TextView)findViewById(R.id.time);
        txt_locality = (TextView)findViewById(R.id.locality);
        txt_content = (TextView)findViewById(R.id.content);
        noScrollGridView_add_image = (NoScrollGridView)findViewById(R.id.add_image);
        txt_order_num = (TextView)findViewById(R.id.order_num);
        txt_refund_time = (TextView)findViewById(R.id.refund_time);
        txt_refund_reason = (TextView)findViewById(R.id.refund_reason);
        txt_refund_fee = (TextView)findViewById(R.id.refund_fee);
        txt_refund_desc = (TextView)findViewById(R.id.refund_desc);
        noScrollGridView_retund_image = (NoScrollGridView)findViewById(R.id.retund_image);
        // Reads Config.userInfo directly, so a user record must already be set before this screen
        // opens.
        txt_initiator.setText(Config.userInfo.getUserName()+"  "+Config.userInfo.getPhoneNumber());

        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        // Must come after every findViewById above, because the handler writes into these fields
        // when the reply arrives.
        appointmentMultipurposeRequest.reservationGetOneRequest(this,orderCode,handler);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back image closes the screen here.
            if (txt_return == v) {
                finish();
            }
        }
    };
    /**
     * Made without a Looper argument during construction, so it is bound to the main thread and
     * its view updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101){//获取预约单
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                // Any status other than 1 leaves the layout as it was, with no message shown.
                if(initiateJson.getStatus() == 1){
                    // Declared final so the item click listener below can read the image list
                    // after this method returns.
                    final InitiateResultJson initiateResultJson = initiateJson.getResult();
                    delCode = initiateResultJson.getOrder().getCode();
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    BitmapUtils.GLideLoadURLImage(ApplyRefundRejectActivity.this,initiateResultJson.getDoctorInfo().getHeadUrl(),
                            R.drawable.default_img,imageView_icon,true);
                    // The fee is shown without its sign, and string concatenation keeps the double
                    // format; e.g. a fee of -50 is shown as "50.0".
                    txt_fee01.setText(""+Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    txt_content.setText(initiateResultJson.getComment().getContent());
                    txt_order_num.setText(initiateResultJson.getOrder().getCode());
                    create_time.setText(initiateResultJson.getOrder().getCreateTime());
                    // These three fields are set to empty text, which clears whatever text the
                    // layout supplies.
                    txt_refund_time.setText("");
                    txt_refund_reason.setText(initiateResultJson.getOrder().getChangeCause());
                    // The refund amount shows the same absolute fee as the order fee above.
                    txt_refund_fee.setText(""+Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_refund_desc.setText("");
                    txt_desc.setText("");
                    // With a null or empty image list the grid gets no adapter and no click
                    // listener.
                    if(initiateResultJson.getComment().getImages()!=null&&initiateResultJson.getComment().getImages().size()>0){
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(ApplyRefundRejectActivity.this,initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(ApplyRefundRejectActivity.this,ShowImageActivity.class);
                                // The tapped position indexes the same list that backs
                                // ShowPictureAdapter, so the matching image entry goes out in the
                                // "image" extra.
                                intent.putExtra("image",initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }else if(msg.what == 103){
                JsonBase jsonBase = (JsonBase) msg.obj;
                // On status 1, pressing the dialog button closes the screen; on any other status
                // the dialog only shows the server message.
                if(jsonBase.getStatus() == 1){
                    Util.hintDialog(ApplyRefundRejectActivity.this, jsonBase.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }else{
                    Util.hintDialog(ApplyRefundRejectActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };

}
