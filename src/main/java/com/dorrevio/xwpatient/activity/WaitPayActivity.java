/*
 * Shows a pending appointment order and lets the patient pay it with Alipay or WeChat, or cancel
 * it. On creation it reads the order code from the intent, sets up the views and asks the
 * appointment request object to fetch the order. The reply arrives on the shared handler as
 * message 101, which fills the detail views, stores the pay code and decides whether payment is
 * allowed. The confirm button opens a bottom dialog whose choices start the Alipay or WeChat
 * request, and their replies come back through the same handler. Message 3, or an EventBus event
 * with code 200, moves on to the success screen, while a background thread fetches the network IP
 * that the WeChat request needs.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.entity.MessageEvent;
import com.dorrevio.xwpatient.json.AlipayJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.PayMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.IPUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.util.WeiChatMD5;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WaitPayActivity extends BaseActivity {


    private LinearLayout linearLayout_wait_pay;
    private LinearLayout linearLayout_wait_pay02;
    private LinearLayout linearLayout_wait_pay03;
    private LinearLayout linearLayout_wait_doctor;

    private ImageView txt_return;
    private TextView txt_confirm;
    private TextView txt_cancel;
    private TextView txt_fee02;
    private TextView txt_initiator;

    private ImageView imageView_icon;
    private TextView txt_doctor_name;
    private TextView txt_fee01;
    private TextView txt_start_time;
    private TextView txt_address;

    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;

    private TextView txt_order_num;
    private TextView txt_submit_time;

    private TextView txt_doctor_time;


    /**
     * Read from the intent, used to fetch the order, and passed on to the success and cancellation
     * screens.
     */
    private String orderCode;
    private PayMultipurposeRequest payMultipurposeRequest;
    private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
    private CancelAppointmentView cancelAppointmentView;
    private Gson gson;
    /**
     * Stays null until a successful 101 reply, so the cancel button does nothing before the order
     * has loaded.
     */
    private InitiateResultJson initiateResultJson;

    /**
     * Rebuilt on every openSelectDialog call; each button in the dialog dismisses it.
     */
    private Dialog payWayView;

    /**
     * Assigned from the order code in the 101 reply and sent with both payment requests.
     */
    private String payCode;

    /**
     * True only when the whole 101 reply was applied without a NullPointerException; it decides
     * whether the pay dialog may open.
     */
    private boolean is_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_doctor_affirm);
        // Unregistered in onDestroy, so events reach this activity only while it exists.
        EventBus.getDefault().register(this);
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getResult_code()) {
            case 200:
                Intent intent01 = new Intent(WaitPayActivity.this, AppointmentSucceedActivity.class);
                intent01.putExtra("orderCode", orderCode);
                startActivity(intent01);
                finish();
                break;
            case 201:

                T.showShort(WaitPayActivity.this, messageEvent.getMsg());
                break;
            default:
                break;
        }

    }

    /**
     * Written by the background thread started in initView and read on the main thread, hence
     * volatile; it stays null until that lookup finishes.
     */
    private volatile String ip;

    private void initView() {
        gson = new Gson();
        // The lookup runs on its own thread so it does not block the UI, and publishes its result
        // only through the volatile field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = IPUtil.getNetIp();
            }
        }).start();
        payMultipurposeRequest = new PayMultipurposeRequest();
        appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
        cancelAppointmentView = new CancelAppointmentView(this);
        txt_return = (ImageView) findViewById(R.id.return_);

        linearLayout_wait_pay = (LinearLayout) findViewById(R.id.wait_pay);
        linearLayout_wait_pay02 = (LinearLayout) findViewById(R.id.wait_pay02);
        linearLayout_wait_pay03 = (LinearLayout) findViewById(R.id.wait_pay03);
        linearLayout_wait_doctor = (LinearLayout) findViewById(R.id.wait_doctor);

        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_fee02 = (TextView) findViewById(R.id.fee02);
        txt_initiator = (TextView) findViewById(R.id.initiator);

        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_start_time = (TextView) findViewById(R.id.start_time);
        txt_address = (TextView) findViewById(R.id.address);

        txt_desc = (TextView) findViewById(R.id.desc);
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);

        txt_order_num = (TextView) findViewById(R.id.order_num);
        txt_submit_time = (TextView) findViewById(R.id.submit_time);

        txt_doctor_time = (TextView) findViewById(R.id.doctor_time);

        // Config.userInfo must already be set when this screen opens, or this line throws.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        linearLayout_wait_pay.setVisibility(View.VISIBLE);
        txt_confirm.setText(R.string.appointment_char13);
        linearLayout_wait_pay03.setVisibility(View.VISIBLE);
        linearLayout_wait_pay02.setVisibility(View.VISIBLE);
        linearLayout_wait_doctor.setVisibility(View.GONE);


        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

        // The reply is handled as message 101 in the handler below.
        appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
    }

    /**
     * 选择支付方式
     */
    public void openSelectDialog(Context context) {
        payWayView = BottomSelcetDialog.openSelectDialog(context, R.layout.pay_way_select_view);
        // The dialog's inflated view is read from a static field of BottomSelcetDialog, so it must
        // be taken right after openSelectDialog returns.
        View v = BottomSelcetDialog.inflate;
        TextView take_photo = (TextView) v.findViewById(R.id.choose_alipay);
        TextView local_photo = (TextView) v.findViewById(R.id.choose_wechat);
        Button cancel = (Button) v.findViewById(R.id.cancel_btn);

        // All three dialog buttons share the activity's listener, which tells them apart by view
        // id.
        take_photo.setOnClickListener(onClickListener);
        local_photo.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
        payWayView.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Header views are matched by reference; dialog buttons are matched by id because they
            // are not kept in fields.
            if (txt_return == v) {
                finish();
            } else if (txt_cancel == v) {
                if (initiateResultJson != null && initiateResultJson.getOrder() != null) {
                    cancelAppointmentView.openPopupWindow(txt_cancel, handler, initiateResultJson.getOrder().getCode(), 1);
                }

            } else if (txt_confirm == v) {
                if (is_agree) {
                    openSelectDialog(WaitPayActivity.this);
                } else {
                    // Before the doctor has confirmed, the user sees a hint, and pressing its
                    // button closes this screen.
                    Util.hintDialog(WaitPayActivity.this, "医生还未确认，不能支付订单，请耐心等待...", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }else if (R.id.choose_alipay == v.getId()) {
                // is_agree becomes true only after the 101 reply has assigned payCode, so the code
                // is set whenever this dialog can be open. The server reply comes back as message
                // 111.
                payWayView.dismiss();
                payMultipurposeRequest.alipayRequest(WaitPayActivity.this, payCode, handler);
            } else if (R.id.choose_wechat == v.getId()) {
                // Until the IP lookup finishes, the tap is ignored and the dialog stays open, so
                // the user can simply tap again.
                if (ip == null) {
                    return;
                }
                payWayView.dismiss();
                payMultipurposeRequest.WeiChatpayRequest(WaitPayActivity.this, ip, payCode, handler);
            } else if (R.id.cancel_btn == v.getId()) {
                payWayView.dismiss();
            }
        }
    };

    /**
     * Built without a Looper argument, so it uses the looper of the thread creating the activity,
     * the main thread. Messages: 111 Alipay order, 3 payment success, 4 payment failure, 110
     * WeChat prepay data, 100 cancellation result, 101 order details.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                // Unlike the other messages, 111 carries raw JSON text, which is parsed here.
                String result = (String) msg.obj;
                AlipayJson alipayJson = gson.fromJson(result, AlipayJson.class);
                if (alipayJson.getStatus() == 1) {
                    // The nested result is the pay string handed to the Alipay call, and the
                    // handler is passed along so its outcome can come back here.
                    payMultipurposeRequest.aliPay(WaitPayActivity.this, alipayJson.getResult().getResult(), handler);//支付宝支付
                }
            } else if (msg.what == 3) {
                Intent intent = new Intent(WaitPayActivity.this, AppointmentSucceedActivity.class);
                intent.putExtra("orderCode", orderCode);
                startActivity(intent);
                finish();
            } else if (msg.what == 4) {
                // 支付失败时不做处理
            } else if (msg.what == 110) {

                WeiChatJson weiChatJson = (WeiChatJson) msg.obj;
                if (weiChatJson.getStatus() == 1) {
                    // The app id from the reply is stored in the shared Config before the WeChat
                    // request is built.
                    Config.APP_ID = weiChatJson.getResult().getAppid();
                    sendPayRequest(weiChatJson);//第一次使用需要注册
                } else {
                    T.showShort(WaitPayActivity.this, weiChatJson.getMsg());
                }
            } else if (msg.what == 100) {//取消预约
                JsonBase jsonBase = (JsonBase) msg.obj;
                // On success the cancellation screen opens in the wait-pay state, with this order
                // code and type 1, and this screen closes.
                if (jsonBase.getStatus() == 1) {
                    Intent intent01 = new Intent(WaitPayActivity.this, CancelAppointmentActivity.class);
                    intent01.putExtra("cancelState", CancelAppointmentView.WAIT_PAY_AFFIRM);
                    intent01.putExtra("orderCode", orderCode);
                    intent01.putExtra("type", 1);
                    startActivity(intent01);
                    finish();
                } else {
                    T.showShort(WaitPayActivity.this, jsonBase.getMsg());
                }
            } else if (msg.what == 101) {
                InitiateJson doctorsJson = (InitiateJson) msg.obj;
                if (doctorsJson.getStatus() == 1) {
                    initiateResultJson = doctorsJson.getResult();

                    // Any missing part of the reply, such as the order, doctor info, start time or
                    // location, throws here and jumps to the catch block. So is_agree is set to
                    // true only if every step below completes, and views set before the failure
                    // keep their new text.
                    try {
                        if (initiateResultJson.getComment() != null) {
                            txt_desc.setText(initiateResultJson.getComment().getContent());
                        }

                        txt_order_num.setText(initiateResultJson.getOrder().getCode());
                        txt_submit_time.setText(initiateResultJson.getCreatedTime());

                        payCode = initiateResultJson.getOrder().getCode();//订单号

                        // The fee is shown without its sign, so a fee of -50 appears as ¥50.
                        txt_fee02.setText("¥" + Math.abs(initiateResultJson.getFee()));
                        txt_fee01.setText("¥" + Math.abs(initiateResultJson.getFee()));

                        BitmapUtils.GLideLoadURLImage(WaitPayActivity.this, initiateResultJson.getDoctorInfo().getHeadUrl(), R.drawable.default_img, imageView_icon, true);

                        // The picture grid gets an adapter only when the comment has at least one
                        // image.
                        if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null) {
                            if (initiateResultJson.getComment().getImages().size() > 0) {
                                noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(WaitPayActivity.this, initiateResultJson.getComment().getImages()));
                                noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(WaitPayActivity.this, ShowImageActivity.class);
                                        // The image is looked up in the stored reply at click
                                        // time, using the tapped position.
                                        intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());

                        // An empty start time keeps the layout's default text, while a null one
                        // throws and takes the catch path.
                        if (!initiateResultJson.getStartTime().equals("")) {
                            txt_start_time.setText(initiateResultJson.getStartTime());
                        }

                        if (!initiateResultJson.getLocation().equals("")) {
                            txt_address.setText(initiateResultJson.getLocation());
                        }

                        txt_doctor_time.setText(initiateResultJson.getDoctorTime());

                        is_agree = true;
                    } catch (NullPointerException e) {
                        txt_address.setText("待确认");
                        txt_start_time.setText("未确定");
                        txt_doctor_time.setText("未确定");
                        is_agree = false;
                    }

                }

            }
        }
    };

    /**
     * Created again on each sendPayRequest call.
     */
    private IWXAPI api;

    /**
     * 调起微信支付的方法
     */
    public void sendPayRequest(WeiChatJson weiChatJson) {
        // The WeChat API is created and registered with the app id from the server reply before
        // any request is sent.
        api = WXAPIFactory.createWXAPI(this, weiChatJson.getResult().getAppid());
        api.registerApp(weiChatJson.getResult().getAppid());
        // WeChat expects seconds, so a clock value of 1234567890123 ms becomes "1234567890".
        long timeStamp = System.currentTimeMillis() / 1000;//秒为单位的时间
        PayReq req = new PayReq();
        req.appId = weiChatJson.getResult().getAppid();
        req.partnerId = weiChatJson.getResult().getMch_id();
        req.prepayId = weiChatJson.getResult().getPrepay_id();
        req.nonceStr = weiChatJson.getResult().getNonce_str();
        req.timeStamp = String.valueOf(timeStamp);
        req.packageValue = "Sign=WXPay";
        // TreeMap keeps keys in ascending order, so the signature is built over appid, noncestr,
        // package, partnerid, prepayid, timestamp in that order, as WeChat Pay's signing rule
        // requires. The signed values are the same ones put into req, so they must be changed
        // together.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);
        // The signature uses the key held in Config.WXAppKey.
        req.sign = WeiChatMD5.createMD5Sign(signParams, Config.WXAppKey);//生成签名
        api.sendReq(req);
    }

}
