/*
 * Builds a collapsible day-by-day agenda from a list of ScheduleResultJson entries. Each entry
 * becomes a header row showing its weekday and date, followed by a vertical container of item
 * rows. The constructor inflates view_schedule01 and finds the three toolbar icons; getView then
 * fills the schedule_head container through setData and wires the shared toolbar listener. Only
 * the first day is left unchanged; every later day starts collapsed, and tapping a header toggles
 * its items and flips the arrow icon, whose tag string stores the state. Item rows open detail
 * activities, two kinds with request code 7000, while toolbar icons use 1000.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.AppointmentSucceedActivity;
import com.dorrevio.xwpatient.activity.ConsultDetailsActivity;
import com.dorrevio.xwpatient.activity.MyActivityDescActivity;
import com.dorrevio.xwpatient.activity.ScheduleFilterActivity;
import com.dorrevio.xwpatient.activity.ShowScheduleModeActivity;
import com.dorrevio.xwpatient.json.ScheduleResultItemJson;
import com.dorrevio.xwpatient.json.ScheduleResultJson;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;

/**
 * 日程界面
 */
public class Schedule01View {
    private Context context;        // 上下文
    private View view;              // 需要返回的值
    private LinearLayout linearLayout_schedule_head;
    /**
     * Read by setData on every getView call; a null list throws a NullPointerException there, and
     * an empty list adds no rows, leaving schedule_head empty.
     */
    private List<ScheduleResultJson> scheduleResultJsons; // 传递过来的数据

    private ImageView imageView_show_schedule; // 选择日程显示
    private ImageView imageView_filtr; // 筛选
    private ImageView imageView_add; // 添加日程

    public Schedule01View(Context context, List<ScheduleResultJson> scheduleResultJsons) {
        this.context = context;
        this.scheduleResultJsons = scheduleResultJsons;
        view = LayoutInflater.from(context).inflate(R.layout.view_schedule01, null);

        imageView_show_schedule = (ImageView) view.findViewById(R.id.show_schedule);
        imageView_filtr = (ImageView) view.findViewById(R.id.filtr);
        imageView_add = (ImageView) view.findViewById(R.id.add);
    }

