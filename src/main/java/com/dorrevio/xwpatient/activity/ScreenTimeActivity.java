/*
 * Lets the user pick a start or end date for a time filter using three linked wheels for year,
 * month and day, fed by lists from TimeUtil and shown through CalendarTextAdapter. The wheels open
 * on the entries equal to TimeUtil.getNewYear, getNewMonth and getNewDay. The chosen date is
 * written as year-month-day into whichever text field is_start selects. Changing the year or month
 * rebuilds the day list and moves the day wheel back to its first entry. Tapping the start or end
 * field retargets the wheels, clear hides them and restores both placeholders, and confirm returns
 * result code 2002 with no data and closes.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.CalendarTextAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.wheelview.OnWheelChangedListener;
import com.dorrevio.xwpatient.view.wheelview.WheelView;

import java.util.ArrayList;

/**
 * Lint requires callers to be on API level 24 or higher before using this class; the annotation
 * itself performs no check at run time.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class ScreenTimeActivity extends BaseActivity {
    private TextView txt_return;
    /**
     * 确认筛选时间
     */
    private TextView txt_confirm;

    private WheelView wheelView_year;

    private WheelView wheelView_month;

    private WheelView wheelView_day;

    /**
     * 开始时间
     */
    private TextView txt_start_time;

    /**
     * 结束时间
     */
    private TextView txt_end_time;

    /**
     * 开始时间的文字 底部蓝色线和灰色线
     */
    private ImageView imageView_start_time_underline;

    /**
     * 结束时间的文字 底部蓝色线和灰色线
     */
    private ImageView imageView_end_time_underline;

    /**
     * 清空时间
     */
    private TextView txt_all_clear;

    /**
     * 选择日期控件父控件
     */
    private LinearLayout linearLayout_time_control;

    /**
     * Adapters are replaced, not updated: reloadDays builds a fresh dayAdapter each time and sets
     * it on the wheel, so this field refers to the adapter the day wheel currently shows.
     */
    private CalendarTextAdapter yearAdapter;

    private CalendarTextAdapter monthAdapter;

    private CalendarTextAdapter dayAdapter;

    /**
     * The three lists are the wheels' data, and getCurrentItem indices are looked up in them, so
     * each list must stay the one its wheel's adapter was built from.
     */
    private ArrayList<String> arry_years = new ArrayList<String>();

    private ArrayList<String> arry_months = new ArrayList<String>();

    private ArrayList<String>  arry_days = new ArrayList<String>();

    /**
     * 1 为开始时间
     * 2 为结束时间
     * 0 为不显示
     */
    private int is_start = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_time);
        initView();
    }

    /**
     * Order matters: the year and month wheels must be positioned before the day list is built,
     * because that list is derived from their current entries.
     */
    private void initView() {
        txt_return = (TextView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        wheelView_year = (WheelView) findViewById(R.id.year);
        wheelView_month = (WheelView) findViewById(R.id.month);
        wheelView_day = (WheelView) findViewById(R.id.day);
        txt_start_time = (TextView) findViewById(R.id.start_time);
        txt_end_time = (TextView) findViewById(R.id.end_time);
        imageView_start_time_underline = (ImageView) findViewById(R.id.start_time_underline);
        imageView_end_time_underline = (ImageView) findViewById(R.id.end_time_underline);
        txt_all_clear = (TextView) findViewById(R.id.all_clear);
        linearLayout_time_control = (LinearLayout) findViewById(R.id.time_control);

        //初始化年
        arry_years = TimeUtil.getYear();
        // The last matching entry wins; if no entry equals getNewYear, the wheel starts at index
        // 0.
        int yearIndex=0;		//用于当前的年份设置
        String newYear=TimeUtil.getNewYear();
        for (int i = 0; i < arry_years.size(); i++) {
            if (arry_years.get(i).equals(newYear)) {
                yearIndex=i;
            }
        }
        yearAdapter=new CalendarTextAdapter(this,arry_years,0);
        // Three rows are visible on the year wheel and five on the month and day wheels.
        wheelView_year.setVisibleItems(3);
        wheelView_year.setViewAdapter(yearAdapter);
        wheelView_year.setCurrentItem(yearIndex);

        //初始化月
        arry_months = TimeUtil.geMonth();
        int monthsIndex=0;
        String newMonths=TimeUtil.getNewMonth();
        for (int i = 0; i < arry_months.size(); i++) {
            if (arry_months.get(i).equals(newMonths)) {
                monthsIndex=i;
            }
        }
        monthAdapter=new CalendarTextAdapter(this, arry_months, 0);
        wheelView_month.setVisibleItems(5);
        wheelView_month.setViewAdapter(monthAdapter);
        wheelView_month.setCurrentItem(monthsIndex);

        //初始化天数
        int year=Integer.valueOf(arry_years.get(wheelView_year.getCurrentItem()).substring(0, arry_years.get(wheelView_year.getCurrentItem()).length() - 1));
        // Year and month are recovered from their wheel entries by dropping the final character
        // and parsing the rest, so entries must be digits plus one trailing character; for
        // example, 12 followed by one suffix character parses to 12.
        int month=Integer.valueOf(arry_months.get(wheelView_month.getCurrentItem()).substring(0, arry_months.get(wheelView_month.getCurrentItem()).length() - 1));
        // The first day list comes from getdayInNewMouth, the same call reloadDays uses when the
        // month is not after the first listed month.
        arry_days= TimeUtil.getdayInNewMouth(year, month);
        //设置天数的加载
        int daysIndex=0;
        // As with year and month, the last entry equal to getNewDay is chosen, and index 0 is the
        // default.
        String newDay=TimeUtil.getNewDay();
        for (int i = 0; i < arry_days.size(); i++) {
            if (arry_days.get(i).equals(newDay)) {
                daysIndex=i;
            }
        }
        dayAdapter=new CalendarTextAdapter(this, arry_days, 0);
        wheelView_day.setVisibleItems(5);
        wheelView_day.setViewAdapter(dayAdapter);
        wheelView_day.setCurrentItem(daysIndex);

        //开始时间文字赋值
        txt_start_time.setText(arry_years.get(wheelView_year.getCurrentItem())
                +"-"+arry_months.get(wheelView_month.getCurrentItem())
                +"-"+arry_days.get(wheelView_day.getCurrentItem()));

        // Listeners are attached only after every wheel has its adapter and position, so the
        // setCurrentItem calls above cannot reach onChanged; the start field was filled directly
        // instead, matching the default is_start of 1.
        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        wheelView_year.addChangingListener(onWheelChangedListener);
        wheelView_month.addChangingListener(onWheelChangedListener);
        wheelView_day.addChangingListener(onWheelChangedListener);
        txt_start_time.setOnClickListener(onClickListener);
        txt_end_time.setOnClickListener(onClickListener);
        txt_all_clear.setOnClickListener(onClickListener);
    }

    /**
     * Shared by all three wheels: the wheel that moved is found by reference, and then the active
     * date field is rebuilt from all three current items.
     */
    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == wheelView_year){
                String currentText = arry_years.get(wheel.getCurrentItem());
                Util.setTextviewSize(currentText, yearAdapter);
                // reloadDays runs before the text below is rebuilt, so after a year or month
                // change the shown date uses the new day list at index 0.
                reloadDays();
            }else if (wheel == wheelView_month){
                String currentText = arry_months.get(wheel.getCurrentItem());
                Util.setTextviewSize(currentText, monthAdapter);
                reloadDays();
            }else if (wheel == wheelView_day){
                // A day change needs no reload, since the year and month, and with them the day
                // list, are unchanged.
                String currentText = arry_days.get(wheel.getCurrentItem());
                Util.setTextviewSize(currentText, dayAdapter);
            }
            // With is_start at 0, after clear, neither field is updated; clear also hides the
            // wheels at that point.
            if (is_start == 1) {
                txt_start_time.setText(arry_years.get(wheelView_year.getCurrentItem())
                        +"-"+arry_months.get(wheelView_month.getCurrentItem())
                        +"-"+arry_days.get(wheelView_day.getCurrentItem()));
            }else if (is_start == 2){
                txt_end_time.setText(arry_years.get(wheelView_year.getCurrentItem())
                        +"-"+arry_months.get(wheelView_month.getCurrentItem())
                        +"-"+arry_days.get(wheelView_day.getCurrentItem()));
            }
        }
    };

    /**
     * Rebuilds the day wheel for the current year and month and does not keep the previous day
     * choice. Moving to index 0 keeps the position inside the new list even when it is shorter,
     * for example when leaving day 31 for a 30-day month.
     */
    private void reloadDays() {
        int year=Integer.valueOf(arry_years.get(wheelView_year.getCurrentItem()).substring(0, arry_years.get(wheelView_year.getCurrentItem()).length() - 1));
        int month=Integer.valueOf(arry_months.get(wheelView_month.getCurrentItem()).substring(0, arry_months.get(wheelView_month.getCurrentItem()).length() - 1));
        // mMonths is the month number of the first listed entry. Days are reloaded with
        // getdayAll for months after it and with getdayInNewMouth for the first month.
        int mMonths=Integer.valueOf(arry_months.get(0).substring(0, arry_months.get(0).length() - 1));
        if(month > mMonths) {
            arry_days= TimeUtil.getdayAll(year, month);
        } else {
            arry_days= TimeUtil.getdayInNewMouth(year, month);
        }
        // A new adapter replaces dayAdapter, so later day-wheel changes pass their text together
        // with the adapter that is actually on screen.
        dayAdapter=new CalendarTextAdapter(ScreenTimeActivity.this, arry_days, 0);
        wheelView_day.setVisibleItems(5);
        wheelView_day.setViewAdapter(dayAdapter);
        wheelView_day.setCurrentItem(0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == txt_return){
                finish();
            }else if(v == txt_confirm) {
                // Returns 2002 with no data Intent; the chosen dates stay only in the two text
                // fields and are not passed back.
                setResult(2002);
                finish();
            }else if(v == txt_start_time) {
                // Selecting the start field highlights it and greys the end field, and later wheel
                // moves write into the start text. The wheels keep their positions, so the field
                // text changes only once a wheel moves.
                txt_start_time.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_start_time_underline.setBackgroundResource(R.color.color_blue01);
                txt_end_time.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_end_time_underline.setBackgroundResource(R.color.color_gray06);
                is_start = 1;
                linearLayout_time_control.setVisibility(View.VISIBLE);
            }else if(v == txt_end_time) {
                txt_start_time.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_start_time_underline.setBackgroundResource(R.color.color_gray06);
                txt_end_time.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_end_time_underline.setBackgroundResource(R.color.color_blue01);
                is_start = 2;
                linearLayout_time_control.setVisibility(View.VISIBLE);
            }else if(txt_all_clear ==v) {
                // Clear hides the wheels and sets is_start to 0, so no field follows the wheels
                // until start or end is tapped again, and it restores both placeholder texts; the
                // wheel positions themselves are not reset.
                linearLayout_time_control.setVisibility(View.GONE);
                is_start = 0;
                txt_start_time.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_start_time_underline.setBackgroundResource(R.color.color_gray06);
                txt_start_time.setText(R.string.screen_time_char1);
                txt_end_time.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_end_time_underline.setBackgroundResource(R.color.color_gray06);
                txt_end_time.setText(R.string.screen_time_char2);
            }
        }
    };

}
