/*
 * Lets a logged-in patient write a consultation for the doctor passed in the intent, attach up to
 * five photos, submit it to create an order, and then pay for that order through a bottom dialog
 * offering Alipay or WeChat. Server and payment responses come back to the shared Handler as
 * numbered messages, and MessageEvent posts on EventBus are also handled; both success paths open
 * ConsultFinishPayActivity with the stored order and close this screen. The lists bitmaps and
 * files are kept in step: bitmaps has an extra "add" tile at index 0, and the global
 * Config.SELECT_IMGS_NUM counts the remaining image slots. A background lookup fills ip, which the
 * WeChat request needs.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.AddPictureAdapter;
import com.dorrevio.xwpatient.adapter.ImagesAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.entity.MessageEvent;
import com.dorrevio.xwpatient.json.AlipayJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.request.PayMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.IPUtil;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.util.WeiChatMD5;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发起咨询界面
 */
public class InitiateAdvisoryActivity extends BaseActivity implements ClickBack {

    private TextView txt_confirm, txt_initiator, txt_fee01, txt_fee02, txt_start_time, txt_doctor_name, tip_text;
    private ImageView txt_return, imageView_icon;
    private EditText editText_desc;
    private GridView noScrollGridView_add_image;
    private RecyclerView list_image;
    private Dialog dialog, payWayView;
    private DoctorListResultJson doctor;
    /**
     * Index 0 always holds the add-picture tile set in initView; entry i+1 is the preview for
     * files.get(i), so the two lists must be added to and removed from together.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Compressed copies of the attached images, handed to RestClientUtil.getFilesRequest when the
     * consultation is submitted.
     */
    private List<File> files = new ArrayList<>();
    private ImagesAdapter adapter;
    private Gson gson;
    private AddPictureAdapter addPictureAdapter;
    private PhotoSelectView selectView;
    private List<Uri> mSelected;
    private PayMultipurposeRequest payMultipurposeRequest;
    //发起咨询后 生成的订单
    private InitiateResultJson initiateResultJson;
    /**
     * Written by the thread started in fetchIp and read on the main thread in the click handler,
     * hence volatile; it stays null until the lookup finishes.
     */
    private volatile String ip;
    //微信支付SDK初始化
    private IWXAPI api;

