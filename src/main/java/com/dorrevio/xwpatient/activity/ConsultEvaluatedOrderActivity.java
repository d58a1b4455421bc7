/*
 * Shows an evaluated consultation order and lets the user delete it, buy again from the same
 * doctor, or open the finished consultation. initData reads the "orderCode" extra, creates the
 * request helpers and asks for the consultation detail. MyHandler receives the replies as Message
 * codes. A status-1 detail reply (code 0) stores the result, and setInfo fills the views,
 * refilling the images list that the grid adapter wraps. Buying again needs the stored result, and
 * viewing the record uses code_consult, which setInfo sets. Deletion goes through a confirmation
 * dialog; code 103 closes the screen and code 301 shows the server message.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.GlideCircleTransform;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConsultEvaluatedOrderActivity extends BaseAppActivity {

	@BindView(R.id.title_)
	TextView title;
	@BindView(R.id.initiator)
	TextView initiator;
	@BindView(R.id.advisory_time)
	TextView advisoryTime;
	@BindView(R.id.icon)
	ImageView icon;
	@BindView(R.id.doctor_name)
	TextView doctorName;
	@BindView(R.id.fee01)
	TextView fee01;
	@BindView(R.id.start_time)
	TextView startTime;
	@BindView(R.id.desc)
	TextView desc;
	@BindView(R.id.add_image)
	NoScrollGridView addImage;
	@BindView(R.id.oder_number)
	TextView oderNumber;
	@BindView(R.id.order_time)
	TextView orderTime;
	@BindView(R.id.pay_mode)
	TextView payMode;
	@BindView(R.id.pay_time)
	TextView payTime;
	@BindView(R.id.confirm_time2)
	TextView confirmTime2;

	/**
	 * Created in initData and passed to both request helpers, which report back through what codes
	 * 0, 103 and 301.
	 */
	private MyHandler handler;
	/**
	 * The same list instance is handed to ShowPictureAdapter, so setInfo refills it in place
	 * rather than replacing the reference.
	 */
	private List<String> images;
	private ShowPictureAdapter showPictureAdapter;

	/**
	 * Stays null when the "orderCode" extra is absent, and is still passed to counselGetOneRequest
	 * in that case.
	 */
	private String code;
	private OrderMultipurposeRequest orderMultipurposeRequest;
	private ConsultMultipurposeRequest consultMultipurposeRequest;
	/**
	 * Null until a status-1 detail reply arrives; "buy again" and the delete confirmation do
	 * nothing while it is null.
	 */
	private InitiateResultJson initiateResultJson;
	private InitiateJson initiateJson;
	/**
	 * Set by setInfo from the detail result; "advisory_record" sends whatever it holds at click
	 * time, which is null before the first status-1 reply.
	 */
	private String code_consult;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_consult_evaluated_order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public void onNetChange(int netModel) {
	}

	@OnClick({R.id.return_, R.id.del, R.id.buy_again, R.id.advisory_record})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.return_:
				finish();
				break;
			case R.id.del:
				showDeleteDialog();
				break;
			case R.id.buy_again:    //再次购买
				if (initiateResultJson == null) {
					break;
				}
				Intent intent = new Intent(this, InitiateAdvisoryActivity.class);
				// Gson round-trips the doctor info to JSON and back to convert it into
				// DoctorListResultJson; fields with matching JSON names carry over and the rest
				// keep their defaults.
				Gson gson = new Gson();
				DoctorListResultJson doctor = gson.fromJson(gson.toJson(initiateResultJson.getDoctorInfo()),
						DoctorListResultJson.class);
				intent.putExtra("doctor", doctor);
				startActivity(intent);
				finish();
				break;
			case R.id.advisory_record:  //查看咨询
				Intent intent1 = new Intent(ConsultEvaluatedOrderActivity.this, ConsultViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("code", code_consult);
				bundle.putBoolean("is_done", true);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	/**
	 * 删除弹窗
	 */
	private void showDeleteDialog() {
		new AlertDialog.Builder(this).setMessage("确定删除订单？").setNegativeButton("取消", null).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog closes before the check, so tapping confirm before the detail
						// loads just dismisses it; otherwise the server answer arrives on handler
						// as 103 or 301.
						if (initiateResultJson == null) {
							return;
						}
						orderMultipurposeRequest.orderDelRequest(ConsultEvaluatedOrderActivity.this,
								initiateResultJson.getOrder().getCode(), handler);
					}
				}).show();
	}


	@Override
	protected void initData() {
		super.initData();
		// The handler and list must exist before the adapter and the request are built, since both
		// take them as arguments.
		handler = new MyHandler();
		images = new ArrayList<>();
		orderMultipurposeRequest = new OrderMultipurposeRequest();
		consultMultipurposeRequest = new ConsultMultipurposeRequest();
		String orderCode = getIntent().getStringExtra("orderCode");
		if (orderCode != null) {
			code = orderCode;
		}
		showPictureAdapter = new ShowPictureAdapter(this, images);
		addImage.setAdapter(showPictureAdapter);

		//请求数据
		consultMultipurposeRequest.counselGetOneRequest(this, code, handler);
	}


	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: //查看订单
					initiateJson = (InitiateJson) msg.obj;
					// Any other status leaves every view and initiateResultJson unchanged, with no
					// message shown.
					if (initiateJson.getStatus() == 1) {
						initiateResultJson = initiateJson.getResult();
						setInfo();
					}
					break;
				case 103: // 删除订单成功
					T.showShort(ConsultEvaluatedOrderActivity.this, "删除成功");
					finish();
					break;
				case 301:
					JsonBase jsonBase = (JsonBase) msg.obj;
					T.showShort(ConsultEvaluatedOrderActivity.this, jsonBase.getMsg());
					break;
			}
		}

		/**
		 * Reads everything through initiateJson.getResult(); advisoryTime and confirmTime2 both
		 * show the order's overTime, and startTime and payTime both show payTime.
		 */
		private void setInfo() {
			code_consult = initiateJson.getResult().getCode();
			initiator.setText(initiateJson.getResult().getUserInfo().getName() + " " + initiateJson.getResult()
					.getUserInfo().getPhoneNumber());
			advisoryTime.setText(initiateJson.getResult().getOrder().getOverTime());
			Glide.with(ConsultEvaluatedOrderActivity.this).load(initiateJson.getResult().getDoctorInfo().getHeadUrl())
					.transform(new GlideCircleTransform(ConsultEvaluatedOrderActivity.this)).
					error(R.drawable.default_img).into(icon);
			// The fee is appended directly after the currency sign, so a fee of 30 shows as "¥30".
			fee01.setText("\u00a5" + initiateJson.getResult().getFee());
			startTime.setText(initiateJson.getResult().getOrder().getPayTime());
			// With no comment, desc and the picture grid keep whatever they held before.
			if (initiateJson.getResult().getComment() != null) {
				desc.setText(initiateJson.getResult().getComment().getContent());
				images.clear();
				images.addAll(initiateJson.getResult().getComment().getImages());
				showPictureAdapter.notifyDataSetChanged();
			}
			oderNumber.setText(initiateJson.getResult().getOrder().getCode());
			orderTime.setText(initiateJson.getResult().getOrder().getCreateTime());
			// Pay types other than the three listed leave payMode with its previous text.
			switch (initiateJson.getResult().getOrder().getPayType()) {
				case "WEIPAY":
					payMode.setText("微信");
					break;
				case "ALIPAY":
					payMode.setText("支付宝");
					break;
				case "INTEGRAL":
					payMode.setText("积分");
					break;
			}
			payTime.setText(initiateJson.getResult().getOrder().getPayTime());
			confirmTime2.setText(initiateJson.getResult().getOrder().getOverTime());
		}
	}
}
