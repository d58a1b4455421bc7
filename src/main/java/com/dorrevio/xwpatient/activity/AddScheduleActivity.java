/*
 * Runs a screen with two swappable forms, one for a scheduled activity (title, details, address,
 * start and end time, advance reminder) and one for a medication reminder (content, reminder time,
 * advance reminder, repetition). Both forms are inflated once, and the activity and remind buttons
 * swap which one sits in linearLayout_content, recording the choice in selectAdd. Every clickable
 * view shares one listener that dispatches by object identity. Confirm validates the current form
 * and sends it through ScheduleMultipurposeRequest, whose reply arrives in the handler.
 * RemindActivity and RepetitionActivity report back through onActivityResult, filling remindTime
 * and remindType for the next submit.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.ScheduleMultipurposeRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.PopDateView;

import java.text.ParseException;

@RequiresApi(api = Build.VERSION_CODES.N)
public class AddScheduleActivity extends BaseActivity {
    private ImageView imageView_activity_icon, imageView_remind_icon, imageView_consult_icon, imageView_order_icon;
    private TextView txt_return, txt_confirm, txt_activity, txt_remind, txt_consult, txt_order;
    private LinearLayout linearLayout_activity_button, linearLayout_remind_button, linearLayout_consult_button, linearLayout_order_button, linearLayout_content;
    /**
     * Each form view is created once and only detached and reattached, so text typed into one form
     * survives switching to the other and back.
     */
    private View activityView, remindView;
    private RelativeLayout relativeLayout_start_time, relativeLayout_end_time, relativeLayout_activity_remind, relativeLayout_remind_time, relativeLayout_remind, relativeLayout_repetition;
    private EditText editText_title, editText_details, editText_address, editText_remind_content;
    /**
     * One picker serves the start, end and reminder-time rows; the TextView handed to
     * openPopupWindow is the one whose text is later read back as the chosen time.
     */
    private PopDateView popDateView;
    private ScheduleMultipurposeRequest scheduleMultipurposeRequest;
    private TextView txt_start_time, txt_end_time, RemindTime_text, add_remind_txt_remind, add_remind_RemindTime_text, add_remind_txt_repetition;
    /**
     * 0 while the activity form is shown and 1 while the reminder form is shown; it picks what
     * confirm submits and which label onActivityResult updates.
     */
    private int selectAdd = 0;
    /**
     * 提前提醒的毫秒数，由 RemindActivity 返回；随活动和用药提醒一起发送。
     */
    private long remindTime = 0;
    /**
     * Repetition code sent with a medication reminder; it starts at 5 and is replaced only by a
     * "repetition" extra returned from RepetitionActivity.
     */
    private int remindType = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule);
        initView();
    }

    private void initView() {
        txt_return = (TextView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        linearLayout_activity_button = (LinearLayout) findViewById(R.id.activity_button);
        linearLayout_remind_button = (LinearLayout) findViewById(R.id.remind_button);
        linearLayout_consult_button = (LinearLayout) findViewById(R.id.consult_button);
        linearLayout_order_button = (LinearLayout) findViewById(R.id.order_button);
        linearLayout_content = (LinearLayout) findViewById(R.id.content);
        // Inflated without a parent so they can be attached to and detached from
        // linearLayout_content at will; the two init calls below must run after this because they
        // search inside these views.
        activityView = LayoutInflater.from(this).inflate(R.layout.add_schedule_activity, null);
        remindView = LayoutInflater.from(this).inflate(R.layout.add_schedule_remind, null);
        imageView_activity_icon = (ImageView) findViewById(R.id.activity_icon);
        txt_activity = (TextView) findViewById(R.id.txt_activity);
        imageView_remind_icon = (ImageView) findViewById(R.id.remind_icon);
        txt_remind = (TextView) findViewById(R.id.txt_remind);
        imageView_consult_icon = (ImageView) findViewById(R.id.consult_icon);
        txt_consult = (TextView) findViewById(R.id.txt_consult);
        imageView_order_icon = (ImageView) findViewById(R.id.order_icon);
        txt_order = (TextView) findViewById(R.id.txt_order);
        popDateView = new PopDateView(this);
        initActivityView();
        initRemindView();
        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        linearLayout_activity_button.setOnClickListener(onClickListener);
        linearLayout_remind_button.setOnClickListener(onClickListener);
        linearLayout_consult_button.setOnClickListener(onClickListener);
        linearLayout_order_button.setOnClickListener(onClickListener);
        // The activity form is shown first, matching the initial selectAdd of 0.
        linearLayout_content.addView(activityView);
        scheduleMultipurposeRequest = new ScheduleMultipurposeRequest(this);
    }

    private void initActivityView() {
        relativeLayout_start_time = (RelativeLayout) activityView.findViewById(R.id.start_time);
        relativeLayout_end_time = (RelativeLayout) activityView.findViewById(R.id.end_time);
        txt_start_time = (TextView) activityView.findViewById(R.id.txt_start_time);
        txt_end_time = (TextView) activityView.findViewById(R.id.txt_end_time);
        RemindTime_text = (TextView) activityView.findViewById(R.id.remindTime_text);
        editText_details = (EditText) activityView.findViewById(R.id.details);
        relativeLayout_activity_remind = (RelativeLayout) activityView.findViewById(R.id.remind);
        editText_title = (EditText) activityView.findViewById(R.id.title);
        editText_address = (EditText) activityView.findViewById(R.id.address);
        relativeLayout_start_time.setOnClickListener(onClickListener);
        relativeLayout_end_time.setOnClickListener(onClickListener);
        relativeLayout_activity_remind.setOnClickListener(onClickListener);
    }

    /**
     * Lookups are scoped to remindView because its ids repeat elsewhere: txt_remind is also the
     * tab label found at 68, and remind is also the activity form's reminder row, which the
     * listener keeps apart by reference.
     */
    private void initRemindView() {
        relativeLayout_remind_time = (RelativeLayout) remindView.findViewById(R.id.remind_time);
        editText_remind_content = (EditText) remindView.findViewById(R.id.remind_content);
        add_remind_txt_remind = (TextView) remindView.findViewById(R.id.txt_remind);
        add_remind_RemindTime_text = (TextView) remindView.findViewById(R.id.remindTime_text);
        add_remind_txt_repetition = (TextView) remindView.findViewById(R.id.txt_repetition);
        relativeLayout_remind = (RelativeLayout) remindView.findViewById(R.id.remind);
        relativeLayout_repetition = (RelativeLayout) remindView.findViewById(R.id.repetition);
        relativeLayout_remind_time.setOnClickListener(onClickListener);
        relativeLayout_remind.setOnClickListener(onClickListener);
        relativeLayout_repetition.setOnClickListener(onClickListener);
    }

    /**
     * Assigned when the field is initialised, so it already exists when initView registers it on
     * every clickable row and button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (txt_confirm == v) { /* 确认 */
                if (selectAdd == 0) {
                    if (IsContentEmpty()) {
                        new AlertDialog.Builder(AddScheduleActivity.this)
                                .setTitle("提示")
                                .setMessage("信息不能为空!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        if (IsLegalTime()) {
                            // Turns the picker label into the server's format: 年 and 月 become '-',
                            // 日 is dropped, 时 and 分 become ':', and "00" is appended as the
                            // seconds field.
                            String start = txt_start_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").replace("时", ":").replace("分", ":") + "00";
                            String end = txt_end_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").replace("时", ":").replace("分", ":") + "00";
                            // remindTime is still 0 here if no advance reminder was chosen.
                            scheduleMultipurposeRequest.planispereAddPlanispereRequest(start, end, editText_title.getText().toString(), editText_details.getText().toString(), editText_address.getText().toString(), remindTime, handler);
                        }
                    }
                } else if (selectAdd == 1) {
                    // Only the content is checked for emptiness; whitespace-only content counts as
                    // empty because of the trim.
                    String content = editText_remind_content.getText().toString().trim();
                    String time = add_remind_txt_remind.getText().toString();
                    if (content.isEmpty()) {
                        new AlertDialog.Builder(AddScheduleActivity.this)
                                .setTitle("提示")
                                .setMessage("信息不能为空!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // The label still holding its prompt text means no reminder time was
                        // picked.
                        if (time.equals("请选择提醒时间")) {
                            Toast.makeText(AddScheduleActivity.this, "请选择提醒时间", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // A ParseException is caught below, so an unparsable time prints a
                                // stack trace and sends nothing.
                                if (!PopDateView.isNowOrLater(time)) {
                                    Toast.makeText(AddScheduleActivity.this, "时间过期", Toast.LENGTH_SHORT).show();
                                } else {
                                    String remind = add_remind_txt_remind.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").replace("时", ":").replace("分", ":") + "00";
                                    scheduleMultipurposeRequest.findCodeAddDrugsRequest(content, remindTime, remind, remindType, handler);
                                }
                            }catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (linearLayout_activity_button == v) {
                imageView_activity_icon.setImageResource(R.mipmap.activity_1);
                txt_activity.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_remind_icon.setImageResource(R.mipmap.remind_1);
                txt_remind.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_consult_icon.setImageResource(R.mipmap.consulting_2);
                txt_consult.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_order_icon.setImageResource(R.mipmap.reservation_2);
                txt_order.setTextColor(getResources().getColor(R.color.color_gray02));
                // The other form must be detached first, since a view already attached to a parent
                // cannot be added to another.
                linearLayout_content.removeAllViews();
                linearLayout_content.addView(activityView);
                selectAdd = 0;
            } else if (linearLayout_remind_button == v) {
                // 换上用药提醒表单
                txt_activity.setTextColor(getResources().getColor(R.color.color_gray02));
                txt_remind.setTextColor(getResources().getColor(R.color.color_blue01));
                linearLayout_content.removeAllViews();
                linearLayout_content.addView(remindView);
                selectAdd = 1;
            } else if (linearLayout_consult_button == v) {

            } else if (linearLayout_order_button == v) {

            } else if (relativeLayout_start_time == v) { /* 开始时间 */
                Util.closeInputMethod(AddScheduleActivity.this, editText_details);
                popDateView.openPopupWindow(relativeLayout_start_time, txt_start_time);
            } else if (relativeLayout_end_time == v) { /* 结束时间 */
                // The end-time picker opens only after a start time has replaced the prompt text.
                if (txt_start_time.getText().toString().equals("请选择开始时间")) {
                    Toast.makeText(AddScheduleActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    Util.closeInputMethod(AddScheduleActivity.this, editText_details);
                    popDateView.openPopupWindow(relativeLayout_end_time, txt_end_time);
                }
            } else if (relativeLayout_remind_time == v) { /* 提醒时间 */
                Util.closeInputMethod(AddScheduleActivity.this, editText_remind_content);
                popDateView.openPopupWindow(relativeLayout_remind_time, add_remind_txt_remind);
            } else if (relativeLayout_remind == v) { /* 提醒 */
                // scheduleType 1 marks the reminder form (0 at 210 marks the activity form), and
                // startTime carries that form's chosen time; the answer returns through
                // onActivityResult with request code 3000.
                Intent intent = new Intent(AddScheduleActivity.this, RemindActivity.class);
                intent.putExtra("scheduleType", 1);
                intent.putExtra("startTime", add_remind_txt_remind.getText().toString());
                startActivityForResult(intent, 3000);
            } else if (relativeLayout_activity_remind == v) {
                // IsLegalTime shows its own toast, so an invalid start or end time simply keeps
                // RemindActivity closed.
                if (IsLegalTime()) {
                    Intent intent = new Intent(AddScheduleActivity.this, RemindActivity.class);
                    intent.putExtra("scheduleType", 0);
                    intent.putExtra("startTime", txt_start_time.getText().toString());
                    startActivityForResult(intent, 3000);
                }
            } else if (relativeLayout_repetition == v) { /* 重复 */
                // Shares request code 3000 with RemindActivity; onActivityResult tells the two
                // apart by result code.
                Intent intent = new Intent(AddScheduleActivity.this, RepetitionActivity.class);
                startActivityForResult(intent, 3000);
            }
        }
    };

    /* 判断时间是否合法 */
    private boolean IsLegalTime() {
        // Returns true only when both times are picked, neither is in the past, and end is at
        // least 600 000 ms (ten minutes) after start. For example, a start of 09:00 with an end of
        // 09:05 gives 300 000 and is rejected, while an end of 09:10 gives exactly 600 000 and
        // passes. A ParseException skips the past-time check and falls through to the duration
        // check.
        String start = txt_start_time.getText().toString();
        String end = txt_end_time.getText().toString();
        if (start.equals("请选择开始时间") || end.equals("请选择结束时间")) {
            Toast.makeText(AddScheduleActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (!PopDateView.isNowOrLater(start) || !PopDateView.isNowOrLater(end)) {
                    Toast.makeText(AddScheduleActivity.this, "选择的时间过期", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }catch (ParseException e) {
                e.printStackTrace();
            }
            if (PopDateView.Date2ms(end) - PopDateView.Date2ms(start) < 600 * 1000) {
                Toast.makeText(AddScheduleActivity.this, "结束时间必须大于开始时间10分钟", Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports true when any of the three trimmed fields is empty, so whitespace-only input counts
     * as missing.
     */
    public boolean IsContentEmpty() {
        String title = editText_title.getText().toString().trim();
        String details = editText_details.getText().toString().trim();
        String address = editText_address.getText().toString().trim();
        if (title.isEmpty() || details.isEmpty() || address.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Built on the main thread during activity construction, so handleMessage runs there. Only
     * what == 0 is handled, and its obj is a JsonBase: status 1 closes the screen with result code
     * 1005, and any other status shows the server's message in a dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    setResult(1005);
                    finish();
                } else {
                    Util.hintDialog(AddScheduleActivity.this, jsonBase.getMsg() , null);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3001 comes from RemindActivity and its text goes to the form that asked; 3002 comes
        // from RepetitionActivity with the chosen row.
        if (requestCode == 3000 && resultCode == 3001) {
            String text = data.getStringExtra("RemindTime");
            (selectAdd == 0 ? RemindTime_text : add_remind_RemindTime_text).setText(text);
            // Falls back to 0 when the extra is absent.
            remindTime = data.getLongExtra("remindTime", 0);
        } else if (requestCode == 3000 && resultCode == 3002) {
            // Keeps the previous repetition code when the extra is absent.
            remindType = data.getIntExtra("repetition", remindType);
            add_remind_txt_repetition.setText(data.getStringExtra("repetitionText"));
        }
    }
}
