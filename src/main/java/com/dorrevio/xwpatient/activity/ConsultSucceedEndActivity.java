/*
 * Shows a completed consultation order and its follow-up actions. onCreate reads the "orderCode"
 * and "status" extras, and initView binds the views and sends counselGetOneRequest. Replies reach
 * the shared handler by msg.what: 0 fills the detail and stores initiateResultJson, 103 is the
 * delete result and 106 the evaluation result. The "more" entry opens a popup whose delete item
 * leads to a confirm dialog and then orderDelRequest. The evaluate text hands initiateResultJson
 * and the handler to EvaluateView. When the status extra is non-null, the evaluate text reads as
 * already evaluated and onClickListener ignores every tap.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.StarOverEntity;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.EvaluateView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.dorrevio.xwpatient.view.RatingBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 问诊成功订单(问诊完成)
 */
public class ConsultSucceedEndActivity extends BaseActivity {
    private ImageView txt_return;//返回
    private TextView txt_confirm;//评价
    private TextView txt_cancel;
    private TextView txt_cancel_star;
    private TextView txt_sure;
    private TextView txt_Refund;//退款
    private TextView txt_more;//右上角展示内容
    private TextView txt_initiator;//发起人
    private TextView txt_text4;//结束时间
    private ImageView imageView_icon;//医生头像

    /**
     * Both openPopupWindow22 and openPopupWindow store their window here. Each builds a new one
     * only when this field is null or not showing, and txt_sure and txt_cancel_star dismiss
     * whichever window is stored.
     */
    private PopupWindow popupWindow;//弹窗

    private CancelAppointmentView cancelAppointmentView;
    private EvaluateView evaluateView;

    private ConsultMultipurposeRequest consultMultipurposeRequest;
    private OrderMultipurposeRequest orderMultipurposeRequest;

    private TextView txt_doctor_name;//医生姓名，职称
    private TextView txt_fee01;//单价
    private TextView txt_start_time;//计时时间
    private TextView txt_desc;//问诊描述
    private NoScrollGridView noScrollGridView_add_image;
    private TextView txt_order_num;//订单编号
    private TextView txt_create_time;//创建时间
    private TextView txt_pay_mode;//支付方式
    private TextView txt_pay_time;//支付时间
    private TextView txt_confirm_time;//确认时间
    private TextView record;// 查看历史记录

    /**
     * This stays null until a what-0 reply arrives with status 1. The refund branch and the delete
     * dialog check it before use.
     */
    private InitiateResultJson initiateResultJson;
    private String delCode;//订单code
    private String orderCode;//该订单code

    /**
     * Set from the loaded result's code and sent as "code" to ConsultViewActivity. It is still
     * null if the history entry is tapped before the detail loads.
     */
    private String code_consult;// 问诊code

