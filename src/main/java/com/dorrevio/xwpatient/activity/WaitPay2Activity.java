/*
 * Shows an unpaid consultation order and lets the patient pay it with Alipay or WeChat. onCreate
 * reads the order code and calls initView, which binds the views, starts a background lookup of
 * the device IP and requests the order details. Replies come back through the handler as Message
 * codes: 0 fills the detail views and stores payCode, 111 and 110 carry the Alipay and WeChat
 * replies, and 100 jumps to the cancelled-order screen. The confirm button opens a bottom dialog
 * whose options start a payment, but only once payCode (and, for WeChat, ip) has been set by the
 * earlier steps.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AlipayJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.PayMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.IPUtil;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.WeiChatMD5;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.SortedMap;
import java.util.TreeMap;

public class WaitPay2Activity extends BaseActivity {
    /**
     * Created anew for each WeChat payment in sendPayRequest, registered with the app id the
     * server returned.
     */
    private IWXAPI api;
    private ImageView txt_return;
    private LinearLayout linearLayout_wait_pay;
    private LinearLayout linearLayout_wait_pay02;
    private LinearLayout linearLayout_wait_pay03;
    private LinearLayout linearLayout_wait_doctor;
    private TextView txt_title_;
    private TextView txt_text1;
    private TextView txt_text3;
    private TextView txt_text4;
    private TextView txt_text5;
    private TextView txt_text6;
    private TextView txt_cancel;
    private TextView txt_confirm;
    private RelativeLayout relativeLayout_relative01;
    private TextView txt_initiator;
    private ImageView imageView_icon;
    private TextView txt_doctor_name;
    private TextView txt_fee01;
    private TextView txt_start_time;
    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;
    private TextView txt_order_num;
    private TextView txt_submit_time;
    private TextView txt_fee02;
    /**
     * orderCode identifies the consultation for the detail request; payCode is the code of the
     * order nested in the reply and is what the pay requests use. It stays null until a detail
     * reply with status 1 arrives.
     */
    private String orderCode;
    private ConsultMultipurposeRequest consultMultipurposeRequest;
    private PayMultipurposeRequest payMultipurposeRequest;
    /**
     * Replaced on every openSelectDialog call; the dialog's own buttons dismiss it, so it is set
     * whenever their branches run.
     */
    private Dialog payWayView;
    private String payCode;
    /**
     * Written on the background thread started in initView and read on the UI thread in the click
     * listener, hence volatile. It is null until the lookup finishes.
     */
    private volatile String ip;
    private Gson gson;
    private CancelAppointmentView cancelAppointmentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_doctor_affirm);
        // A missing extra gives null, which is passed unchanged to the detail request.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        gson = new Gson();
        gson = new Gson();
        // Runs IPUtil.getNetIp off the UI thread and only stores its result; the WeChat option
        // does nothing until the result is stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = IPUtil.getNetIp();
            }
        }).start();
        payMultipurposeRequest = new PayMultipurposeRequest();
        cancelAppointmentView = new CancelAppointmentView(WaitPay2Activity.this);
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        txt_return = (ImageView) findViewById(R.id.return_);
        linearLayout_wait_pay = (LinearLayout) findViewById(R.id.wait_pay);
        linearLayout_wait_pay02 = (LinearLayout) findViewById(R.id.wait_pay02);
        linearLayout_wait_pay03 = (LinearLayout) findViewById(R.id.wait_pay03);
        linearLayout_wait_doctor = (LinearLayout) findViewById(R.id.wait_doctor);

        txt_title_ = (TextView) findViewById(R.id.title_);
        txt_text1 = (TextView) findViewById(R.id.text1);
        txt_text3 = (TextView) findViewById(R.id.text3);
        txt_text4 = (TextView) findViewById(R.id.text4);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_text6 = (TextView) findViewById(R.id.txt_text6);
        relativeLayout_relative01 = (RelativeLayout) findViewById(R.id.relative01);
        txt_initiator = (TextView) findViewById(R.id.initiator);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_start_time = (TextView) findViewById(R.id.start_time);
        txt_desc = (TextView) findViewById(R.id.desc);
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);
        txt_order_num = (TextView) findViewById(R.id.order_num);
        txt_submit_time = (TextView) findViewById(R.id.submit_time);
        txt_fee02 = (TextView) findViewById(R.id.fee02);
        //赋值
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        txt_title_.setText(getResources().getString(R.string.consult_info_char1));
        txt_text1.setText(getResources().getString(R.string.consult_info_char1));
        txt_text3.setText(getResources().getString(R.string.initiate_advisory_char4));
        txt_text4.setText(getResources().getString(R.string.initiate_advisory_char6));
        txt_text5.setText(getResources().getString(R.string.initiate_advisory_char8));
        txt_text6.setText(getResources().getString(R.string.initiate_advisory_char9));

        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);

        // Fixes which panels of the shared layout show here: the waiting-for-payment panels
        // wait_pay and wait_pay03 are visible, and the others are hidden.
        relativeLayout_relative01.setVisibility(View.GONE);
        linearLayout_wait_pay.setVisibility(View.VISIBLE);
        txt_confirm.setText(R.string.appointment_char13);
        linearLayout_wait_pay03.setVisibility(View.VISIBLE);
        linearLayout_wait_pay02.setVisibility(View.GONE);
        linearLayout_wait_doctor.setVisibility(View.GONE);

        //初始化点击事件
        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

        //请求服务器，获取服务单信息
        consultMultipurposeRequest.counselGetOneRequest(WaitPay2Activity.this, orderCode, handler);

    }

    /**
     * 点击监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The screen's own views are matched by reference. The dialog buttons are inflated
            // anew for each dialog and not kept in fields, so they are matched by id.
            if (txt_return == v) {
                finish();
            } else if (txt_cancel == v) {

            } else if (txt_confirm == v) {//支付订单
                // Until the order details have loaded there is nothing to pay, so the tap is
                // ignored.
                if (payCode == null) {
                    return;
                }
                openSelectDialog(WaitPay2Activity.this);

            } else if (R.id.choose_alipay == v.getId()) {//支付宝支付
                payWayView.dismiss();
                payMultipurposeRequest.alipayRequest(WaitPay2Activity.this, payCode, handler);

            } else if (R.id.choose_wechat == v.getId()) {//微信
                // A WeChat order is sent together with the client IP, so the tap is ignored until
                // the background lookup has stored it.
                if (ip == null) {
                    return;
                }
                payWayView.dismiss();
                payMultipurposeRequest.WeiChatpayRequest(WaitPay2Activity.this, ip, payCode, handler);

            } else if (R.id.cancel_btn == v.getId()) {//取消
                payWayView.dismiss();
            }

        }
    };

    /**
     * 处理handler消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // The InitiateJson carried here supplies the code passed on; this screen finishes so
            // that back navigation does not return to it.
            if (msg.what == 100) {
                final InitiateJson initiateJson = (InitiateJson) msg.obj;
                Intent intent = new Intent(WaitPay2Activity.this, CancelledConsultationOrderActivity.class);
                intent.putExtra("cancelState", CancelAppointmentView.WAIT_PAY_AFFIRM);
                intent.putExtra("orderCode", initiateJson.getResult().getCode());
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            } else if (msg.what == 0) {//获取服务单详细信息
                final InitiateJson initiateJson = (InitiateJson) msg.obj;
                // Status 1 marks success. With any other status nothing is shown and payCode stays
                // null, which keeps the confirm button inert.
                if (initiateJson.getStatus() == 1) {
                    final InitiateResultJson initiateResultJson = initiateJson.getResult();
                    payCode = initiateResultJson.getOrder().getCode();
                    //加载头像
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    // The absolute value is shown, so a fee of -30 is displayed as 30; the same
                    // value goes to txt_fee02 below.
                    txt_fee01.setText(Math.abs(initiateResultJson.getFee()) + "");
                    txt_start_time.setText(initiateResultJson.getCreatedTime());
                    if (initiateResultJson.getComment() != null) {
                        txt_desc.setText(initiateResultJson.getComment().getContent());
                    }
                    // The checks short-circuit in order, so getImages() is never called on a null
                    // comment; without images the grid keeps no adapter or click handler.
                    if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(WaitPay2Activity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(WaitPay2Activity.this, ShowImageActivity.class);
                                // The tapped position indexes the same image list the adapter was
                                // built from.
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }
                    txt_order_num.setText(initiateResultJson.getCode());
                    txt_submit_time.setText(initiateResultJson.getCreatedTime());
                    txt_fee02.setText(Math.abs(initiateResultJson.getFee()) + "");
                }
            }
            // This chain is separate from the one above, but the codes differ, so at most one
            // branch handles a given message. Unlike 110, the payload here is a raw JSON String
            // parsed with gson.
            if (msg.what == 111) {//支付宝支付
                final String result = (String) msg.obj;
                AlipayJson alipay = gson.fromJson(result, AlipayJson.class);
                if (alipay.getStatus() == 1) {
                    // The server-built Alipay order string is handed to aliPay with the same
                    // handler, so its outcome also arrives as a message here.
                    payMultipurposeRequest.aliPay(WaitPay2Activity.this, alipay.getResult().getResult(), handler);
                }

            } else if (msg.what == 110) {//微信支付
                WeiChatJson weiChatJson = (WeiChatJson) msg.obj;
                if (weiChatJson.getStatus() == 1) {
                    // Overwrites the global app id with the one in this reply before the request
                    // is signed and sent.
                    Config.APP_ID = weiChatJson.getResult().getAppid();
                    sendPayRequest(weiChatJson);
                } else {
                    // On failure the server's message is shown as a short toast and no payment
                    // starts.
                    T.showShort(WaitPay2Activity.this, weiChatJson.getMsg());
                }

            } else if (msg.what == 3) {
            } else if (msg.what == 4) {
            }

        }
    };


    /**
     * BottomSelcetDialog.inflate is a static field filled by the openSelectDialog call just before
     * it, so it must be read straight after that call. Despite their names, take_photo and
     * local_photo are the Alipay and WeChat options.
     */
    public void openSelectDialog(Context context) {
        payWayView = BottomSelcetDialog
                .openSelectDialog(context, R.layout.pay_way_select_view);
        View inflate = BottomSelcetDialog.inflate;
        TextView take_photo = (TextView) inflate.findViewById(R.id.choose_alipay);
        TextView local_photo = (TextView) inflate.findViewById(R.id.choose_wechat);
        Button cancel = (Button) inflate.findViewById(R.id.cancel_btn);
        take_photo.setOnClickListener(onClickListener);
        local_photo.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
        payWayView.show();
    }

    /**
     * Builds a WeChat PayReq from the server's prepay reply, signs it locally with Config.WXAppKey
     * and hands it to the WeChat app; the payment result is not handled in this method.
     */
    public void sendPayRequest(WeiChatJson weiChatJson) {
        api = WXAPIFactory.createWXAPI(WaitPay2Activity.this,weiChatJson.getResult().getAppid());
        api.registerApp(weiChatJson.getResult().getAppid());
        // Whole seconds, as WeChat expects: 1234567890123 ms becomes 1234567890.
        long time = System.currentTimeMillis()/1000;

        PayReq req = new PayReq();
        req.appId = weiChatJson.getResult().getAppid();
        req.partnerId = weiChatJson.getResult().getMch_id();
        req.prepayId = weiChatJson.getResult().getPrepay_id();
        req.nonceStr =  weiChatJson.getResult().getNonce_str();
        req.timeStamp = String.valueOf(time);
        // The fixed package value used for WeChat app payment; it is also part of the signed
        // fields.
        req.packageValue = "Sign=WXPay";

        // The TreeMap orders the keys alphabetically (appid, noncestr, package, partnerid,
        // prepayid, timestamp), which is the order the MD5 signature is built over. The lowercase
        // keys differ from the PayReq field names on purpose.
        SortedMap<String,String> signParams = new TreeMap<String,String>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);

        // Computed after every other field is set, from the same values; changing any field
        // afterwards would make the signature mismatch.
        req.sign =  WeiChatMD5.createMD5Sign(signParams, Config.WXAppKey);
        // Passes the signed request to the WeChat app.
        api.sendReq(req);
    }
}
