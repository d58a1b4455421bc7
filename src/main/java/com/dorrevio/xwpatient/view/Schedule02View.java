/*
 * Shows a month calendar with a list of schedule rows beneath it, and lets the user step the month
 * back and forth. getView looks up the widgets and starts at the current year and month. It gives
 * CustomCalendar one DayFinish per value from TimeUtil.getdayIntegerMouth and adds the rows
 * through testData. The left and right arrows keep year and month in step with the calendar's own
 * monthChange, rebuild dayFinishes for the new month and hand it to the calendar on the UI thread.
 * The show-mode and add icons start activities for result with request code 1000.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.AddScheduleActivity;
import com.dorrevio.xwpatient.activity.ShowScheduleModeActivity;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.view.model.DayFinish;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日程界面
 */
public class Schedule02View {
    private Context context;        // 上下文
    private View view;              // 需要返回的值
    private CustomCalendar customCalendar; // 日历控件
    private int year; // 获取当年
    /**
     * Holds 1 to 12, converted from Calendar's 0-based field when the view is built.
     */
    private int month;// 获取当月
    /**
     * Replaced by a new list on every month change and never modified in place, so the calendar
     * keeps whichever list it was last given.
     */
    private List<DayFinish> dayFinishes; // 所有的数据

    private ImageView imageView_show_schedule; // 选择日程显示
    private ImageView imageView_add; // 添加日程

    private Calendar calendar;
    private LinearLayout linearLayout_schedule_item;
    private TextView txt_title;
    private ImageView imageView_left; // 月份加减
    private ImageView imageView_right;

    public Schedule02View(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_schedule02, null);
    }

    public View getView() {
        calendar = Calendar.getInstance();
        customCalendar = (CustomCalendar) view.findViewById(R.id.calendar);
        imageView_show_schedule = (ImageView) view.findViewById(R.id.show_schedule);
        imageView_add = (ImageView) view.findViewById(R.id.add);
        linearLayout_schedule_item = (LinearLayout) view.findViewById(R.id.schedule_item);
        txt_title = (TextView) view.findViewById(R.id.title_);
        imageView_left = (ImageView) view.findViewById(R.id.left);
        imageView_right = (ImageView) view.findViewById(R.id.right);

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH runs 0 to 11, so the +1 gives the 1 to 12 range that the arrow handlers
        // wrap around.
        month = calendar.get(Calendar.MONTH) + 1;
        // 包含每月有多少天
        List<Integer> days = TimeUtil.getdayIntegerMouth(year, month);
        dayFinishes = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            dayFinishes.add(new DayFinish(days.get(i)));
        }
        // The initial month text comes from TimeUtil.getNewMonth, while arrow clicks build the
        // title inline with zero padding.
        txt_title.setText(year + "年" + TimeUtil.getNewMonth());

        customCalendar.setRenwu(dayFinishes);
        testData();

        // 设置点击事件
        imageView_show_schedule.setOnClickListener(onClickListener);
        imageView_add.setOnClickListener(onClickListener);
        imageView_left.setOnClickListener(onClickListener);
        imageView_right.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * Adds the schedule_consult, schedule_order and schedule_myactivity layouts three times each,
     * nine rows in all, without setting any text or listeners on them.
     */
    private void testData() {
        for (int i = 0; i < 3; i++) {
            View schedule_consult = LayoutInflater.from(context).inflate(R.layout.schedule_consult, null);
            View schedule_order = LayoutInflater.from(context).inflate(R.layout.schedule_order, null);
            View schedule_my_activity = LayoutInflater.from(context).inflate(R.layout.schedule_myactivity, null);
            linearLayout_schedule_item.addView(schedule_consult);
            linearLayout_schedule_item.addView(schedule_order);
            linearLayout_schedule_item.addView(schedule_my_activity);
        }
    }

    // 点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            if (imageView_show_schedule == v) {
                intent = new Intent(context, ShowScheduleModeActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            } else if (imageView_add == v) {
                intent = new Intent(context, AddScheduleActivity.class);
                ((Activity) context).startActivityForResult(intent, 1000);
            } else if (imageView_left == v) {
                // Wraps month 1 of year Y to month 12 of year Y-1; any other month steps down by
                // one.
                if (month == 1) {
                    year--;
                    month = 12;
                } else {
                    month--;
                }
                // Pads single-digit months, so month 3 shows as 03月 after the year.
                txt_title.setText(year + "年" + (month < 10 ? "0" + month + "月" : month + "月"));
                // The calendar moves by its own step of -1; year and month here are tracked
                // separately and stay aligned only because each arrow changes both together.
                customCalendar.monthChange(-1);
                List<Integer> days = TimeUtil.getdayIntegerMouth(year, month);
                dayFinishes = new ArrayList<>();
                for (int i = 0; i < days.size(); i++) {
                    dayFinishes.add(new DayFinish(days.get(i)));
                }
                // The thread only posts setRenwu to the UI thread with the dayFinishes list
                // of the shown month. Any exception, including a context that is not a BaseActivity,
                // is dropped.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    customCalendar.setRenwu(dayFinishes);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }.start();

            } else if (imageView_right == v) {
                // Wraps month 12 of year Y to month 1 of year Y+1; any other month steps up by
                // one.
                if (month == 12) {
                    year++;
                    month = 1;
                } else {
                    month++;
                }
                txt_title.setText(year + "年" + (month < 10 ? "0" + month + "月" : month + "月"));
                customCalendar.monthChange(1);
                List<Integer> days = TimeUtil.getdayIntegerMouth(year, month);
                dayFinishes = new ArrayList<>();
                for (int i = 0; i < days.size(); i++) {
                    dayFinishes.add(new DayFinish(days.get(i)));
                }
                // Same UI-thread hand-off as the left arrow, with the list built for the month
                // just reached.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    customCalendar.setRenwu(dayFinishes);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
        }
    };
}
