/*
 * Shows the read-only detail of a reservation order whose refund is under audit, and lets the user
 * go on to book the same doctor again. onCreate reads the "orderCode" extra, then initView binds
 * the views, fills the initiator line from the shared Config.userInfo and asks
 * AppointmentMultipurposeRequest for the order detail, naming handler as the reply target. The
 * reply arrives as message 101, which fills the views and stores the doctor field. The confirm
 * listener reads that field, so confirm only does something after such a reply.
 */
package com.dorrevio.xwpatient.activity;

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
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ApplyRefundAuditActivity extends BaseActivity {
    private NoScrollGridView noScrollGridView_add_image, noScrollGridView_retund_image;
    private TextView txt_hint;
    private TextView txt_cancel;
    private TextView txt_confirm;
    private TextView pay_way;
    private TextView create_time;
    private TextView txt_initiator, txt_doctor_name, txt_fee01, txt_time, txt_locality, txt_content,
            txt_order_num, txt_refund_time, txt_refund_reason, txt_refund_fee, txt_refund_desc, txt_desc;
    private ImageView imageView_icon, txt_return;
    private LinearLayout linearLayout;
    /**
     * Created in initView and used for the single detail request.
     */
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    /**
     * Taken from the "orderCode" intent extra and passed unchanged to the detail request.
     */
    private String orderCode;
    /**
     * Overwritten on each successful 101 reply; whether it is non-null decides if confirm acts.
     */
    private DoctroInfoJson doctor;//保存医生信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_audit);
        // Read before initView because initView sends the request with this code.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();

        txt_return = (ImageView) findViewById(R.id.return_);
        linearLayout = (LinearLayout) findViewById(R.id.show_image);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        txt_desc = (TextView) findViewById(R.id.txt_desc);

        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        pay_way = (TextView) findViewById(R.id.pay_way);
        create_time = (TextView) findViewById(R.id.create_time);
        txt_initiator = (TextView) findViewById(R.id.initiator);

        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_time = (TextView) findViewById(R.id.time);
        txt_locality = (TextView) findViewById(R.id.locality);
        txt_content = (TextView) findViewById(R.id.content);
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);

        txt_order_num = (TextView) findViewById(R.id.order_num);
        txt_refund_time = (TextView) findViewById(R.id.refund_time);
        txt_refund_reason = (TextView) findViewById(R.id.refund_reason);
        txt_refund_fee = (TextView) findViewById(R.id.refund_fee);
        txt_refund_desc = (TextView) findViewById(R.id.refund_desc);
        noScrollGridView_retund_image = (NoScrollGridView) findViewById(R.id.retund_image);
        // Config.userInfo must already be set when this screen opens, since its getters are called
        // here.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        txt_hint.setText(R.string.apply_refund_char14);
        // The description line and the cancel button are hidden and cancel gets no listener, so
        // this screen offers only return and confirm.
        txt_desc.setVisibility(View.GONE);
        txt_cancel.setVisibility(View.GONE);

        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // Sent last, after every view field is bound, because the reply handler writes straight
        // into those views.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    /**
     * Compares the clicked view by identity against the bound return and confirm views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (txt_confirm == v && doctor != null) {
                Intent intent = new Intent(ApplyRefundAuditActivity.this, AppointmentActivity.class);
                Gson gson = new Gson();
                // doctor stays null until a successful 101 reply, and until then confirm does
                // nothing.
                String json = gson.toJson(doctor);
                // Round-trips the doctor through Gson: fields whose JSON names match are copied
                // into a DoctorListResultJson, which is the type put under the "doctor" extra;
                // fields with no match are dropped or keep their defaults.
                DoctorListResultJson doctorListResultJson = gson.fromJson(json, DoctorListResultJson.class);
                intent.putExtra("doctor", doctorListResultJson);
                startActivity(intent);
                // Closes this screen after starting the booking screen, so it does not stay in the
                // back stack.
                finish();
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the thread constructing the activity, the main
     * thread, so handleMessage may change views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 101: reservation detail response
            if (msg.what == 101) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                // Only status 1 fills the screen; any other status leaves the views and doctor as
                // they were.
                if (initiateJson.getStatus() == 1) {
                    InitiateResultJson initiateResultJson = initiateJson.getResult();
                    doctor = initiateResultJson.getDoctorInfo();
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
                    // Shows the absolute fee with no currency sign, e.g. a fee of -30 appears as
                    // "30.0".
                    txt_fee01.setText("" + Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    if (initiateResultJson.getComment() != null) {
                        txt_content.setText(initiateResultJson.getComment().getContent());
                    }
                    txt_order_num.setText(initiateResultJson.getOrder().getCode());
                    // Refund time and refund description are written as empty text, not hidden.
                    txt_refund_time.setText("");
                    create_time.setText(initiateResultJson.getOrder().getCreateTime());
                    txt_refund_reason.setText(initiateResultJson.getOrder().getChangeCause());
                    // Same absolute fee, prefixed with "¥", e.g. -30 gives "¥30.0".
                    txt_refund_fee.setText("¥" + Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_refund_desc.setText("");
                    if (initiateResultJson.getOrder() != null) {
                        // A pay type matching none of the three cases leaves pay_way with its
                        // layout text.
                        switch (initiateResultJson.getOrder().getPayType()) {
                            case "ALIPAY":
                                pay_way.setText("支付宝");
                                break;
                            case "WEIPAY":
                                pay_way.setText("微信");
                                break;
                            case "INTEGRAL":
                                pay_way.setText("积分");
                                break;
                        }
                    }
                    // The grid gets an adapter and click listener only when the comment has at
                    // least one image; otherwise it stays empty.
                    if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(ApplyRefundAuditActivity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(ApplyRefundAuditActivity.this, ShowImageActivity.class);
                                // position indexes the same image list handed to the adapter, so
                                // the tapped cell opens its own image in ShowImageActivity.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    };
}
