/*
 * Shows the details of one cancelled appointment order, lets the user delete that order, or starts
 * a new booking with the same doctor. onCreate reads the intent extras, and initView binds the
 * views and requests the order when type is 1. The Handler then fills the views from the reply and
 * keeps the doctor and the order code. The delete dialog and the confirm button read those two
 * fields, so both depend on a load reply with status 1 having arrived first.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.DoctroInfoJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.AppointmentMultipurposeRequest;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 取消预约
 * 
 * @描述取消预约界面
 * 
 */
public class CancelAppointmentActivity extends BaseActivity {
	/**
	 * Three request helpers, created in initView, each reporting its results back through the
	 * shared handler.
	 */
	private AppointmentMultipurposeRequest appointmentMultipurposeRequest;
	private ConsultMultipurposeRequest consultMultipurposeRequest;
	private OrderMultipurposeRequest orderMultipurposeRequest;

	private ImageView txt_return;
	private TextView txt_initiator;
	private TextView txt_oder_number;
	private TextView txt_order_end_time;
	private TextView txt_cancelReason;
	private TextView txt_submit;
	private TextView txt_desc;
	private TextView txt_fee01;
	private TextView txt_doctor_name;
	private TextView txt_fee02;
	private TextView txt_text1;
	private TextView txt_text5;

	private TextView order_cancel_text;//订单取消文字
	private TextView start_time;//开始时间取消文字
	private TextView place;//地点取消文字
	private TextView doctor_sure_time;//医师确定时间

	private TextView txt_cancel;
	private TextView txt_confirm;
	private TextView txt_text6;
	private TextView txt_title;
	private LinearLayout linearLayout_wait_doctor;

	private ImageView imageView_icon;

	private NoScrollGridView noScrollGridView_add_image;
	private LinearLayout linearLayout_wait_pay;
	private LinearLayout linearLayout_wait_pay02;
	private LinearLayout linearLayout_wait_pay03;
	private LinearLayout show_cancel_bar;
	private RelativeLayout relative01;
	/**
	 * Set only by a load reply with status 1, and read by the confirm button to start a new
	 * booking.
	 */
	private DoctroInfoJson doctroInfoJson;


	/**
	 * Comes from the "cancelState" extra and defaults to 0; any nonzero value shows the three
	 * wait_pay sections.
	 */
	private int cancelState;
	private String orderCode = "";

