/*
 * Shows one consultation order with its refund section, loaded from the server by the order code
 * passed in the intent. onCreate sets the layout and reads that code, then initView binds every
 * view, fills the initiator line from the signed-in user in Config, and sends counselGetOneRequest
 * with the handler as its callback. The reply comes back as a Message to the handler. The handler
 * fills the doctor, fee, time, place, note and refund fields and, when the note has pictures,
 * wires a grid that opens each one full screen. A message with what 103 instead shows the server's
 * text in a dialog and closes the screen when the status is 1.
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
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CounselRefundRejectActivity extends BaseActivity {

    private ImageView txt_return;
    private TextView txt_hint;
    private TextView txt_desc;
    private TextView txt_cancel;
    private TextView create_time;
    private TextView txt_confirm;
    private TextView txt_initiator;
    private TextView txt_doctor_name;
    private ImageView imageView_icon;
    private TextView txt_fee01;
    private TextView txt_time;
    private TextView txt_locality;
    private TextView txt_content;
    private NoScrollGridView noScrollGridView_add_image;
    private TextView txt_order_num;
    private TextView txt_refund_time;
    private TextView txt_refund_reason;
    private TextView txt_refund_fee;
    private TextView txt_refund_desc;
    private NoScrollGridView noScrollGridView_retund_image;

    private ConsultMultipurposeRequest consultMultipurposeRequest;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    /**
     * Order code from the intent extra "orderCode". It is the only key sent with the detail
     * request, so it must be set before initView runs.
     */
    private String orderCode;
    /**
     * Set to the loaded order's code once the detail reply arrives, and null until then.
     */
    private String delCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up in initView; a missing id yields null, and the
        // later setText or listener call on it throws.
        setContentView(R.layout.activity_apply_refund_audit);
        // Read before initView because initView ends by sending this code in the detail request.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        create_time = (TextView) findViewById(R.id.create_time);
        txt_confirm = (TextView) findViewById(R.id.confirm);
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
        // Config.userInfo must already hold the signed-in user at this point. Name and phone
        // number are joined with two spaces.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        // Sent last, after every view is bound, because the handler writes into those views when
        // the reply arrives.
        consultMultipurposeRequest.counselGetOneRequest(this, orderCode, handler);
    }

    /**
     * Matches the clicked view by identity, and a tap on the return image closes the screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            }
        }
    };

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity,
     * normally the main thread, and its view updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the parsed InitiateJson from the detail request. Only status 1 is
            // treated as success; any other status leaves every field as the layout defines it.
            if (msg.what == 0) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                if (initiateJson.getStatus() == 1) {
                    // Declared final so the grid's click listener below can capture it and look up
                    // the tapped image later.
                    final InitiateResultJson initiateResultJson = initiateJson.getResult();
                    delCode = initiateResultJson.getOrder().getCode();
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
                    // The fee is shown as its absolute value, so a fee of -50 is displayed as 50;
                    // the refund fee below shows the same figure.
                    txt_fee01.setText(Math.abs(initiateResultJson.getFee()) + "");
                    txt_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    txt_content.setText(initiateResultJson.getComment().getContent());
                    txt_order_num.setText(initiateResultJson.getOrder().getCode());
                    create_time.setText(initiateResultJson.getOrder().getCreateTime());
                    // Refund time, refund description and the top description are cleared to empty
                    // text and are not filled from the reply.
                    txt_refund_time.setText("");
                    txt_refund_reason.setText(initiateResultJson.getCancelReason());
                    txt_refund_fee.setText(Math.abs(initiateResultJson.getFee()) + "");
                    txt_refund_desc.setText("");
                    txt_desc.setText("");

                    // The grid gets an adapter and click listener only when the note has at least
                    // one image; with a null or empty list the grid is left untouched.
                    if (initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(CounselRefundRejectActivity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Intent intent = new Intent(CounselRefundRejectActivity.this, ShowImageActivity.class);
                                // position indexes the same list that feeds the adapter, so the
                                // tapped cell maps to its own image entry, passed on under the
                                // extra "image".
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }
            } else if (msg.what == 103) {
                // what 103 carries a JsonBase. Status 1 shows its message with a button listener
                // that finishes the activity; any other status shows the message with no listener,
                // so the screen stays open.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    Util.hintDialog(CounselRefundRejectActivity.this, jsonBase.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    Util.hintDialog(CounselRefundRejectActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };
}
