/*
 * Shows the detail of a reservation order whose refund has passed, reusing the audit layout, and
 * offers to delete the order or start a new consultation with the same doctor. onCreate reads the
 * "orderCode" extra, and initView binds the views and sends the detail request with handler as the
 * reply target. Message 101 stores the result in initiateResultJson and fills the views; message
 * 103 reports the outcome of a delete. Confirm and delete both read initiateResultJson, so neither
 * acts before a successful 101 reply. Delete first goes through a confirmation dialog, then
 * through OrderMultipurposeRequest.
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
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;

public class ApplyRefundPassActivity extends BaseActivity {
    private NoScrollGridView noScrollGridView_add_image, noScrollGridView_retund_image;
    private TextView txt_hint;
    private TextView txt_cancel;
    private TextView txt_confirm;
    private TextView pay_way;
    private TextView create_time;
    private TextView text1;
    private TextView txt_initiator, txt_doctor_name, txt_fee01, txt_time, txt_locality, txt_content,
            txt_order_num, txt_refund_time, txt_refund_reason, txt_refund_fee, txt_refund_desc, txt_desc;
    private ImageView imageView_icon, txt_return;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    /**
     * Used only by the delete dialog's positive button.
     */
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private String orderCode, delCode;
    /**
     * Replaced on each successful 101 reply; the null checks on this field gate both confirm and
     * delete.
     */
    private InitiateResultJson initiateResultJson;//保存订单信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the audit screen, relabelled through txt_hint and text1, with
        // cancel kept visible as the delete action.
        setContentView(R.layout.activity_apply_refund_audit);
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        text1 = (TextView) findViewById(R.id.text1);
        create_time = (TextView) findViewById(R.id.create_time);

        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        pay_way = (TextView) findViewById(R.id.pay_way);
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
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        txt_hint.setText(R.string.apply_refund_char15);
        text1.setText("预约订单");

        txt_return.setOnClickListener(onClickListener);
        // Unlike the audit screen, cancel is wired up here and opens the delete dialog.
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // Sent after all views are bound because the 101 handler writes into them.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (txt_cancel == v) {
                // Only opens the dialog; nothing is deleted until its positive button is pressed.
                showDeleteDialog();
            } else if (txt_confirm == v && initiateResultJson != null) {
                Intent intent = new Intent(ApplyRefundPassActivity.this, InitiateAdvisoryActivity.class);
                Gson gson = new Gson();
                // initiateResultJson is null until a successful 101 reply, and until then confirm
                // does nothing.
                String json = gson.toJson(initiateResultJson.getDoctorInfo());
                // Gson round-trip copies the doctor info fields with matching JSON names into the
                // DoctorListResultJson put under the "doctor" extra; unmatched fields are not
                // carried over.
                DoctorListResultJson doctorListResultJson = gson.fromJson(json, DoctorListResultJson.class);
                intent.putExtra("doctor", doctorListResultJson);
                startActivity(intent);
                // Closes this screen once the consultation screen is started.
                finish();
            }
        }
    };

    /**
     * Main-thread handler shared by both requests; msg.what tells the detail reply from the delete
     * reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 101: reservation detail response, 103: order delete response
            if (msg.what == 101) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                // Only status 1 replaces initiateResultJson and fills the views; other statuses
                // leave both unchanged.
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    delCode = initiateResultJson.getOrder().getCode();
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    BitmapUtils.GLideLoadURLImage(ApplyRefundPassActivity.this, initiateResultJson.getDoctorInfo().getHeadUrl(),
                            R.drawable.default_img, imageView_icon, true);
                    // Absolute fee with a "¥" prefix, e.g. -30 shows "¥30.0"; the refund fee line
                    // below shows the same value.
                    txt_fee01.setText("¥" + Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_time.setText(initiateResultJson.getStartTime());
                    txt_locality.setText(initiateResultJson.getLocation());
                    if (initiateResultJson.getComment() != null) {
                        txt_content.setText(initiateResultJson.getComment().getContent());
                    }
                    txt_order_num.setText(initiateResultJson.getOrder().getCode());
                    // The refund time row is hidden outright here, whereas the audit screen blanks
                    // it.
                    txt_refund_time.setVisibility(View.GONE);
                    create_time.setText(initiateResultJson.getOrder().getCreateTime());
                    // The refund description shows the reservation's cancel reason, while the
                    // refund reason shows the order's change cause.
                    txt_refund_desc.setText(initiateResultJson.getCancelReason());
                    txt_refund_fee.setText("¥" + Math.abs(initiateResultJson.getFee().doubleValue()));
                    txt_refund_reason.setText(initiateResultJson.getOrder().getChangeCause());
                    txt_desc.setText("");
                    if (initiateResultJson.getOrder() != null) {
                        // A pay type matching none of the cases leaves pay_way with its layout
                        // text.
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
                    // The image grid is filled only when the comment has at least one image.
                    if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(ApplyRefundPassActivity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(ApplyRefundPassActivity.this, ShowImageActivity.class);
                                // Reads the field at click time, so the list comes from the latest
                                // successful reply; position indexes the list given to the
                                // adapter.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });

                    }

                }
            } else if (msg.what == 103) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                // Status 1 shows a short toast and closes the screen; otherwise the server message
                // appears in a dialog and the screen stays open.
                if (jsonBase.getStatus() == 1) {
                    T.showShort(ApplyRefundPassActivity.this, "删除成功");
                    finish();
                } else {
                    Util.hintDialog(ApplyRefundPassActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };

    /**
     * The negative button has no listener, so it just dismisses the dialog; the positive button
     * sends the delete request, whose reply comes back as message 103.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order code is read from the loaded detail, so nothing is sent before a
                        // successful 101 reply has arrived.
                        if (initiateResultJson == null) {
                            return;
                        }
                        // The order code comes from the loaded detail, not from the orderCode
                        // extra.
                        orderMultipurposeRequest.orderDelRequest(ApplyRefundPassActivity.this, initiateResultJson.getOrder().getCode(), handler);
                    }
                })
                .show();

    }
}