	/**
	 * Comes from the "type" extra and defaults to -1; only a value of 1 makes initView request the
	 * order details.
	 */
	private int type;
	//待删除订单号
	private String delCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_appointment);
		cancelState = getIntent().getIntExtra("cancelState", 0);
		// orderCode stays null when the extra is missing, and it is passed as it stands to the
		// load request.
		orderCode = getIntent().getStringExtra("orderCode");
		type = getIntent().getIntExtra("type", -1);
		initView();

	}

	/**
	 * Created in a field initializer on the UI thread, so it runs on the main looper and may touch
	 * views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// A what of 101 or 0 is treated as a load reply and cast to InitiateJson; any other
			// status leaves the views blank.
			if (msg.what == 101 || msg.what == 0) {
				InitiateJson initiateJson = (InitiateJson) msg.obj;
				if (initiateJson.getStatus() == 1) {
					final InitiateResultJson initiateResultJson = initiateJson.getResult();
					//保存当前医师信息，用于重新发起预约使用
					doctroInfoJson = initiateResultJson.getDoctorInfo();
					txt_oder_number.setText(initiateResultJson.getOrder().getCode());
					txt_submit.setText(initiateResultJson.getCreatedTime());
					txt_order_end_time.setText(initiateResultJson.getOrder().getCancelTime());
					// Keeps the loaded order code for the delete request; until this runs, delCode
					// keeps its initial value.
					delCode = initiateResultJson.getOrder().getCode();
					// Both fee fields show the same amount with a "￥ " prefix, for example a fee
					// of 50 shows as "￥ 50".
					txt_fee02.setText("￥ " + initiateResultJson.getFee());
					txt_cancelReason.setText(initiateResultJson.getCancelReason());
					txt_fee01.setText("￥ " + initiateResultJson.getFee());
					txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
					//订单取消文字
					order_cancel_text.setText(initiateResultJson.getOrder().getChangeCause());
					//医师确定时间
					if (initiateResultJson.getDoctorTime() == null) {
						// A null doctor time, location or start time shows the placeholder "未确定"
						// ("not yet set"), so an old value never stays visible.
						doctor_sure_time.setText("未确定");
					} else {
						doctor_sure_time.setText(initiateResultJson.getDoctorTime());
					}
					//地点
					if (initiateResultJson.getLocation() == null) {
						place.setText("未确定");
					} else {
						place.setText(initiateResultJson.getLocation());
					}
					//开始时间取消文字
					if (initiateResultJson.getStartTime() == null) {
						start_time.setText("未确定");
					} else {
						start_time.setText(initiateResultJson.getStartTime());
					}
					// The comment text, doctor avatar and image grid are filled only when the
					// reply carries a comment.
					if (initiateResultJson.getComment() != null) {
						txt_desc.setText(initiateResultJson.getComment().getContent());
						ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
						// The grid gets an adapter only for a non-empty image list, so a null or
						// empty list leaves it without an adapter.
						if (initiateResultJson.getComment().getImages() != null && initiateResultJson.getComment().getImages().size() > 0) {
							final ShowPictureAdapter showPictureAdapter=new ShowPictureAdapter(CancelAppointmentActivity.this,initiateResultJson.getComment().getImages());
							noScrollGridView_add_image.setAdapter(showPictureAdapter);
							noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// Opens the tapped image full screen, picking it from the
									// reply's list by the grid position.
									Intent intent=new Intent(CancelAppointmentActivity.this,ShowImageActivity.class);
									intent.putExtra("image",initiateResultJson.getComment().getImages().get(position));
									startActivity(intent);
								}
							});
						}
					}
				}
			}else if (msg.what==103){
				// A what of 103 is read as a plain JsonBase reply from the delete request.
				JsonBase jsonBase=(JsonBase)msg.obj;
				// Status 1 shows a short "删除成功" (deleted) toast and closes the screen; any other
				// status shows the server message in a dialog and keeps the screen open.
				if(jsonBase.getStatus()==1){
					T.showShort(CancelAppointmentActivity.this, "删除成功");
					finish();
				}else{
					Util.hintDialog(CancelAppointmentActivity.this, jsonBase.getMsg(), null);
				}
			}

		}

	};

	/**
	 * Must run after setContentView, since every findViewById here looks in that layout.
	 */
	private void initView() {
		appointmentMultipurposeRequest = new AppointmentMultipurposeRequest();
		consultMultipurposeRequest = new ConsultMultipurposeRequest();
		orderMultipurposeRequest= new OrderMultipurposeRequest();
		txt_return = (ImageView) findViewById(R.id.return_);
		linearLayout_wait_pay = (LinearLayout) findViewById(R.id.wait_pay);
		linearLayout_wait_pay02 = (LinearLayout) findViewById(R.id.wait_pay02);
		linearLayout_wait_pay03 = (LinearLayout) findViewById(R.id.wait_pay03);
		linearLayout_wait_doctor = (LinearLayout) findViewById(R.id.wait_doctor);
		show_cancel_bar = (LinearLayout) findViewById(R.id.show_cancel_bar);
		txt_confirm = (TextView) findViewById(R.id.confirm);
		txt_cancel = (TextView) findViewById(R.id.cancel);
		txt_fee02 = (TextView) findViewById(R.id.fee02);
		order_cancel_text = (TextView) findViewById(R.id.order_cancel_text);
		start_time = (TextView) findViewById(R.id.start_time);
		place = (TextView) findViewById(R.id.place);
		doctor_sure_time = (TextView) findViewById(R.id.doctor_sure_time);
		txt_initiator = (TextView) findViewById(R.id.initiator);
		txt_cancelReason = (TextView) findViewById(R.id.cancelReason);
		txt_fee01 = (TextView) findViewById(R.id.fee01);
		txt_desc = (TextView) findViewById(R.id.desc);
		txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
		noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);
		txt_oder_number = (TextView) findViewById(R.id.oder_number);
		txt_submit = (TextView) findViewById(R.id.submit);
		txt_order_end_time = (TextView) findViewById(R.id.order_end_time);
		relative01 = (RelativeLayout) findViewById(R.id.relative01);
		txt_title = (TextView) findViewById(R.id.title_);
		txt_text1 = (TextView) findViewById(R.id.text1);
		txt_text5 = (TextView) findViewById(R.id.text5);
		txt_text6 = (TextView) findViewById(R.id.text6);
		imageView_icon = (ImageView) findViewById(R.id.icon);

		// The initiator line joins the stored user's name and phone number with two spaces between
		// them.
		txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
 //取消状态
		if (cancelState != 0) {
			linearLayout_wait_pay.setVisibility(View.VISIBLE);
			linearLayout_wait_pay03.setVisibility(View.VISIBLE);
			linearLayout_wait_pay02.setVisibility(View.VISIBLE);
		}
		//显示取消
		show_cancel_bar.setVisibility(View.VISIBLE);
		// All three buttons share one listener, which tells them apart by view identity.
		txt_return.setOnClickListener(onClickListener);
		txt_cancel.setOnClickListener(onClickListener);
		txt_confirm.setOnClickListener(onClickListener);
		if (type == 1) {
			appointmentMultipurposeRequest.reservationGetOneRequest(this, orderCode, handler);
		}
	}

 /**
  * Asks the user to confirm before deleting: the negative button only closes the dialog, and the
  * positive one sends the delete request.
  */
 private  void showDeleteDialog(){
	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
	 builder.setTitle("温馨提示").setMessage("确定删除该订单？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 // Uses delCode from the last load reply, and the result comes back to the handler.
			 orderMultipurposeRequest.orderDelRequest(CancelAppointmentActivity.this, delCode, handler);
		 }
	 }).show();


 }

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            //返回
			if(txt_return==v){
				finish();
			}else if(txt_cancel==v){
				showDeleteDialog();
			}else if(txt_confirm==v){
                // Rebooks with the same doctor by sending a DoctorListResultJson as the "doctor"
                // extra to AppointmentActivity.
                Intent intent=new Intent(CancelAppointmentActivity.this,AppointmentActivity.class);
				Gson gson=new Gson();
				// A Gson round trip converts the stored doctor info into the type the booking
				// screen expects, and only fields with matching JSON names carry over.
				String json=gson.toJson(doctroInfoJson);
				DoctorListResultJson doctorListResultJson=gson.fromJson(json,DoctorListResultJson.class);
                intent.putExtra("doctor",doctorListResultJson);
				startActivity(intent);
				// Closes this screen after starting the booking screen, so Back does not return to
				// the cancelled order.
				finish();
			}

		}
	};

}
