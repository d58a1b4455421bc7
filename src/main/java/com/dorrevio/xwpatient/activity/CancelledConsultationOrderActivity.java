/*
 * Shows one cancelled consultation order and lets the user re-initiate it with the same doctor or
 * delete it. initData reads the order code from the Intent and sends a load request with the
 * handler. MyHandler's setInfo then fills the views and stores the doctor, the result object and
 * the order code in fields. The confirm button reads the stored doctor and the delete dialog reads
 * the stored code. Until the load succeeds, re-initiation does nothing and deletion sends an empty
 * code.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.DoctroInfoJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消的订单
 *
 */

public class CancelledConsultationOrderActivity extends BaseAppActivity {


    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.add_image)
    NoScrollGridView addImage;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.order_end_time)
    TextView orderEndTime;
    @BindView(R.id.oder_number)
    TextView oderNumber;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.fee01)
    TextView fee01;
    @BindView(R.id.fee02)
    TextView fee02;
    @BindView(R.id.initiator)
    TextView initiator;
    @BindView(R.id.order_cancel_text)
    TextView orderCancelText;
    @BindView(R.id.cancelReason)
    TextView cancelReason;

    private int cancelState;
    private String orderCode = "";
    private DoctroInfoJson doctroInfoJson;
    private ConsultMultipurposeRequest consultMultipurposeRequest;
    private InitiateJson initiateJson;
    /**
     * Last successfully loaded order result; it stays null until message 0 arrives with status 1,
     * and both setInfo and the image click listener read from it.
     */
    private InitiateResultJson initiateResultJson;
    private MyHandler handler;
    private ShowPictureAdapter showPictureAdapter;
    private List<String> images;
    private int type;
    /**
     * Code sent with the delete request; it stays the empty string until setInfo copies the loaded
     * order's code into it.
     */
    private String delCode = "";
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cancelled_consultation_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras fall back to 0 for cancelState and -1 for type, but a missing orderCode
        // leaves this field null.
        cancelState = getIntent().getIntExtra("cancelState", 0);
        orderCode = getIntent().getStringExtra("orderCode");
        type = getIntent().getIntExtra("type",-1);
        handler = new MyHandler();
        images = new ArrayList<>();
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        // The initiator line shows the signed-in user's name and phone number from
        // Config.userInfo, separated by two spaces, not data from the order.
        initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        // The adapter holds the same images list that setInfo later clears and refills, so
        // notifyDataSetChanged is enough to update the grid.
        showPictureAdapter = new ShowPictureAdapter(CancelledConsultationOrderActivity.this, images);
        addImage.setAdapter(showPictureAdapter);
        addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CancelledConsultationOrderActivity.this, ShowImageActivity.class);
                // The clicked position indexes the loaded comment's image list, which is the list
                // setInfo copied into images, so grid positions and list positions line up.
                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                startActivity(intent);
            }
        });
        // The load is sent last, after the handler and adapter exist, because its reply is handled
        // by MyHandler case 0, which fills the adapter's list.
        consultMultipurposeRequest.counselGetOneRequest(this, orderCode, handler);
    }


    @OnClick({R.id.return_, R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            // Re-initiating needs the doctor from the loaded order, so this case does nothing
            // until setInfo has set doctroInfoJson.
            case R.id.confirm:
                //重新发起
                if (doctroInfoJson == null) {
                    break;
                }
                Intent intent = new Intent(this, InitiateAdvisoryActivity.class);

                // The Gson round trip copies fields with matching JSON names from DoctroInfoJson
                // into DoctorListResultJson; others keep their defaults.
                Gson gson = new Gson();
                String doctorJson = gson.toJson(doctroInfoJson);
                DoctorListResultJson doctor = gson.fromJson(doctorJson, DoctorListResultJson.class);
                // putExtra accepts DoctorListResultJson, so it must be Serializable or Parcelable
                // to compile against one of the Intent overloads.
                intent.putExtra("doctor", doctor);
                startActivity(intent);

                // Finishing removes this cancelled-order screen, so going back from the new
                // consultation form skips it.
                finish();
                break;
            case R.id.cancel:
                // Deleting is not sent directly; the request goes out only from the dialog's
                // positive button.
                showExitDialog01();
                break;
        }
    }


    /**
     * 弹出系统dialog
     */
    private void showExitDialog01() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends whatever delCode holds when tapped; before the order has loaded,
                        // that is the empty string. The reply arrives as message 103.
                        orderMultipurposeRequest.orderDelRequest(CancelledConsultationOrderActivity.this, delCode, handler);
                    }
                }).show();
    }

    @Override
    public void onNetChange(int netModel) {

    }

    /**
     * Constructed with no Looper, this handler binds to the thread that creates it in initData,
     * and its view updates run on that thread.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://请求
                    initiateJson = (InitiateJson) msg.obj;
                    // Only status 1 fills the screen; any other status leaves the views as they
                    // were, with no message shown.
                    if (initiateJson.getStatus() == 1) {
                        setInfo();
                    }
                    break;
                case 103://删除订单
                    JsonBase json = (JsonBase) msg.obj;
                    // On success the user sees a short toast and the screen closes; otherwise the
                    // server's msg text is shown in a hint dialog and the screen stays open.
                    if (json.getStatus() == 1) {
                        com.dorrevio.xwpatient.util.T.showShort(CancelledConsultationOrderActivity.this, "订单已删除");
                        finish();
                    } else {
                        Util.hintDialog(CancelledConsultationOrderActivity.this, json.getMsg(), null);
                    }
                    break;
            }
        }

        /**
         * Copies the loaded order into the views and stores doctroInfoJson and delCode, which the
         * confirm button and the delete dialog depend on.
         */
        private void setInfo() {
            initiateResultJson = initiateJson.getResult();
            doctroInfoJson = initiateResultJson.getDoctorInfo();
            // The fee is prefixed with "￥ ", so a fee of 50 shows "￥ 50"; the same text goes into
            // fee01 as well.
            fee02.setText("￥ " + initiateResultJson.getFee());
            cancelReason.setText(initiateResultJson.getCancelReason());
            orderCancelText.setText(initiateResultJson.getCancelReason());

            fee01.setText("￥ " + initiateResultJson.getFee());
            startTime.setText(initiateResultJson.getStartTime());
            // Description, doctor name and avatar are set only inside this block, so an order with
            // no comment leaves them blank even though doctroInfoJson is still stored.
            if (initiateResultJson.getComment() != null) {
                desc.setText(initiateResultJson.getComment().getContent());
                doctorName.setText(initiateResultJson.getDoctorInfo().getName());
                BitmapUtils.GLideLoadURLImage(CancelledConsultationOrderActivity.this, initiateResultJson.getDoctorInfo().getHeadUrl(), R.drawable.default_img, icon, true);
                // The grid is replaced only for a non-empty image list; a null or empty list keeps
                // whatever images were already shown.
                if (initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                    images.clear();
                    images.addAll(initiateResultJson.getComment().getImages());
                    showPictureAdapter.notifyDataSetChanged();
                }
            }

            oderNumber.setText(initiateResultJson.getOrder().getCode());
            submit.setText(initiateResultJson.getCreatedTime());
            orderEndTime.setText(initiateResultJson.getOrder().getOverTime());
            // The displayed order number doubles as the code the delete request sends.
            delCode = initiateResultJson.getOrder().getCode();
        }
    }

}