    /**
     * Any non-null value, including an empty string, turns every tap routed through
     * onClickListener into a no-op.
     */
    private String status;// 不为空时点击无响应

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_consult);

        // Both extras are read before initView, because initView checks status and sends orderCode
        // in the request.
        orderCode = getIntent().getStringExtra("orderCode");
        status = getIntent().getStringExtra("status");
        initView();
    }

    private void initView(){
        cancelAppointmentView = new CancelAppointmentView(this);
        evaluateView = new EvaluateView(this);
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        orderMultipurposeRequest = new OrderMultipurposeRequest();

        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.Evaluation);
        // A non-null status only changes this label. The view stays registered with the listener,
        // but the status gate blocks its action.
        if (status!=null){
            txt_confirm.setText("已评价");
        }
        record = (TextView) findViewById(R.id.record);
        txt_Refund = (TextView) findViewById(R.id.Refund);
        txt_more = (TextView) findViewById(R.id.more);

        txt_initiator = (TextView) findViewById(R.id.initiator);
        txt_text4 = (TextView) findViewById(R.id.text4);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);

        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_start_time = (TextView) findViewById(R.id.start_time);
        txt_desc = (TextView) findViewById(R.id.desc);//问诊描述
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);

        txt_order_num = (TextView) findViewById(R.id.order_num);//订单编号
        txt_create_time = (TextView) findViewById(R.id.create_time);//创建时间
        txt_pay_mode = (TextView) findViewById(R.id.pay_mode);//支付方式
        txt_pay_time = (TextView) findViewById(R.id.pay_time);//支付时间
        txt_confirm_time = (TextView) findViewById(R.id.confirm_time);//确认时间

        // Config.userInfo is read directly here, and the name and phone number are joined with two
        // spaces.
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());

        txt_confirm.setOnClickListener(onClickListener);
        txt_return.setOnClickListener(onClickListener);
        txt_more.setOnClickListener(onClickListener);
        txt_Refund.setOnClickListener(onClickListener);
        record.setOnClickListener(onClickListener);

        // The request is sent last, after every view is bound, because the what-0 branch writes
        // into those views.
        consultMultipurposeRequest.counselGetOneRequest(this,orderCode,handler);
    }

    /**
     * 删除订单提示
     *
     */
    private void showDeleteDialog(){
        // The negative button has a null listener, so "取消" only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the order code at tap time, so nothing is sent before the detail
                        // has loaded; the reply is handled as what 103.
                        if (initiateResultJson == null) {
                            return;
                        }
                        orderMultipurposeRequest.orderDelRequest(ConsultSucceedEndActivity.this,initiateResultJson.getOrder().getCode(),handler);
                    }
                })
                .show();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. Here that is the
     * activity's main thread, so handleMessage can update views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only status 1 fills the screen. Any other status leaves the views with their layout
            // defaults and initiateResultJson null.
            if (msg.what == 0) {//问诊信息
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    delCode = initiateResultJson.getOrder().getCode();
                    code_consult = initiateJson.getResult().getCode();

                    txt_text4.setText(initiateResultJson.getEndTime());
                    ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon,
                            ImageLoaderUtil.getCircleOptions());
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    // Math.abs drops any sign, so a fee of -30 shows as "30", and appending ""
                    // turns the number into text.
                    txt_fee01.setText(Math.abs(initiateResultJson.getFee())+"");
                    txt_start_time.setText(initiateResultJson.getOrder().getPayTime());//暂时用作计时时间
                    txt_desc.setText(initiateResultJson.getComment().getContent());

                    txt_order_num.setText(initiateResultJson.getOrder().getCode());
                    txt_create_time.setText(initiateResultJson.getCreatedTime());
                    txt_pay_time.setText(initiateResultJson.getOrder().getPayTime());
                    // The confirm-time field and text4 both show getEndTime.
                    txt_confirm_time.setText(initiateResultJson.getEndTime());//未确定

                    // The grid gets an adapter only when the image list is non-null and non-empty;
                    // otherwise it keeps no adapter and shows nothing.
                    if (initiateResultJson.getComment().getImages()!=null && initiateResultJson.getComment().getImages().size()>0) {
                        noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(ConsultSucceedEndActivity.this, initiateResultJson.getComment().getImages()));
                        noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same image list the adapter was built from,
                                // so the tapped picture is sent under "image".
                                Intent intent = new Intent(ConsultSucceedEndActivity.this, ShowImageActivity.class);
                                intent.putExtra("image", initiateResultJson.getComment().getImages().get(position));
                                startActivity(intent);
                            }
                        });
                    }

                    // A switch on a String calls hashCode, so a null pay type throws
                    // NullPointerException. Any unlisted value leaves txt_pay_mode unchanged.
                    switch (initiateResultJson.getOrder().getPayType()){
                        case "ALIPAY":
                            txt_pay_mode.setText("支付宝");
                            break;
                        case "WEIPAY":
                            txt_pay_mode.setText("微信");
                            break;
                        case "INTEGRAL":
                            txt_pay_mode.setText("积分");
                            break;
                        default:
                            break;
                    }
                }
            }else if (msg.what == 103) {//删除订单
                // On status 1 the screen shows a toast and finishes. Otherwise the server's
                // message is shown in a hint dialog and the screen stays open.
                JsonBase cancelJson = (JsonBase) msg.obj;
                if (cancelJson.getStatus() == 1) {
                    T.showShort(ConsultSucceedEndActivity.this, "删除成功");
                    finish();
                } else {
                    Util.hintDialog(ConsultSucceedEndActivity.this, cancelJson.getMsg(), null);
                }
            }else if (msg.what == 106) {//评论
                // Only status 1 has an effect, a toast and finish; other statuses give no feedback
                // here.
                StarOverEntity starOverJson = (StarOverEntity)msg.obj;
                if (starOverJson.getStatus() == 1){
                    T.showShort(ConsultSucceedEndActivity.this,"评价成功");
                    finish();
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The status gate wraps every branch, including back, so with a non-null status even
            // the back image does nothing.
            if (status==null){
                if (txt_return == view) {//返回
                    finish();
                } else if (txt_more == view) {//右上角更多
                    openPopupWindow22(txt_more);
                } else if (txt_confirm == view) {//评论
                    // The activity's handler is passed along, and its what-106 branch is the one
                    // that handles evaluation results.
                    evaluateView.openPopupWindow(txt_confirm, initiateResultJson,handler);
                } else if (txt_Refund == view && initiateResultJson != null) { //申请退款
                    Intent intent2 = new Intent(ConsultSucceedEndActivity.this,ConsultApplyRefundActivity.class);
                    intent2.putExtra("initiateResultJson",initiateResultJson);
                    startActivity(intent2);
                } else if (txt_sure == view) {//确定
                    popupWindow.dismiss();
                }  else if (txt_cancel_star == view) {//取消
                    popupWindow.dismiss();
                } else if (record == view){// 历史记录
                    Intent intent = new Intent(ConsultSucceedEndActivity.this, ConsultViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code",code_consult);
                    bundle.putBoolean("is_done", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        }
    };
    /**
     * 展示删除信息
     * @param view
     */
    public void openPopupWindow22(View view) {
        // The same guard as the rating popup applies, because both share popupWindow; if either
        // one is showing, this call does nothing.
        if (popupWindow == null || !popupWindow.isShowing()){
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.popup_order_del, null);
            // Tapping delete opens the confirm dialog, and the popup itself stays open behind it.
            TextView txt_del = (TextView) contentView.findViewById(R.id.del);
            txt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置背景图片， 点击区域以外的区域消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置可以获取焦点
            popupWindow.setFocusable(true);
            //设置点击外部关闭弹窗
            popupWindow.setOutsideTouchable(true);
            //设置弹窗动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            int[] location = new int[2];
            // 获取view在屏幕上的绝对坐标
            view.getLocationOnScreen(location);
            // MeasureSpec.UNSPECIFIED is 0, and a spec with size 0 and mode UNSPECIFIED is also 0,
            // so this measures the same way as makeMeasureSpec(0, UNSPECIFIED).
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The popup is placed so its bottom edge meets the top of the "more" entry, using
            // absolute screen coordinates.
            popupWindow.showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    location[0],
                    location[1] - contentView.getMeasuredHeight());
        }
    }

    /**
     * 评论
     */
    private void initView(View view){
        // This overload binds the rating popup's content: the bar starts at 2.5 stars, moves in
        // half-star steps, and its change callback has an empty body.
        RatingBarView rb = (RatingBarView) view.findViewById(R.id.rb);
        txt_cancel_star = (TextView) view.findViewById(R.id.cancel);
        txt_sure = (TextView) view.findViewById(R.id.confirm);

        rb.setClickable(true);
        rb.setStar(2.5f);
        rb.setStepSize(RatingBarView.StepSize.Half);
        rb.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });

        // Both buttons go through onClickListener, so they are also blocked by the status gate.
        txt_cancel_star.setOnClickListener(onClickListener);
        txt_sure.setOnClickListener(onClickListener);
    }
    /**
     * 展示评论信息
     * @param view
     */
    public void openPopupWindow(View view) {
        // This builds the rating popup at the bottom of the screen and dims the window to alpha
        // 0.5 while it shows.
        if (popupWindow == null || !popupWindow.isShowing()){
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.pop_view_evaluate, null);
            initView(contentView);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置背景图片， 点击区域以外的区域消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置可以获取焦点
            popupWindow.setFocusable(true);
            //设置点击外部关闭弹窗
            popupWindow.setOutsideTouchable(true);
            //设置弹窗动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view,
                    Gravity.BOTTOM,
                    0, 0);
            // The dismiss listener is added after showAtLocation, and it still fires on the later
            // dismissal to restore alpha 1.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha(ConsultSucceedEndActivity.this,1f);
                }
            });
            // The dim is applied after the popup is shown, and every dismissal path, whether a
            // button or an outside touch, goes through the listener that undoes it.
            Util.setBackgroundAlpha(this,0.5f);
        }

    }

}
