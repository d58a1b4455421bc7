/*
 * Shows a consultation order whose refund has been approved, and lets the user delete the order or
 * start a new consultation with the same doctor. Loading works as on the audit screen: the order
 * code from the intent goes to counselGetOneRequest, and the handler's what 0 branch stores the
 * whole result and fills the views. The cancel button opens a confirmation dialog whose positive
 * button sends orderDelRequest with the loaded order code to the same handler. The handler's what
 * 103 branch reads the delete reply, then shows a toast and closes the screen, or shows the server
 * message. Both confirm and delete depend on initiateResultJson, which is set only after a
 * successful load.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;

public class CounselRefundPassActivity extends BaseActivity {

    /**
     * An ImageView used as the back control and matched by identity in onClickListener.
     */
    private ImageView txt_return;
    private TextView title_, txt_content, text1, txt_initiator;
    private TextView create_time, txt_order_num, txt_locality, txt_confirm,
            txt_cancel, txt_fee01, pay_way, txt_time, text2, text5, txt_refund_time,
            txt_refund_reason, txt_refund_fee, txt_refund_desc, txt_doctor_name, txt_hint, txt_desc;

    private String orderCode;

    private ConsultMultipurposeRequest consultMultipurposeRequest;

    private OrderMultipurposeRequest orderMultipurposeRequest;

    private ImageView imageView_icon;

    //个人信息栏
    private RelativeLayout relative01;
    //订单取消的附件图片
    private NoScrollGridView noScrollGridView_retund_image;

    /**
     * The full loaded result, kept for the click listener and the delete dialog; it is null until
     * a status-1 reply is handled.
     */
    private InitiateResultJson initiateResultJson;

    private String delCode;



    //评价的附加图片
    private NoScrollGridView noScrollGridView_add_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the audit screen's layout; what differs is which views are hidden, which labels
        // are set and which buttons are wired below.
        setContentView(R.layout.activity_apply_refund_audit);
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {

        consultMultipurposeRequest = new ConsultMultipurposeRequest();

        orderMultipurposeRequest = new OrderMultipurposeRequest();

        txt_return = findViewById(R.id.return_);
        txt_hint = findViewById(R.id.txt_hint);
        text1 = findViewById(R.id.text1);
        text5 = findViewById(R.id.text5);

        text2 = findViewById(R.id.text2);

        create_time = findViewById(R.id.create_time);

        relative01 = findViewById(R.id.relative01);

        title_ = findViewById(R.id.title_);

        txt_desc = findViewById(R.id.txt_desc);
        txt_cancel = findViewById(R.id.cancel);
        pay_way = findViewById(R.id.pay_way);

        txt_confirm = findViewById(R.id.confirm);
        txt_initiator = findViewById(R.id.initiator);

        txt_doctor_name = findViewById(R.id.doctor_name);

        imageView_icon = findViewById(R.id.icon);

        txt_fee01 = findViewById(R.id.fee01);
        txt_time = findViewById(R.id.time);

        txt_locality = findViewById(R.id.locality);
        txt_content = findViewById(R.id.content);

        noScrollGridView_add_image = findViewById(R.id.add_image);


        txt_order_num = findViewById(R.id.order_num);
        txt_refund_time = findViewById(R.id.refund_time);
        txt_refund_reason = findViewById(R.id.refund_reason);
        txt_refund_fee = findViewById(R.id.refund_fee);
        txt_refund_desc = findViewById(R.id.refund_desc);
        noScrollGridView_retund_image = findViewById(R.id.retund_image);


        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        text1.setText("咨询详情");
        text5.setText("咨询费用");
        text2.setText("咨询时间");
        relative01.setVisibility(View.GONE);
        txt_hint.setText(R.string.apply_refund_char15);

        txt_return.setOnClickListener(onClickListener);
        // Unlike on the audit screen, cancel is left visible and wired, and here it starts the
        // delete flow.
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

        // The reply arrives at the handler as what 0; the view fields above must already be bound.
        consultMultipurposeRequest.counselGetOneRequest(this, orderCode, handler);


    }

    /**
     * One handler serves two replies, the order lookup under what 0 and the delete under what 103.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                InitiateJson json = (InitiateJson) msg.obj;
                if (json.getStatus() == 1) {
                    // Stored in the field, not a local, because the confirm click and the delete
                    // dialog read it later.
                    initiateResultJson = json.getResult();

                    delCode = initiateResultJson.getOrder().getCode();

                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());

                    BitmapUtils.GLideLoadURLImage(CounselRefundPassActivity.this,initiateResultJson.getDoctorInfo().getHeadUrl()
                        ,R.drawable.default_img,imageView_icon,true);


                    // The sign is dropped and a yuan mark is added: a fee of -30 becomes "¥30.0",
                    // since concatenating a double keeps its ".0".
                    txt_fee01.setText("¥" + Math.abs(initiateResultJson.getFee().doubleValue()));
                    // Shows the order's pay time where the audit screen shows the created time.
                    txt_time.setText(initiateResultJson.getOrder().getPayTime());
                    // The locality and refund time views are hidden here rather than filled.
                    txt_locality.setVisibility(View.GONE);
                    txt_content.setText(initiateResultJson.getComment().getContent());
                    txt_order_num.setText(initiateResultJson.getOrder().getCode());

                    txt_refund_time.setVisibility(View.GONE);
                    create_time.setText(initiateResultJson.getOrder().getCreateTime());
                    // The refund description always shows cancelReason; the refund reason shows it
                    // only when changeCause is non-null.
                    txt_refund_desc.setText(initiateResultJson.getCancelReason());
                    txt_refund_fee.setText("¥" + Math.abs(initiateResultJson.getFee().doubleValue()));

                    if (initiateResultJson.getOrder().getChangeCause() != null) {
                        txt_refund_reason.setText(initiateResultJson.getCancelReason());
                    } else {
                        txt_refund_reason.setText("申请退款");
                    }

                    // txt_desc stays visible on this screen, so it is set to empty text rather
                    // than hidden.
                    txt_desc.setText("");


                    if (initiateResultJson.getOrder() != null) {
                        // Maps pay type codes to labels; an unmatched code leaves the layout text
                        // in place.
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
                            default:
                                break;
                        }
                    }

                    // Attaches the adapter and click listener only when the comment has at least
                    // one image.
                    if (initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {

                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(CounselRefundPassActivity.this,
                                initiateResultJson.getComment().getImages()));

                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(CounselRefundPassActivity.this, ShowImageActivity.class);
                                // The tapped position indexes the same list the adapter shows, so
                                // the matching image is sent as the "image" extra.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }else if(msg.what == 103){

                JsonBase base = (JsonBase) msg.obj;
                // Status 1 shows a short toast and closes the screen; any other status shows the
                // reply's msg in a dialog and stays open.
                if(base.getStatus() == 1){
                    T.showShort(CounselRefundPassActivity.this,"删除成功");
                        finish();
                }else {
                    Util.hintDialog(CounselRefundPassActivity.this,base.getMsg(),null);
                }

            }
        }
    };


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (txt_return == v) {

                finish();
            }else if(txt_cancel == v){
                // Delete is never sent straight away; the user must confirm in the dialog first.
                showDeleteDialog();
            } else if (txt_confirm == v && initiateResultJson != null) {
                Intent intent = new Intent(CounselRefundPassActivity.this, InitiateAdvisoryActivity.class);
                Gson gson = new Gson();
                // The Gson round trip copies the doctor into a DoctorListResultJson by field name,
                // dropping fields the target lacks.
                String str = gson.toJson(initiateResultJson.getDoctorInfo());
                DoctorListResultJson d = gson.fromJson(str, DoctorListResultJson.class);
                intent.putExtra("doctor", d);
                startActivity(intent);
                finish();
            }
        }
    };



    /**
     * The negative button has no listener, so it only closes the dialog; the positive button sends
     * the delete.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("确定删除该订单？").setNegativeButton("取消",
                null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog can be opened before the load finishes, so the delete is skipped
                // while no order is known.
                if (initiateResultJson == null) {
                    return;
                }
                // The shared handler receives the reply; its what 103 branch is the one that reads
                // it as a JsonBase.
                orderMultipurposeRequest.orderDelRequest(CounselRefundPassActivity.this, initiateResultJson.getOrder().getCode(),
                        handler);

            }
        }).show();
    }
}