    // onclick监听

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The login check wraps every button, including return, so a logged-out user gets the
            // login hint instead of any action.
            if (Config.isLogin) {
                switch (v.getId()) {
                    case R.id.return_:
                        finish();
                        break;

                    case R.id.confirm:
                        // Trimming means whitespace-only text also counts as empty and blocks
                        // submission.
                        if (editText_desc.getText().toString().trim().isEmpty()) {
                            T.showShort(InitiateAdvisoryActivity.this, "填写想要咨询的内容!");
                        } else
                            addCounselRequest(InitiateAdvisoryActivity.this);
                        break;

                    // The payment buttons are only wired in openSelectDialog, which runs after
                    // initiateResultJson is stored, so the order code is available here.
                    case R.id.choose_alipay:
                        payMultipurposeRequest.alipayRequest(InitiateAdvisoryActivity.this, initiateResultJson.getOrder().getCode(), handler);
                        payWayView.dismiss();
                        break;

                    case R.id.choose_wechat:
                        // If the IP lookup has not finished, a fresh lookup is started and the
                        // user must tap again; the dialog stays open meanwhile.
                        if (ip != null) {
                            payMultipurposeRequest.WeiChatpayRequest(InitiateAdvisoryActivity.this, ip, initiateResultJson.getOrder().getCode(), handler);
                            payWayView.dismiss();
                        } else {
                            T.showShort(InitiateAdvisoryActivity.this, "正在获取网络信息，请稍后重试");
                            fetchIp();
                        }
                        break;

                    // The order already exists on the server, so cancelling sends the user to
                    // MyOrderActivity with item 1 instead of only closing the dialog; this screen
                    // stays open.
                    case R.id.cancel_btn:
                        Intent intent = new Intent(InitiateAdvisoryActivity.this, MyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("item", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        payWayView.dismiss();
                        break;

                }
            } else {
                Util.hintGotoLogin(InitiateAdvisoryActivity.this);
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_advisory);
        // Registration is paired with unregister in onDestroy so the bus drops its reference to
        // this activity.
        EventBus.getDefault().register(this);
        // The doctor extra is required: initView reads its head URL, price and name straight away.
        doctor = (DoctorListResultJson) getIntent().getSerializableExtra("doctor");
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
                Intent intent = new Intent(InitiateAdvisoryActivity.this, ConsultFinishPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", initiateResultJson);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case 201:
                T.showShort(InitiateAdvisoryActivity.this, messageEvent.getMsg());
                break;

        }

    }

    //后台获取本机 IP，供微信支付使用
    private void fetchIp() {
        // Each call starts its own thread and only stores the result; nothing is notified, so
        // callers must check ip again later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = IPUtil.getNetIp();
            }
        }).start();
    }

    private void initView() {
        gson = new Gson();
        mSelected = new ArrayList<>();
        // Resets the shared slot counter to five each time this screen opens; adding an image
        // decrements it and deleting one increments it.
        Config.SELECT_IMGS_NUM = 5;
        selectView = new PhotoSelectView(InitiateAdvisoryActivity.this, true);
        // Started early so the address is usually known by the time a payment method is chosen.
        fetchIp();
        payMultipurposeRequest = new PayMultipurposeRequest();
        txt_return = (ImageView) findViewById(R.id.return_);

        imageView_icon = (ImageView) findViewById(R.id.icon);
        list_image = (RecyclerView) findViewById(R.id.list_image);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        tip_text = (TextView) findViewById(R.id.text11);
        editText_desc = (EditText) findViewById(R.id.desc);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_initiator = (TextView) findViewById(R.id.initiator);

        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_fee02 = (TextView) findViewById(R.id.fee02);
        txt_initiator.setText(Config.userInfo.getUserName() + " " + Config.userInfo.getPhoneNumber());
        BitmapUtils.GLideLoadURLImage(InitiateAdvisoryActivity.this, doctor.getHeadUrl(), R.drawable.default_img, imageView_icon, true);  //医生头像

        SpannableString str = new SpannableString(getResources().getString(R.string.consult_tip_text));
        Drawable drawable = getResources().getDrawable(R.mipmap.alert);
        // The icon is drawn at 60 by 60 pixels and replaces the first character (index 0 to 1) of
        // the tip string.
        drawable.setBounds(0, 0, 60, 60);
        ImageSpan span = new ImageSpan(drawable);
        str.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tip_text.setText(str);
        txt_fee02.setText("￥ " + doctor.getConsultationPrice());
        // Shows the time at which the screen was opened, not the time of submission.
        txt_start_time.setText(TimeUtil.getNewTime());
        // This bitmap becomes the add tile at position 0, which getSelectItem treats as the "add
        // photo" action.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_3);
        bitmaps.add(bitmap);


        txt_doctor_name.setText(doctor.getName());    //医生姓名
        adapter = new ImagesAdapter(InitiateAdvisoryActivity.this, bitmaps, InitiateAdvisoryActivity.this);
        // Five columns fit the add tile plus four previews on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(InitiateAdvisoryActivity.this, 5);
        list_image.setLayoutManager(gridLayoutManager);
        list_image.setAdapter(adapter);


        // Only return and confirm are wired here; the payment-dialog buttons are attached in
        // openSelectDialog.
        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 图片路径由 PhotoUtil 保存
            case 1:
                // Request code 1 takes the path stored in PhotoUtil.imagePath; each accepted image
                // adds one preview, one compressed file and uses one slot.
                if (resultCode == Activity.RESULT_OK) {

                    String imagePath = PhotoUtil.imagePath;
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(this, imagePath);
                    bitmaps.add(bitmap);
                    // The millisecond time names the compressed output file through
                    // PhotoUtil.getNewPhotoFileName.
                    long time = System.currentTimeMillis();
                    //压缩图片
                    String compressImage = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time), 20);
                    File file = new File(compressImage);
                    files.add(file);
                    Config.SELECT_IMGS_NUM--;
                    adapter.notifyDataSetChanged();
                }
                break;
            // 图片由返回的 Uri 给出

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 2 gets the image as a Uri and resolves it to a file path with
                    // MiPictureHelper before the same decode-and-compress steps.
                    Uri selectedImage = data.getData();

                    String imagePath = MiPictureHelper.getPath(this, selectedImage);
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(InitiateAdvisoryActivity.this, imagePath);
                    bitmaps.add(bitmap);
                    long time = System.currentTimeMillis();
                    //压缩图片
                    String compressImage = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time), 20);
                    File file = new File(compressImage);

                    files.add(file);
                    Config.SELECT_IMGS_NUM--;
                    adapter.notifyDataSetChanged();
                }
                break;

            // 多图选择器返回
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces mSelected with the picker's result; every Uri is appended after any
                    // images already attached.
                    mSelected = PicturePickerUtils.obtainResult(data);
                    int index = 0;
                    for (Uri u : mSelected) {
                        Bitmap bitmap = BitmapUtils.decodeUri2Bitmap(this, u);
                        bitmaps.add(bitmap);
                        // Adding ++index keeps file names distinct when several images are handled
                        // in the same millisecond: three Uris at time t get names from t+1, t+2
                        // and t+3.
                        long time = System.currentTimeMillis() + ++index;
                        //压缩图片
                        String compressImage = PictureUtil.compressImage(BitmapUtils.getPath(this, u), PhotoUtil.getNewPhotoFileName(time), 20);
                        File file = new File(compressImage);
                        files.add(file);
                        Config.SELECT_IMGS_NUM--;
                    }

                    // One refresh after the loop covers all newly added previews.
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }


    /**
     * 创建咨询订单
     */
    private void addCounselRequest(Activity activity) {
        // A new client is built for each submission, with a 10-second connect and a 20-second read
        // timeout.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        Map<String, String> params = new HashMap<>();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("doctorCode", doctor.getCode());
        params.put("content", editText_desc.getText().toString().trim());
        params.put("fee", doctor.getConsultationPrice());
        // Kept in a field so both OkHttp callbacks and the handler can dismiss the same loading
        // dialog.
        dialog = Util.createLoadingDialog(InitiateAdvisoryActivity.this, getString(R.string.hint2));

        // The request carries the attached files together with user code, doctor code, trimmed
        // text and the doctor's fee.
        final Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(Config.COUNSEL_ADD, files, params));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() { // 在 OKhttp 线程中更新 UI
                    @Override
                    public void run() {
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read through RestClientUtil; when it yields null, this callback does
                // nothing more.
                final String data = RestClientUtil.readBody(this, call, response);
                if (data == null) {
                    return;
                }
                // OkHttp calls back on a worker thread, so the dialog is dismissed and the raw
                // JSON is forwarded as message 1 on the UI thread.
                InitiateAdvisoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        handler.obtainMessage(1, data).sendToTarget();
                    }
                });
            }
        });
    }


    /**
     * Created as a field initializer, so it binds to the main thread's looper. Message codes: 1 is
     * the order-creation JSON, 111 the Alipay order JSON, 110 a parsed WeChat prepay object, 3 a
     * completed payment and 4 a failed one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //选择支付平台
            if (msg.what == 1) {
                String result = (String) msg.obj;
                InitiateJson initiateJson = null;
                try {
                    // A parse error is caught and leaves initiateJson null, so it is reported like
                    // a server failure.
                    initiateJson = gson.fromJson(result, InitiateJson.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (initiateJson == null) {
                    T.showShort(InitiateAdvisoryActivity.this, "服务器开了会小差，请稍后重试");
                } else if (initiateJson.getStatus() == 1) {
                    InitiateResultJson initiateResultJson = initiateJson.getResult();
                    InitiateAdvisoryActivity.this.initiateResultJson = initiateResultJson;
                    openSelectDialog(InitiateAdvisoryActivity.this);
                }
            } else if (msg.what == 111) {
                dialog.dismiss();
                String result = (String) msg.obj;
                // The nested result string is passed to aliPay together with this handler, so its
                // outcome comes back here as a message.
                AlipayJson alipay = gson.fromJson(result, AlipayJson.class);
                if (alipay.getStatus() == 1) {
                    payMultipurposeRequest.aliPay(InitiateAdvisoryActivity.this, alipay.getResult().getResult(), handler);
                }
            } else if (msg.what == 3) {
                // The order stored from message 1 is passed on so the next screen can show what
                // was paid.
                Intent intent = new Intent(InitiateAdvisoryActivity.this, ConsultFinishPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", initiateResultJson);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (msg.what == 110) {
                // Unlike messages 1 and 111, this one already carries a parsed WeiChatJson, not a
                // raw string.
                WeiChatJson weiChatJson = (WeiChatJson) msg.obj;
                if (weiChatJson.getStatus() == 1) {
                    // Stores the server-supplied app id in the global Config before the payment
                    // request is built.
                    Config.APP_ID = weiChatJson.getResult().getAppid();
                    sendPayRequest(weiChatJson);
                } else
                    T.showShort(InitiateAdvisoryActivity.this, weiChatJson.getMsg());

            } else if (msg.what == 4) {
                T.showShort(InitiateAdvisoryActivity.this, "支付失败");
            }
        }
    };

    /**
     * 微信支付请求
     *
     * @param weiChatJson 预付款订单请求json
     */
    public void sendPayRequest(WeiChatJson weiChatJson) {
        // The WeChat API object is created and registered with the server's app id on every
        // payment attempt.
        api = WXAPIFactory.createWXAPI(InitiateAdvisoryActivity.this, weiChatJson.getResult().getAppid()); //初始化微信api
        api.registerApp(weiChatJson.getResult().getAppid());
        // The timestamp is in seconds: 1,234,567 ms becomes 1,234.
        long timeStamp = (System.currentTimeMillis() / 1000);    //时间戳
        PayReq req = new PayReq();
        req.appId = weiChatJson.getResult().getAppid(); //appID
        req.partnerId = weiChatJson.getResult().getMch_id();  //商户号
        req.prepayId = weiChatJson.getResult().getPrepay_id();    //预支付交易会话ID
        req.nonceStr = weiChatJson.getResult().getNonce_str();    //随机字符串
        req.timeStamp = String.valueOf(timeStamp);   //时间戳
        req.packageValue = "Sign=WXPay";    //扩展字段,这里固定填写Sign=WXPay
        // The TreeMap orders the lowercase keys alphabetically (appid, noncestr, package,
        // partnerid, prepayid, timestamp), so the signature input has a fixed order; these keys
        // differ from the PayReq field names.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);
        // The signature uses Config.WXAppKey over the same six values placed in the request, so
        // each field must match its signed copy.
        req.sign = WeiChatMD5.createMD5Sign(signParams, Config.WXAppKey);

        // Returns as soon as the request is handed off; this method never sees the payment
        // outcome.
        api.sendReq(req);
    }

    @Override
    public void getSelectItem(int position) {
        // Position 0 is the add tile, and any other position is an attached image offered for
        // deletion.
        if (position == 0) {
            // Size includes the tile, so five photos give size 6 and show the limit message, while
            // four photos give size 5 and open the picker.
            if (bitmaps.size() > 5) {
                T.showShort(InitiateAdvisoryActivity.this, "最多上传5张图片");
            } else
                selectView.openSelectPhoto();
        } else {
            showExitDialog(position);
        }
    }

    /**
     * 点击删除跳出的dialog
     */
    private void showExitDialog(final int item) {
        // The item is an adapter position of 1 or more, so it indexes bitmaps directly.
        new AlertDialog.Builder(InitiateAdvisoryActivity.this)
                .setTitle("提示")
                .setMessage("是否删除该图片")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 第0项是添加按钮，files 比 bitmaps 少一项
                        bitmaps.remove(item);
                        // The file list has no tile, so item - 1 removes the compressed file that
                        // matches the preview.
                        files.remove(item - 1);
                        adapter.notifyDataSetChanged();
                        // Gives the slot back so another image can be chosen.
                        Config.SELECT_IMGS_NUM++;
                    }
                }).show();
    }

    /**
     * 打开弹窗
     */
    public void openSelectDialog(Context context) {
        // BottomSelcetDialog.inflate holds the view from this openSelectDialog call and is read
        // immediately, before any other dialog could replace it.
        payWayView = BottomSelcetDialog.openSelectDialog(context, R.layout.pay_way_select_view);
        View v = BottomSelcetDialog.inflate;
        TextView take_photo = (TextView) v.findViewById(R.id.choose_alipay);
        TextView local_photo = (TextView) v.findViewById(R.id.choose_wechat);
        Button cancel = (Button) v.findViewById(R.id.cancel_btn);
        // The label tells the user the order already exists, because cancelling leads to the order
        // screen.
        cancel.setText("取消(订单已生成,请前往订单界面操作)");
        take_photo.setOnClickListener(onClickListener);
        local_photo.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
        payWayView.show();
        // Touches outside the dialog do not close it, so the user has to choose a payment method
        // or cancel.
        payWayView.setCanceledOnTouchOutside(false);
    }


}
