/*
 * Shows the details of one reviewed appointment and lets the user book the same doctor again or
 * delete the order. initData reads the order code from the launching intent and starts a fetch,
 * with MyHandler as the callback. MyHandler's 101 branch stores the InitiateJson and, when its
 * status is 1, calls setInfo to fill the views and set the result and doctor fields. Those fields
 * stay null until that happens, so rebooking and deleting do nothing before then. A confirmed
 * delete sends the order code through the same handler, whose 103 branch closes the screen on
 * success or shows the server message.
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
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;

/*已点评预约详情*/
public class ReviewedAppointmentActivity extends BaseAppActivity {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.add_image)
    NoScrollGridView addImage;
    @BindView(R.id.initiator)
    TextView initiator;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.confirm_time)
    TextView confirmTime;
    @BindView(R.id.confirm_time2)
    TextView confirmTime2;
    @BindView(R.id.pay_mode)
    TextView payMode;
    @BindView(R.id.oder_number)
    TextView oderNumber;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.fee01)
    TextView fee01;
    @BindView(R.id.text6)
    TextView text6;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.desc)
    TextView desc;
    /**
     * orderCode comes from the intent; delCode is filled in setInfo from the fetched order's code.
     */
    private String orderCode,delCode;
    private MyHandler handler;
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    /**
     * The handler stores initiateJson; setInfo derives initiateResultJson and doctor from it, so
     * both stay null if the load fails or returns a status other than 1.
     */
    private InitiateJson initiateJson;
    private InitiateResultJson initiateResultJson;
    private DoctroInfoJson doctor;

    /**
     * Left empty, so a change in connectivity triggers no reload on this screen.
     */
    @Override
    public void onNetChange(int netMobile) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_reviewed_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires onViewClicked to the three listed ids, so the views
        // must already be in place when this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The launcher must put the extra under the key "orderCode"; it is passed as-is to both
        // the fetch and nothing else.
        orderCode = getIntent().getStringExtra("orderCode");
        // The no-argument Handler binds to the looper of the thread running initData, so
        // handleMessage can update views.
        handler = new MyHandler();
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();
        // Taken from the shared Config.userInfo, not from the response, so this line shows before
        // the fetch returns.
        initiator.setText(Config.userInfo.getUserName()+" "+Config.userInfo.getPhoneNumber());
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    /*将数据显示在页面上*/
    private void setInfo() {
        initiateResultJson=initiateJson.getResult();
        doctor=initiateResultJson.getDoctorInfo();
        delCode=initiateResultJson.getOrder().getCode();
        BitmapUtils.GLideLoadURLImage(ReviewedAppointmentActivity.this, initiateResultJson.getDoctorInfo().getHeadUrl(), R.drawable.default_img, icon, true);
        doctorName.setText(initiateResultJson.getDoctorInfo().getName());
        // Math.abs drops any sign, so a fee of -50 is shown as 50; the empty-string concatenation
        // turns the number into text.
        fee01.setText(""+Math.abs(initiateResultJson.getFee()));
        startTime.setText(initiateResultJson.getStartTime());
        location.setText(initiateResultJson.getLocation());
        // The comment is optional; without one, desc keeps the text it had in the layout.
        if (initiateResultJson.getComment() != null) {
            desc.setText(initiateResultJson.getComment().getContent());
        }
        oderNumber.setText(initiateResultJson.getOrder().getCode());
        orderTime.setText(initiateResultJson.getCreatedTime());
        confirmTime.setText(initiateResultJson.getDoctorTime());
        payTime.setText(initiateResultJson.getOrder().getPayTime());
        confirmTime2.setText(initiateResultJson.getEndTime());
        // The image grid and its click listener are set up only when the comment has at least one
        // image; otherwise the grid stays empty.
        if (initiateResultJson.getComment()!=null&&initiateResultJson.getComment().getImages()!=null&&initiateResultJson.getComment().getImages().size()>0){
            addImage.setAdapter(new ShowPictureAdapter(this, initiateResultJson.getComment().getImages()));
            addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ReviewedAppointmentActivity.this, ShowImageActivity.class);
                    // position indexes the same list handed to the adapter, so the tapped cell
                    // opens its own image.
                    intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                    startActivity(intent);
                }
            });
        }
        // Any pay type other than the three listed leaves payMode with its layout text.
        switch (initiateResultJson.getOrder().getPayType()) {
            case "ALIPAY":
                payMode.setText("支付宝");
                break;
            case "WEIPAY":
                payMode.setText("微信");
                break;
            case "INTEGRAL":
                payMode.setText("积分");
                break;
        }
    }

    @OnClick({R.id.return_,R.id.buy_again, R.id.delete_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.buy_again://重新预约
                // doctor is set only by a successful load, so taps before then are ignored.
                if (doctor == null) {
                    break;
                }
                Intent intent = new Intent(this, AppointmentActivity.class);
                Gson gson=new Gson();
                // Gson serialises the doctor and reads it back as DoctorListResultJson, copying
                // fields whose JSON names match and leaving the rest at their defaults.
                String doctorJson=gson.toJson(doctor);
                DoctorListResultJson doctorListResultJson=gson.fromJson(doctorJson,DoctorListResultJson.class);
                intent.putExtra("doctor", doctorListResultJson);
                startActivity(intent);
                // Closing this screen means Back from the booking screen skips the old order.
                finish();
                break;
            case R.id.delete_order:
                showDeleteDialog();
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be an InitiateJson here; a status other than 1 leaves the screen
                // unfilled without any message.
                case 101:
                    initiateJson = (InitiateJson) msg.obj;
                    if (initiateJson.getStatus() == 1) {
                        setInfo();
                    }
                    break;
                case 103://删除订单
                    JsonBase del = (JsonBase) msg.obj;
                    // Status 1 means the delete succeeded and the screen closes; otherwise the
                    // server's msg appears in a hint dialog and the screen stays open.
                    if (del.getStatus() == 1) {
                        T.showShort(ReviewedAppointmentActivity.this, "删除成功");
                        finish();
                    } else {
                        Util.hintDialog(ReviewedAppointmentActivity.this, del.getMsg(), null);
                    }
                    break;
            }
        }
    }
    /*删除订单*/
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards against a tap before a successful load, when there is no order to
                        // delete.
                        if (initiateResultJson == null) {
                            return;
                        }
                        // The reply comes back through the shared handler, where the 103 branch
                        // handles it.
                        orderMultipurposeRequest.orderDelRequest(ReviewedAppointmentActivity.this, initiateResultJson.getOrder().getCode(), handler);
                    }
                })
                .show();
    }
}