    /**
     * Each call runs setData again and appends another full set of rows to schedule_head, so
     * calling it twice shows every day twice. A ParseException from setData propagates, and the
     * days built before the failing one stay attached.
     */
    public View getView() throws ParseException {
        linearLayout_schedule_head = (LinearLayout) view.findViewById(R.id.schedule_head);
        setData();

        // 设置点击事件
        imageView_show_schedule.setOnClickListener(onClickListener);
        imageView_filtr.setOnClickListener(onClickListener);
        imageView_add.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * For each day index i, builds the header and then the item container, then adds both to
     * schedule_head in that order, so each container sits directly under its own header.
     */
    private void setData() throws ParseException {
        for (int i = 0; i < scheduleResultJsons.size(); i++) {
            final ScheduleResultJson scheduleResultJson = scheduleResultJsons.get(i);

            // Kept final so the header's click listener can look up its own arrow icon later.
            final View schedule_head = LayoutInflater.from(context).inflate(R.layout.schedule01_head, null);
            TextView txt_data1 = (TextView) schedule_head.findViewById(R.id.data1);
            TextView txt_data2 = (TextView) schedule_head.findViewById(R.id.data2);
            // getTime feeds both the weekday label, derived through TimeUtil.getWeek, and the raw
            // date text beside it.
            txt_data1.setText(TimeUtil.getWeek(scheduleResultJson.getTime()));
            txt_data2.setText(scheduleResultJson.getTime());
            // One container per day holds that day's rows; it is final so the header listener can
            // hide or show it.
            final LinearLayout linearLayout_schedule_item = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout_schedule_item.setLayoutParams(layoutParams);
            linearLayout_schedule_item.setOrientation(LinearLayout.VERTICAL);

            // 添加item
            for(int j = 0 ; j < scheduleResultJsons.get(i).getCalendars().size(); j++) {
                final ScheduleResultItemJson scheduleResultItemJson = scheduleResultJsons.get(i).getCalendars().get(j);
                // Status picks the row layout: 1 uses schedule_myactivity, 2 uses schedule_consult
                // and 4 uses schedule_order. Any other value, such as 3, adds nothing, so a day
                // can show a header over an empty container.
                if(scheduleResultItemJson.getStatus() == 1) {
                    View schedule_my_activity = LayoutInflater.from(context).inflate(R.layout.schedule_myactivity, null);
                    TextView txt_title = (TextView) schedule_my_activity.findViewById(R.id.title);
                    TextView txt_time = (TextView) schedule_my_activity.findViewById(R.id.time);
                    txt_title.setText(scheduleResultItemJson.getTitle());
                    txt_time.setText(scheduleResultItemJson.getStartTime() + " - " + scheduleResultItemJson.getEndTime());
                    linearLayout_schedule_item.addView(schedule_my_activity);

                    // 点击事件跳转
                    schedule_my_activity.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyActivityDescActivity.class);
                            intent.putExtra("code", scheduleResultItemJson.getCode());
                            context.startActivity(intent);
                        }
                    });
                } else if(scheduleResultItemJson.getStatus() == 2) {
                    View schedule_consult = LayoutInflater.from(context).inflate(R.layout.schedule_consult, null);
                    TextView txt_doctor_name = (TextView) schedule_consult.findViewById(R.id.doctor_name);
                    TextView txt_time = (TextView) schedule_consult.findViewById(R.id.time);
                    ImageView imageView_icon = (ImageView) schedule_consult.findViewById(R.id.icon);
                    txt_doctor_name.setText(scheduleResultItemJson.getDoctorName());
                    txt_time.setText(scheduleResultItemJson.getStartTime() + " - " + scheduleResultItemJson.getEndTime());
                    // Consultation avatars load through BitmapUtils with default_img as
                    // placeholder, while order rows load through Universal Image Loader's
                    // singleton with no placeholder given.
                    BitmapUtils.GLideLoadURLImage(context, scheduleResultItemJson.getDoctorHead(), R.drawable.default_img, imageView_icon, false);
                    linearLayout_schedule_item.addView(schedule_consult);

                    // 点击事件跳转
                    schedule_consult.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ConsultDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            // ConsultDetailsActivity receives the whole item under result_data;
                            // request code 7000 is shared with order rows and differs from the
                            // toolbar's 1000.
                            bundle.putSerializable("result_data", scheduleResultItemJson);
                            intent.putExtras(bundle);
                            ((Activity) context).startActivityForResult(intent, 7000);
                        }
                    });
                } else if(scheduleResultItemJson.getStatus() == 4) {
                    View schedule_order = LayoutInflater.from(context).inflate(R.layout.schedule_order, null);
                    TextView txt_doctor_name = (TextView) schedule_order.findViewById(R.id.doctor_name);
                    TextView txt_time = (TextView) schedule_order.findViewById(R.id.time);
                    ImageView imageView_icon = (ImageView) schedule_order.findViewById(R.id.icon);
                    txt_doctor_name.setText(scheduleResultItemJson.getDoctorName());
                    txt_time.setText(scheduleResultItemJson.getStartTime() + " - " + scheduleResultItemJson.getEndTime());
                    ImageLoader.getInstance().displayImage(scheduleResultItemJson.getDoctorHead(), imageView_icon);
                    linearLayout_schedule_item.addView(schedule_order);

                    // 点击事件跳转
                    schedule_order.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AppointmentSucceedActivity.class);
                            // Order rows pass only the item code, as orderCode, unlike
                            // consultation rows, which pass the whole item.
                            intent.putExtra("orderCode", scheduleResultItemJson.getCode());
                            ((Activity) context).startActivityForResult(intent, 7000);
                        }
                    });
                }
            }

            // Every day after the first starts collapsed: 14-size date text, a hidden container
            // and the drop_down_2 arrow with tag "false". With three days, index 0 keeps the
            // layout's defaults while indices 1 and 2 start closed. The first day's icon relies on
            // the tag set in schedule01_head; if that tag is missing, getTag returns null and the
            // first header tap throws in the listener below.
            if (i != 0) {
                txt_data1.setTextSize(14);
                txt_data2.setTextSize(14);
                linearLayout_schedule_item.setVisibility(View.GONE);
                ImageView imageView_is_show = (ImageView) schedule_head.findViewById(R.id.is_show);
                imageView_is_show.setTag("false");
                imageView_is_show.setImageResource(R.mipmap.drop_down_2);
            }

            // 头部点击事件
            schedule_head.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ImageView imageView_is_show = (ImageView) schedule_head.findViewById(R.id.is_show);
                    // Only the exact string "true" counts as expanded and collapses the day; any
                    // other tag value takes the else branch and expands it.
                    if (imageView_is_show.getTag().equals("true")) {
                        imageView_is_show.setTag("false");
                        imageView_is_show.setImageResource(R.mipmap.drop_down_2);
                        linearLayout_schedule_item.setVisibility(View.GONE);
                    } else {
                        imageView_is_show.setTag("true");
                        imageView_is_show.setImageResource(R.mipmap.drop_down_1);
                        linearLayout_schedule_item.setVisibility(View.VISIBLE);
                    }
                }
            });

            linearLayout_schedule_head.addView(schedule_head);
            linearLayout_schedule_head.addView(linearLayout_schedule_item);
        }
    }

    // 点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // All three toolbar icons use request code 1000 and need the context to be an Activity for
        // the cast to succeed.
        public void onClick(View v) {
            Intent intent;
            if (v == imageView_show_schedule) {
                intent = new Intent(context, ShowScheduleModeActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            } else if (imageView_filtr == v) {
                intent = new Intent(context, ScheduleFilterActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            } else if (imageView_add == v) {
                intent = new Intent(context, AddScheduleActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            }
        }
    };
}
