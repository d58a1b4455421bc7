/*
 * Shows a paid consultation order and lets the user enter the consultation, cancel the order or
 * apply for a refund. onCreate registers with EventBus, takes the order code from the "order"
 * extra or the "orderCode" extra, and initView binds the views, sets fixed labels and requests the
 * consultation detail. The anonymous handler fills the doctor, fee, comment pictures and payment
 * fields from a status-1 detail reply. It also uses noreply to decide whether the cancel button
 * means refund or cancel, and handles the result of a cancellation. The click listener blocks
 * every button except return until initiateResultJson is set. EventBus events can close the screen
 * from elsewhere.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.entity.MessageEvent;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultFinishPayActivity extends BaseActivity {

    private String code;
    /**
     * Comes first from the "order" extra and is replaced by each status-1 detail reply, so clicks
     * work before the reply if the extra was given.
     */
    private InitiateResultJson initiateResultJson;
    private ConsultMultipurposeRequest consultMultipurposeRequest;

    private boolean isreply;            // 医生已回复时显示申请退款，否则显示取消订单

    private Dialog dialog;
    private ImageView txt_return;
    private TextView txt_confirm;
    private TextView txt_cancel;
    private TextView txt_title_;
    private TextView txt_text1;
    private TextView txt_text3;
    private TextView txt_text4;
    private TextView txt_text5;
    private TextView txt_text6;
    private RelativeLayout relativeLayout_relative01;
    private LinearLayout linearLayout_linear2;
    private LinearLayout linearLayout_cancel_info04;
    private TextView txt_initiator;
    private ImageView imageView_icon;
    private TextView txt_doctor_name;
    private TextView txt_fee01;
    private TextView txt_start_time;
    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;
    private TextView txt_oder_number;
    private TextView txt_order_time;
    private TextView txt_pay_mode;
    private TextView txt_pay_time;
    private TextView txt_fee02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_appointment);
        EventBus.getDefault().register(this);
        // getSerializable returns null when no "order" extra was put, which leaves code to be set
        // from "orderCode".
        initiateResultJson = (InitiateResultJson) getIntent().getExtras().getSerializable("order");
        if (initiateResultJson != null) {
            code = initiateResultJson.getCode();
        }
        // When both extras are present, "orderCode" wins because it is read second and overwrites
        // code.
        String payCode = getIntent().getStringExtra("orderCode");
        if (payCode != null) {
            code = payCode;
        }

        initView();
    }

    private void initView() {
        // Dismissed when the detail reply (what 0) arrives, whatever its status.
        dialog = Util.createLoadingDialog(ConsultFinishPayActivity.this, "加载中..");
        consultMultipurposeRequest = new ConsultMultipurposeRequest();

        txt_return = (ImageView) this.findViewById(R.id.return_);
        txt_confirm = (TextView) this.findViewById(R.id.confirm);
        txt_cancel = (TextView) this.findViewById(R.id.cancel);
        txt_title_ = (TextView) this.findViewById(R.id.title_);
        txt_text1 = (TextView) this.findViewById(R.id.text1);
        txt_text3 = (TextView) this.findViewById(R.id.text3);
        txt_text4 = (TextView) this.findViewById(R.id.text4);
        txt_text5 = (TextView) this.findViewById(R.id.text5);
        txt_text6 = (TextView) this.findViewById(R.id.text6);
        relativeLayout_relative01 = (RelativeLayout) this.findViewById(R.id.relative01);
        linearLayout_linear2 = (LinearLayout) this.findViewById(R.id.linear2);
        linearLayout_cancel_info04 = (LinearLayout) this.findViewById(R.id.cancel_info04);
        txt_initiator = (TextView) this.findViewById(R.id.initiator);
        imageView_icon = (ImageView) this.findViewById(R.id.icon);
        txt_doctor_name = (TextView) this.findViewById(R.id.doctor_name);
        txt_fee01 = (TextView) this.findViewById(R.id.fee01);
        txt_start_time = (TextView) this.findViewById(R.id.start_time);
        txt_desc = (TextView) this.findViewById(R.id.desc);
        txt_oder_number = (TextView) this.findViewById(R.id.oder_number);
        txt_order_time = (TextView) this.findViewById(R.id.order_time);
        txt_pay_mode = (TextView) this.findViewById(R.id.pay_mode);
        txt_pay_time = (TextView) this.findViewById(R.id.pay_time);
        txt_fee02 = (TextView) this.findViewById(R.id.fee02);
        noScrollGridView_add_image = (NoScrollGridView) this.findViewById(R.id.add_image);

        // The initiator line comes from the logged-in user in Config.userInfo, not from the detail
        // reply.
        txt_initiator.setText(Config.userInfo.getUserName() + " " + Config.userInfo.getPhoneNumber());
        txt_title_.setText(this.getResources().getString(R.string.initiate_advisory_char1));
        txt_confirm.setText("进入咨询");

        txt_text1.setText(this.getResources().getString(R.string.initiate_advisory_char1));
        txt_text3.setText(this.getResources().getString(R.string.initiate_advisory_char13));
        txt_text3.setTextColor(this.getResources().getColor(R.color.color_gray02));
        // The layout is shared with another screen, so labels are set here and the blocks this
        // order state does not use are hidden.
        txt_text4.setVisibility(View.GONE);
        txt_text5.setText(this.getResources().getString(R.string.initiate_advisory_char8));
        txt_text6.setText(this.getResources().getString(R.string.initiate_advisory_char9));
        relativeLayout_relative01.setVisibility(View.GONE);
        linearLayout_linear2.setVisibility(View.GONE);
        linearLayout_cancel_info04.setVisibility(View.GONE);
        txt_confirm.setVisibility(View.VISIBLE);
        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

        // 获取发过来请求的数据
        consultMultipurposeRequest.counselGetOneRequest(ConsultFinishPayActivity.this, code, handler);
    }

    /**
     * Field initializers run before onCreate, so this handler already exists when initView passes
     * it to counselGetOneRequest.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) { // 会诊详情
                // Dismissing before the status check means a failed reply still hides the loading
                // dialog, but the screen stays without data.
                dialog.dismiss();
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    BitmapUtils.GLideLoadURLImage(ConsultFinishPayActivity.this, initiateResultJson.getDoctorInfo()
                            .getHeadUrl(), R.drawable.default_img, imageView_icon, true);
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    // A fullwidth yuan sign and a space precede the fee, so a fee of 30 shows as
                    // "￥ 30"; txt_fee02 repeats the same value below.
                    txt_fee01.setText("\uffe5 " + initiateResultJson.getFee());
                    txt_start_time.setText(initiateResultJson.getCreatedTime());
                    if (initiateResultJson.getComment() != null) {
                        txt_desc.setText(initiateResultJson.getComment().getContent());
                        // The adapter and item click are only installed when the comment has at
                        // least one image; otherwise the grid keeps no adapter.
                        if (initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment()
                                .getImages().size() > 0) {
                            noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(ConsultFinishPayActivity.this,
                                    initiateResultJson.getComment().getImages()));
                            noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(ConsultFinishPayActivity.this, ShowImageActivity.class);
                                    // The image is looked up at click time from the current
                                    // initiateResultJson, so a later detail reply changes which
                                    // list is indexed.
                                    intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    // Offers a refund only when comments exist and at least one was written by
                    // someone other than the user. Comments [user, doctor] give "申请退款", while
                    // [user, user] or an empty list give "取消订单".
                    if (initiateResultJson.getComments() != null && !noreply()) {
                        isreply = true;
                        txt_cancel.setText("申请退款");
                    } else {
                        isreply = false;
                        txt_cancel.setText("取消订单");
                    }

                    txt_order_time.setText(initiateResultJson.getCreatedTime());
                    // Without an order object, the order number, pay mode and pay time views keep
                    // their previous text.
                    if (initiateResultJson.getOrder() != null) {
                        txt_oder_number.setText(initiateResultJson.getOrder().getCode());
                        // Pay types other than the three listed leave the pay mode text as it was.
                        switch (initiateResultJson.getOrder().getPayType()) {
                            case "WEIPAY":
                                txt_pay_mode.setText("微信");
                                break;
                            case "ALIPAY":
                                txt_pay_mode.setText("支付宝");
                                break;
                            case "INTEGRAL":
                                txt_pay_mode.setText("积分");
                                break;
                        }
                        txt_pay_time.setText(initiateResultJson.getOrder().getPayTime());
                    }
                    txt_fee02.setText("\uffe5 " + initiateResultJson.getFee());
                }

            } else if (msg.what == 100) { //取消订单

                // This reply comes from CancelAppointmentView, which received this handler when
                // the popup was opened; only status 1 closes the screen.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    T.showShort(ConsultFinishPayActivity.this, "取消成功");
                    finish();
                } else {
                    T.showShort(ConsultFinishPayActivity.this, jsonBase.getMsg());
                }
            }
        }
    };

    /**
     * 控件点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Return is checked first so it works before the detail loads; the other two buttons
            // only show a loading toast until initiateResultJson is set.
            if (txt_return == v) { // 返回事件
                finish();
            } else if (initiateResultJson == null) { // 详情尚未返回
                T.showShort(ConsultFinishPayActivity.this, "加载中..");
            } else if (txt_cancel == v) { // 取消订单或申请退款

                // isreply reflects the last detail reply. Until one arrives it is false, so an
                // order passed in as the "order" extra gets the cancel popup.
                if (isreply) {
                    Intent intent = new Intent(ConsultFinishPayActivity.this, ConsultApplyRefundActivity.class);
                    intent.putExtra("initiateResultJson", initiateResultJson);
                    startActivity(intent);

                } else {
                    CancelAppointmentView cancelAppointmentView = new CancelAppointmentView(ConsultFinishPayActivity
                            .this);
                    // The popup gets this activity's handler, so its result returns as what 100
                    // above.
                    cancelAppointmentView.openPopupWindow(txt_cancel, handler, initiateResultJson.getOrder().getCode(),
                            0);
                }

            } else if (txt_confirm == v) { //进入咨询

                Intent intent = new Intent(ConsultFinishPayActivity.this, ConsultViewActivity.class);
                Bundle bundle = new Bundle();
                // The consultation code comes from the loaded result rather than the code field,
                // and is_done false marks it as still in progress.
                bundle.putString("code", initiateResultJson.getCode());
                bundle.putBoolean("is_done", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7000);

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops holding this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //EventBus的回调方法
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Codes 199 and 200 both close the screen, and 201 shows the event's message. With
        // @Subscribe's default thread mode this runs on the posting thread; the method name does
        // not change that.
        switch (messageEvent.getResult_code()) {
            case 199:
                finish();
                break;
            case 200:
                finish();
                break;
            case 201: //提示消息
                T.showShort(this, messageEvent.getMsg());
                break;
        }
    }

    //  判断是否回复
    private boolean noreply() {
        int num = 0;
        for (int i = 0; i < initiateResultJson.getComments().size(); i++) {
            // The comment's userCode is the receiver of equals, so every comment must carry a
            // userCode.
            if (initiateResultJson.getComments().get(i).getUserCode().equals(Config.userInfo.getUserCode())) {
                num++;
            }
        }
        return num == initiateResultJson.getComments().size();
    }
}
