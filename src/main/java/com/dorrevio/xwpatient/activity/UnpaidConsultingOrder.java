/*
 * Shows an unpaid consultation order and lets the patient pay for it or cancel it. initData reads
 * the order code from the intent, starts a background lookup of the public IP and requests the
 * order. Network replies come back to MyHandler keyed by msg.what, and case 0 fills the views and
 * stores the code used for payment. Paying opens a bottom sheet whose buttons route through
 * onClickListener to an Alipay request or a WeChat prepay request, and their replies (111 and 110)
 * launch the matching payment SDK. An EventBus subscription closes the screen on result code 200
 * and shows a toast on 201.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.entity.MessageEvent;
import com.dorrevio.xwpatient.json.AlipayJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.PayMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.IPUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.WeiChatMD5;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnpaidConsultingOrder extends BaseAppActivity {

    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.initiator)
    TextView txt_initiator;
    @BindView(R.id.submit_time)
    TextView submitTime;
    @BindView(R.id.fee01)
    TextView fee01;
    @BindView(R.id.fee02)
    TextView fee02;
    @BindView(R.id.add_image)
    NoScrollGridView addImage;
    @BindView(R.id.icon)
    ImageView icon;

    private Dialog payWayView;
    private CancelAppointmentView cancelAppointmentView;
    private InitiateJson initiateJson;
    private String orderCode;
    private Gson gson;
    private ConsultMultipurposeRequest consultMultipurposeRequest;
    private InitiateResultJson initiateResultJson;
    /**
     * Written by the background thread started in initData and read on the main thread, hence
     * volatile. It stays null until that lookup finishes.
     */
    private volatile String ip;
    private MyHandler handler;
    /**
     * Set from the loaded order's code in setOrderData, so it is null until a successful order
     * reply arrives.
     */
    private String payCode;
    private ShowPictureAdapter showPictureAdapter;//放图片的Adapter
    /**
     * The backing list owned by showPictureAdapter. It is refilled in place and the adapter
     * notified, rather than replaced, so the adapter keeps seeing the same list.
     */
    private List<String> images;
    private PayMultipurposeRequest payMultipurposeRequest;
    private IWXAPI api;

    //支付事件回调
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.choose_alipay == v.getId()) {
                payWayView.dismiss();
                // The reply to this request arrives on handler as message 111.
                payMultipurposeRequest.alipayRequest(UnpaidConsultingOrder.this, payCode, handler);
            } else if (R.id.choose_wechat == v.getId()) {
                // The WeChat prepay request needs the client IP. If the background lookup has not
                // returned yet, the tap does nothing and the sheet stays open, so the user can tap
                // again.
                if (ip == null) {
                    return;
                }
                payWayView.dismiss();
                // The reply to this request arrives on handler as message 110.
                payMultipurposeRequest.WeiChatpayRequest(UnpaidConsultingOrder.this, ip, payCode, handler);
            } else if (R.id.cancel_btn == v.getId()) {
                payWayView.dismiss();
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_unpaid_consulting_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.return_, R.id.goto_pay, R.id.cancel_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.goto_pay:
                openSelectDialog(UnpaidConsultingOrder.this);
                break;
            case R.id.cancel_order:
                //取消订单
                if (initiateResultJson != null) {
                    cancelAppointmentView.openPopupWindow(view, handler, initiateResultJson.getOrder().getCode(), 0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        orderCode = getIntent().getStringExtra("orderCode");
        gson = new Gson();
        handler = new MyHandler();
        images = new ArrayList<>();
        payMultipurposeRequest = new PayMultipurposeRequest();
        cancelAppointmentView = new CancelAppointmentView(UnpaidConsultingOrder.this);
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        // The IP lookup is a network call, so it runs off the main thread and stores its result in
        // the volatile ip field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = IPUtil.getNetIp();
            }
        }).start();
        // The initiator line is the signed-in user's name and phone number from Config.userInfo,
        // joined by two spaces.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        // The reply comes back to handler as message 0, which fills the rest of the views.
        consultMultipurposeRequest.counselGetOneRequest(UnpaidConsultingOrder.this, orderCode, handler);//获得该订单信息

        showPictureAdapter = new ShowPictureAdapter(this, images);
        addImage.setAdapter(showPictureAdapter);
		/*
		 * 点击放大图片
		 */
        addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(UnpaidConsultingOrder.this, ShowImageActivity.class);
                // Reads the image URL from the order data at the clicked position. Positions match
                // the grid because images was filled from this same list in setOrderData.
                intent1.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                startActivity(intent1);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent msg) {
        // Code 200 closes the screen and 201 shows the event's message. Any other code is ignored.
        switch (msg.getResult_code()) {
            case 200:
                finish();
                break;
            case 201:
                T.showShort(UnpaidConsultingOrder.this, msg.getMsg());
                break;
        }
    }

    @Override
    public void onNetChange(int netMobile) {
    }

    /**
     * An inner handler created on the main thread in initData, so handleMessage runs on the main
     * thread and can touch views and the outer fields directly.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://获得该订单信息
                    initiateJson = (InitiateJson) msg.obj;
                    setOrderData(initiateJson);
                    break;
                case 100://取消问诊订单
                    JsonBase jsonBase = (JsonBase) msg.obj;
                    // Status 1 means the cancel succeeded. The cancelled-order screen opens with
                    // the order code and type 0, and this screen closes so that Back does not
                    // return to an order that is no longer unpaid.
                    if (jsonBase.getStatus() == 1) {
                        Intent intent = new Intent(UnpaidConsultingOrder.this, CancelledConsultationOrderActivity.class);
                        intent.putExtra("cancelState", CancelAppointmentView.WAIT_DOCTOR_AFFIRM);
                        intent.putExtra("orderCode", orderCode);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        UnpaidConsultingOrder.this.finish();
                    } else {
                        T.showShort(UnpaidConsultingOrder.this, jsonBase.getMsg());
                    }
                    break;
                case 111://支付宝支付
                    //支付宝回调
                    String result = (String) msg.obj;
                    // The Alipay reply arrives as raw JSON text and is parsed here, unlike the
                    // other replies, which arrive as built objects. A status other than 1 is
                    // dropped without a message.
                    AlipayJson alipay = gson.fromJson(result, AlipayJson.class);
                    if (alipay.getStatus() == 1) {
                        //如果status是1，执行支付
                        payMultipurposeRequest.aliPay(UnpaidConsultingOrder.this, alipay.getResult().getResult(), handler);
                    }
                    break;
                case 3://支付宝回调成功

                    // Message 3 signals a successful payment, so the unpaid-order screen closes.
                    UnpaidConsultingOrder.this.finish();
                    break;
                case 110://微信预支付回调
                    WeiChatJson weiChatJson = (WeiChatJson) msg.obj;
                    if (weiChatJson.getStatus() == 1) {
                        // Replaces the global Config.APP_ID with the app id from the server reply
                        // before the payment request is built.
                        Config.APP_ID = weiChatJson.getResult().getAppid();
                        sendPayRequest(weiChatJson);
                    } else {
                        T.showShort(UnpaidConsultingOrder.this, weiChatJson.getMsg());
                    }
                    break;
            }
        }

        /**
         * 显示问诊订单详情
         *
         * @param initiateJson
         */
        private void setOrderData(InitiateJson initiateJson) {
            // Any status other than 1 leaves every view unchanged and payCode null.
            if (initiateJson.getStatus() == 1) {//加载视图
                initiateResultJson = initiateJson.getResult();
                // The order code also serves as the payment code for both payment requests.
                payCode = initiateResultJson.getOrder().getCode();
                BitmapUtils.GLideLoadURLImage(UnpaidConsultingOrder.this, initiateResultJson.getDoctorInfo().getHeadUrl(),
                        R.drawable.default_img, icon, true);
                doctorName.setText(initiateResultJson.getDoctorInfo().getName());
                // The fee is shown as an absolute value after a fixed prefix character, so a
                // stored fee of -58.0 displays as 58.0. fee02 below gets the same text.
                fee01.setText("\u00A5" + Math.abs(initiateResultJson.getFee().doubleValue()));
                startTime.setText(initiateResultJson.getCreatedTime());
                if (initiateResultJson.getComment() != null) {
                    desc.setText(initiateResultJson.getComment().getContent());
                }
                // The image list is replaced only when the comment has at least one image.
                // Otherwise the grid keeps whatever it held.
                if (initiateResultJson.getComment() != null && initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {//有图片
                    images.clear();
                    images.addAll(initiateResultJson.getComment().getImages());
                    showPictureAdapter.notifyDataSetChanged();
                }
                orderNum.setText(initiateResultJson.getOrder().getCode());
                submitTime.setText(initiateResultJson.getCreatedTime());
                fee02.setText("\u00A5" + Math.abs(initiateResultJson.getFee().doubleValue()));
            }
        }
    }

    /**
     * 发送微信支付消息
     */
    public void sendPayRequest(WeiChatJson weiChatJson) {
        // Creates and registers a WeChat API object on each payment, using the app id from the
        // prepay reply.
        api = WXAPIFactory.createWXAPI(UnpaidConsultingOrder.this, weiChatJson.getResult().getAppid());
        api.registerApp(weiChatJson.getResult().getAppid());
        /** 获取时间戳 **/
        long timeStamp = System.currentTimeMillis() / 1000;
        PayReq request = new PayReq();
        request.appId = weiChatJson.getResult().getAppid();
        request.partnerId = weiChatJson.getResult().getMch_id();
        request.prepayId = weiChatJson.getResult().getPrepay_id();
        request.nonceStr = weiChatJson.getResult().getNonce_str();
        request.timeStamp = String.valueOf(timeStamp);
        request.packageValue = "Sign=WXPay";
        // A TreeMap keeps its keys in ascending order, so the six values reach the signer sorted
        // by name (appid, noncestr, package, partnerid, prepayid, timestamp). The keys are
        // lowercase names, not the PayReq field names.
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("appid", request.appId);
        map.put("partnerid", request.partnerId);
        map.put("prepayid", request.prepayId);
        map.put("package", request.packageValue);
        map.put("noncestr", request.nonceStr);
        map.put("timestamp", request.timeStamp);
        // The signature is computed over those six values with Config.WXAppKey. It is set only
        // after every field it covers has been filled in.
        request.sign = WeiChatMD5.createMD5Sign(map, Config.WXAppKey);
        api.sendReq(request);
    }

    /**
     * 打开底部选择面板
     *
     * @param context    上下文对象
     */
    public void openSelectDialog(Context context) {
        // The helper returns the dialog, and the buttons are looked up in the view it leaves in
        // its static inflate field, which is read immediately after the call.
        payWayView = BottomSelcetDialog.openSelectDialog(context, R.layout.pay_way_select_view);

        View v = BottomSelcetDialog.inflate;
        TextView choose_alipay = (TextView) v.findViewById(R.id.choose_alipay);
        TextView choose_wechat = (TextView) v.findViewById(R.id.choose_wechat);
        Button cancel = (Button) v.findViewById(R.id.cancel_btn);

        // All three buttons share onClickListener, which tells them apart by view id.
        choose_alipay.setOnClickListener(onClickListener);
        choose_wechat.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        payWayView.show();
    }
}
