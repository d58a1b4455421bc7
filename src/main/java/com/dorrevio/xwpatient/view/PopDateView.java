/*
 * Shows a bottom popup of wheel pickers that lets the user choose either a month/day/hour/minute
 * in the current year, written into a TextView on confirm, or a year/month/day, which is checked
 * against the current time and posted to a Handler. Each open method inflates a layout and calls
 * one init method, which binds the wheels to label lists and attaches the single shared change
 * listener. The wheel fields, label lists, numeric year/month and monthIndex are shared between
 * the init methods, the listener and the confirm handlers. The listener tells the two modes apart
 * only by whether the year wheel field is still null. The static helpers parse the preview text
 * formats back into epoch milliseconds or compare them with the current time.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.CalendarTextAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.wheelview.OnWheelChangedListener;
import com.dorrevio.xwpatient.view.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Limits callers to API level 24 and above. One instance keeps one popup and one set of wheels at
 * a time, so opening it again replaces all the wheel and list fields.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class PopDateView {

    private Context context;
    /**
     * Created anew on every successful open call. The click handlers read this field only when
     * clicked, so it is set by then even though init runs before it is assigned.
     */
    private PopupWindow popupWindow;
    private WheelView wheelView_month, wheelView_day, wheelView_hour, wheelView_minute,wheelView_year;
    private TextView txt_date, pop_txt_confirm, pop_txt_cancel;

    /**
     * Each adapter wraps the list field of the same wheel. The day adapter is rebuilt whenever the
     * day list is replaced.
     */
    private CalendarTextAdapter monthAdapter, dayAdapter, timeAdapter, minuteAdapter,yearAdapter;
    private ArrayList<String> arry_times;
    private ArrayList<String> arry_minutes;
    /**
     * Replaced, not edited, whenever the year or month changes, so index lookups must read the
     * current field rather than a saved reference.
     */
    private ArrayList<String> arry_days;
    private ArrayList<String> arry_months;
    private ArrayList<String> arry_years;

    /**
     * Numeric values of the selected year and month, parsed from labels by dropping their last
     * character. In date-time mode the year comes from the current year and changes only when the
     * day wheel rolls past December.
     */
    private int year,month;
    /**
     * Month wheel position in date-time mode. The listener compares against it to detect a real
     * month change, and day rollover increments it together with month.
     */
    private int  monthIndex = 0;

    public PopDateView(Context context) {
        this.context = context;
    }

    /**
     * 弹出选择时间view
     * @param view
     */
    public void openPopupWindow(View view, final TextView tvTime) {
        // Builds a new popup only when none is showing; a call while one is visible does nothing.
        if (popupWindow == null || (!popupWindow.isShowing())) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.popup_schedule_time, null);
            // Wheels and listeners must be set up on the content view before it is placed in the
            // window.
            initDateView(contentView, tvTime);

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background drawable is what lets outside touches and the back key dismiss
            // a PopupWindow on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Dimming and restoring both cast context to BaseActivity, so any other Context type
            // throws ClassCastException here.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((BaseActivity) context, 1.0f);
                }
            });
            // Dims the activity while the popup is up; the dismiss listener above sets the alpha
            // back to 1.0.
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }
    /**
     * Parses the date-time preview format into epoch milliseconds in the default time zone. Any
     * exception from parsing, including malformed text, yields 0 rather than propagating.
     */
    public static long Date2ms(String dateText){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        long time=0;
        try{
            Date date=sdf.parse(dateText) ;
            time=date.getTime();
        }catch(Exception e){
        }
        return time;
    }
    /**
     * Same as Date2ms but for the date-only format, so the result is local midnight of that day.
     * Unparseable text yields 0, which is never later than the current time.
     */
    public static long Date2ms2(String dateText){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
        long time=0;
        try{
            Date date=sdf.parse(dateText) ;
            time=date.getTime();
        }catch(Exception e){
        }
        return time;
    }
    /**
     * Decides whether the text names the current minute or later, ignoring seconds. In a later
     * year it is true, in an earlier year false. In the same year it compares day of year, then
     * hour, then minute. Example: now is day 100 at 10:30. Day 100 at 11:05 gives diffHour 1 and
     * returns true despite diffMin -25, and day 100 at 10:30 gives all zeros and returns true.
     * Malformed text throws ParseException to the caller.
     */
    public static boolean isNowOrLater(String dateTime) throws ParseException {
        Calendar now = Calendar.getInstance();
        Date nowDate = new Date(System.currentTimeMillis());
        now.setTime(nowDate);

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        Calendar cal = Calendar.getInstance();
        Date date = sdf.parse(dateTime);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (now.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)- now.get(Calendar.DAY_OF_YEAR);
            int diffHour = cal.get(Calendar.HOUR_OF_DAY)- now.get(Calendar.HOUR_OF_DAY);
            int diffMin  = cal.get(Calendar.MINUTE)- now.get(Calendar.MINUTE);
            // The hour only decides when the day matches, and the minute only decides when both
            // the day and the hour match.
            if(diffDay==0){
                if(diffHour==0){
                    return diffMin >= 0;
                }
                return diffHour > 0;
            }
            return diffDay > 0;
        } else if(cal.get(Calendar.YEAR) > (now.get(Calendar.YEAR))){
            return true;
        }
        return false;
    }
    /**
     * 初始化时间
     * @param view
     */
    private void initDateView(View view, final TextView timeText){
        // Date-time mode looks up no year wheel, so wheelView_year keeps whatever value it had
        // before. The listener relies on it being null here.
        wheelView_month = (WheelView) view.findViewById(R.id.month);
        wheelView_day = (WheelView) view.findViewById(R.id.day);
        wheelView_hour = (WheelView) view.findViewById(R.id.hour);
        wheelView_minute = (WheelView) view.findViewById(R.id.minute);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        pop_txt_confirm = (TextView) view.findViewById(R.id.confirm);
        pop_txt_cancel = (TextView) view.findViewById(R.id.cancel);

        pop_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Dismissing also runs the dismiss listener, which undims the activity.
               popupWindow.dismiss();
            }
        });


        pop_txt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the labels at the wheels' current indexes. The day list may have been
                // replaced by a month change or rollover, so it is read from the field at click
                // time.
                String month = arry_months.get(wheelView_month.getCurrentItem());
                String day = arry_days.get(wheelView_day.getCurrentItem());
                String hour = arry_times.get(wheelView_hour.getCurrentItem());
                String minute = arry_minutes.get(wheelView_minute.getCurrentItem());
                // Builds the same text shape as the txt_date preview: the numeric year, the year
                // suffix, then the month, day, hour and minute labels joined together.
                timeText.setText(year+"年"+month+day+" " +hour+minute);

                popupWindow.dismiss();
            }
        });

        // Finds the label equal to the current month. The loop keeps the last match, and with no
        // match monthIndex keeps its previous value, which is 0 on first use.
        arry_months = TimeUtil.geMonth();
        String newMonth = TimeUtil.getNewMonth();
        for (int i = 0;i< arry_months.size();i++){
            if(arry_months.get(i).equals(newMonth)){
                monthIndex = i;
            }
        }
        monthAdapter = new CalendarTextAdapter((BaseActivity) context, arry_months, 0);
        wheelView_month.setVisibleItems(5);
        wheelView_month.setViewAdapter(monthAdapter);
        wheelView_month.setCurrentItem(monthIndex);
        // Drops the last character of the current-year text and parses the rest, so that text must
        // be digits followed by exactly one character, or NumberFormatException is thrown.
        year = Integer.valueOf(TimeUtil.getNewYear().substring(0,TimeUtil.getNewYear().length()-1));
        this.month = Integer.valueOf(arry_months.get(wheelView_month.getCurrentItem()).substring(0,arry_months.get(wheelView_month.getCurrentItem()).length()-1));
        // The day list depends on both the year and the month, so it is built only after both are
        // parsed. dayIndex falls back to 0 when no label matches today.
        arry_days = TimeUtil.getdayInNewMouth(year,this.month );
        int dayIndex = 0;
        String newDay = TimeUtil.getNewDay();
        for (int i = 0;i< arry_days.size();i++){
            if(arry_days.get(i).equals(newDay)){
                dayIndex = i;
            }
        }

        dayAdapter = new CalendarTextAdapter((BaseActivity) context, arry_days, 0);
        wheelView_day.setVisibleItems(5);
        wheelView_day.setViewAdapter(dayAdapter);
        // Cyclic, so scrolling past the last day wraps to index 0, which the listener treats as
        // rolling over into the next month.
        wheelView_day.setCyclic(true);
        wheelView_day.setCurrentItem(dayIndex);

        // Hour and minute lists are not tied to the date, so they are built once and never rebuilt
        // by the listener.
        arry_times = TimeUtil.getTime();
        String newHour = TimeUtil.getNewHour();
        int hourIndex = 0;
        for (int i = 0;i< arry_times.size();i++){
            if(arry_times.get(i).equals(newHour)){
                hourIndex = i;
            }
        }
        timeAdapter = new CalendarTextAdapter((BaseActivity) context, arry_times, 0);
        wheelView_hour.setVisibleItems(5);
        wheelView_hour.setViewAdapter(timeAdapter);
        wheelView_hour.setCurrentItem(hourIndex);

        arry_minutes = TimeUtil.getMinute();
        String newMinute = TimeUtil.getNewMinute();
        int minuteIndex = 0;
        for (int i = 0;i< arry_minutes.size();i++){
            if(arry_minutes.get(i).equals(newMinute)){
                minuteIndex = i;
            }
        }
        minuteAdapter = new CalendarTextAdapter((BaseActivity) context, arry_minutes, 0);
        wheelView_minute.setVisibleItems(5);
        wheelView_minute.setViewAdapter(minuteAdapter);
        wheelView_minute.setCurrentItem(minuteIndex);

        // The initial preview uses the same format that Date2ms parses.
        txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem())+" " + arry_times.get(wheelView_hour.getCurrentItem())+ arry_minutes.get(wheelView_minute.getCurrentItem()));

        // Attached only after every list and starting index is set, so the setup calls above
        // cannot reach the listener while lists are still missing.
        wheelView_month.addChangingListener(onWheelChangedListener);
        wheelView_day.addChangingListener(onWheelChangedListener);
        wheelView_hour.addChangingListener(onWheelChangedListener);
        wheelView_minute.addChangingListener(onWheelChangedListener);
    }

    /**
     * Year/month/day mode. Confirm sends the chosen labels to the handler instead of writing
     * timeText.
     */
    private void initDate2View(View view, final TextView timeText, final Handler handler){
        wheelView_month = (WheelView) view.findViewById(R.id.month);
        wheelView_day = (WheelView) view.findViewById(R.id.day);
        wheelView_year = (WheelView) view.findViewById(R.id.year);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        pop_txt_confirm = (TextView) view.findViewById(R.id.confirm);
        pop_txt_cancel = (TextView) view.findViewById(R.id.cancel);

        pop_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        pop_txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates against the preview text rather than the wheel labels. A date after
                // the current time shows a toast and keeps the popup open. If the preview does not
                // parse, Date2ms2 returns 0, so the check passes.
                if(PopDateView.Date2ms2(txt_date.getText().toString())>System.currentTimeMillis()){
                    Toast.makeText(context, "出生日期不合法", Toast.LENGTH_SHORT).show();
                    return;
                }

                String year = arry_years.get(wheelView_year.getCurrentItem());
                String month = arry_months.get(wheelView_month.getCurrentItem());
                String day = arry_days.get(wheelView_day.getCurrentItem());
                // Plain concatenation of the three selected labels, with no separators added.
                String result = year+month+day;
                popupWindow.dismiss();
                // Posts a message with what 118 and the result string as obj. It is handled on the
                // handler's own thread.
                handler.obtainMessage(118,result).sendToTarget();
            }
        });
        arry_years = TimeUtil.getBirthYear();
        yearAdapter = new CalendarTextAdapter((BaseActivity) context, arry_years, 0);
        wheelView_year.setVisibleItems(5);
        wheelView_year.setViewAdapter(yearAdapter);
      // The year wheel starts on the last entry of the year list, while the month and day wheels
      // start at index 0.
      wheelView_year.setCurrentItem(arry_years.size()-1);

        arry_months = TimeUtil.geMonth();
        monthAdapter = new CalendarTextAdapter((BaseActivity) context, arry_months, 0);
        wheelView_month.setVisibleItems(5);
        wheelView_month.setViewAdapter(monthAdapter);
        wheelView_month.setCurrentItem(0);

        // Derives the numeric year from the selected label by dropping its last character. This
        // and the month must be set before the day list for that month can be built.
        year = Integer.valueOf(arry_years.get(wheelView_year.getCurrentItem()).substring(0,arry_years.get(wheelView_year.getCurrentItem()).length()-1));
        this.month = Integer.valueOf(arry_months .get(wheelView_month.getCurrentItem()).substring(0,arry_months.get(wheelView_month.getCurrentItem()).length()-1));
        arry_days = TimeUtil.getdayInNewMouth(year,this.month );

        dayAdapter = new CalendarTextAdapter((BaseActivity) context, arry_days, 0);
        wheelView_day.setVisibleItems(5);
        wheelView_day.setViewAdapter(dayAdapter);
        wheelView_day.setCurrentItem(0);

        // The listener later rewrites this preview from the raw year label, not from year plus the
        // suffix, so the two shapes differ unless the label itself is digits plus that suffix.
        txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem()));

        wheelView_year.addChangingListener(onWheelChangedListener);
        wheelView_month.addChangingListener(onWheelChangedListener);
        wheelView_day.addChangingListener(onWheelChangedListener);

    }
    /**
     * Same setup as initDate2View, except the confirm posts what 120 and shows a different toast
     * text for a future date.
     */
    private void initDate3View(View view, final TextView timeText, final Handler handler){
        wheelView_month = (WheelView) view.findViewById(R.id.month);
        wheelView_day = (WheelView) view.findViewById(R.id.day);
        wheelView_year = (WheelView) view.findViewById(R.id.year);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        pop_txt_confirm = (TextView) view.findViewById(R.id.confirm);
        pop_txt_cancel = (TextView) view.findViewById(R.id.cancel);

        pop_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        pop_txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PopDateView.Date2ms2(txt_date.getText().toString())>System.currentTimeMillis()){
                    Toast.makeText(context, "日期不对", Toast.LENGTH_SHORT).show();
                    return;
                }

                String year = arry_years.get(wheelView_year.getCurrentItem());
                String month = arry_months.get(wheelView_month.getCurrentItem());
                String day = arry_days.get(wheelView_day.getCurrentItem());
                String result = year+month+day;
                popupWindow.dismiss();
                handler.obtainMessage(120,result).sendToTarget();
            }
        });

        arry_years = TimeUtil.getBirthYear();
        yearAdapter = new CalendarTextAdapter((BaseActivity) context, arry_years, 0);
        wheelView_year.setVisibleItems(5);
        wheelView_year.setViewAdapter(yearAdapter);
        wheelView_year.setCurrentItem(arry_years.size()-1);

        arry_months = TimeUtil.geMonth();
        monthAdapter = new CalendarTextAdapter((BaseActivity) context, arry_months, 0);
        wheelView_month.setVisibleItems(5);
        wheelView_month.setViewAdapter(monthAdapter);
        wheelView_month.setCurrentItem(0);

        year = Integer.valueOf(arry_years.get(wheelView_year.getCurrentItem()).substring(0,arry_years.get(wheelView_year.getCurrentItem()).length()-1));
        this.month = Integer.valueOf(arry_months .get(wheelView_month.getCurrentItem()).substring(0,arry_months.get(wheelView_month.getCurrentItem()).length()-1));
        arry_days = TimeUtil.getdayInNewMouth(year,this.month );

        dayAdapter = new CalendarTextAdapter((BaseActivity) context, arry_days, 0);
        wheelView_day.setVisibleItems(5);
        wheelView_day.setViewAdapter(dayAdapter);
        wheelView_day.setCurrentItem(0);

        txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem()));

        wheelView_year.addChangingListener(onWheelChangedListener);
        wheelView_month.addChangingListener(onWheelChangedListener);
        wheelView_day.addChangingListener(onWheelChangedListener);

    }


    /**
     * Used by the year/month/day mode after any wheel moves. It re-derives year and month from the
     * selected labels, rebuilds the day list and adapter, and clamps the day index. Example: day
     * index 30 in a 31-day month, then moving to a 30-day month gives size 30; 30 > 29, so the
     * index becomes 29, the last day.
     */
    private void rebuildBirthDays(){
        year = Integer.valueOf(arry_years.get(wheelView_year.getCurrentItem()).substring(0,arry_years.get(wheelView_year.getCurrentItem()).length()-1));
        month = Integer.valueOf(arry_months.get(wheelView_month.getCurrentItem()).substring(0,arry_months.get(wheelView_month.getCurrentItem()).length()-1));
        arry_days = TimeUtil.getdayInNewMouth(year,month);
        dayAdapter = new CalendarTextAdapter((BaseActivity) context, arry_days, 0);
        wheelView_day.setVisibleItems(5);
        wheelView_day.setViewAdapter(dayAdapter);
        if(wheelView_day.getCurrentItem() > arry_days.size()-1){
            wheelView_day.setCurrentItem(arry_days.size()-1);
        }
    }

    /**
     * One instance serves every wheel in both modes and dispatches by comparing the wheel
     * reference against the fields.
     */
    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // In date-time mode wheelView_year is null, so this branch cannot match there.
            if(wheel == wheelView_year){
                rebuildBirthDays();
                txt_date.setText(arry_years.get(wheelView_year.getCurrentItem()) +arry_months.get(wheelView_month.getCurrentItem()) + arry_days.get(wheelView_day.getCurrentItem()));
            }else if(wheel == wheelView_month){
                // A null year wheel marks date-time mode, where year is held in the field and not
                // on a wheel.
                if(wheelView_year == null){
                    // Rebuilds only on a real move away from monthIndex. If the rollover path's
                    // own setCurrentItem reaches this callback, newValue already equals monthIndex
                    // and the day list is not rebuilt a second time.
                    if(newValue != monthIndex){
                        monthIndex = newValue;
                        month = Integer.valueOf(arry_months.get(newValue).substring(0,arry_months.get(newValue).length()-1));
                        arry_days = TimeUtil.getdayInNewMouth(year,month);
                        dayAdapter = new CalendarTextAdapter((BaseActivity) context, arry_days, 0);
                        wheelView_day.setVisibleItems(5);
                        wheelView_day.setViewAdapter(dayAdapter);
                        if(wheelView_day.getCurrentItem() > arry_days.size()-1){
                            // Unlike rebuildBirthDays, which clamps to the last day, this mode
                            // resets an out-of-range day to the first entry.
                            wheelView_day.setCurrentItem(0);
                        }
                    }
                    txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem())+" " + arry_times.get(wheelView_hour.getCurrentItem())+ arry_minutes.get(wheelView_minute.getCurrentItem()));
                }else {
                    rebuildBirthDays();
                    txt_date.setText(arry_years.get(wheelView_year.getCurrentItem()) +arry_months.get(wheelView_month.getCurrentItem()) + arry_days.get(wheelView_day.getCurrentItem()));
            }
            }else if(wheel == wheelView_day){
                if(wheelView_year == null){
                    // Scrolling on from the last day to the first rolls over into the next month
                    if(oldValue == arry_days.size()-1 && newValue == 0){
                        // Assumes the month label at index i is month i+1, so index and number
                        // advance together. Example: month 12 at index 11 becomes 13, which wraps
                        // to month 1 at index 0 of the next year.
                        monthIndex++;
                        month++;
                        if(month>12){
                            month = 1;
                            year ++;
                            monthIndex =0;
                        }
                        // Moves the month wheel to match before the day list is replaced, so the
                        // preview below reads the new month label.
                        wheelView_month.setCurrentItem(monthIndex);
                        arry_days.removeAll(arry_days);
                        arry_days = TimeUtil.getdayInNewMouth(year,month);
                        dayAdapter = new CalendarTextAdapter((BaseActivity) context, arry_days, 0);
                        wheelView_day.setVisibleItems(5);
                        wheelView_day.setViewAdapter(dayAdapter);
                        // A rollover always lands on the first day of the new month.
                        wheelView_day.setCurrentItem(0);

                    }
                    txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem())+" " + arry_times.get(wheelView_hour.getCurrentItem())+ arry_minutes.get(wheelView_minute.getCurrentItem()));
                }else {
                    rebuildBirthDays();
                    txt_date.setText(arry_years.get(wheelView_year.getCurrentItem()) + arry_months.get(wheelView_month.getCurrentItem()) + arry_days.get(wheelView_day.getCurrentItem()));
                }
            }else if(wheel == wheelView_hour){
                // Hour and minute changes only refresh the preview. The date lists stay as they
                // are.
                txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem())+" " + arry_times.get(wheelView_hour.getCurrentItem())+ arry_minutes.get(wheelView_minute.getCurrentItem()));
            }else if(wheel == wheelView_minute){
                txt_date.setText(year+"年"+ arry_months.get(wheelView_month.getCurrentItem())+ arry_days.get(wheelView_day.getCurrentItem())+" " + arry_times.get(wheelView_hour.getCurrentItem())+ arry_minutes.get(wheelView_minute.getCurrentItem()));
            }
        }
    };

    /**
     * 弹出选择时间view
     * @param view
     */
    public void openPopupDataWindow(View view, final TextView timeText, final Handler handler) {
        // Same popup setup as openPopupWindow, but it uses the date-only layout and initDate2View,
        // and its result is delivered through the handler as what 118.
        if (popupWindow == null || (!popupWindow.isShowing())) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.popup_schedule_time2, null);
            initDate2View(contentView, timeText,handler);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((BaseActivity) context, 1.0f);
                }
            });
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }


    /**
     * Identical to openPopupDataWindow except that initDate3View is used, so confirm posts what
     * 120.
     */
    public void openPopupDataWindow1 (View view, final TextView timeText, final Handler handler) {
        if (popupWindow == null || (!popupWindow.isShowing())) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.popup_schedule_time2, null);
            initDate3View(contentView, timeText,handler);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((BaseActivity) context, 1.0f);
                }
            });
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }


}
