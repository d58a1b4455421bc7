/*
 * Produces picker label lists and current-time strings with Chinese unit suffixes, and converts
 * between epoch milliseconds and server "yyyy-MM-dd HH:mm:ss" strings. Every pattern goes through
 * format, which builds a new SimpleDateFormat with the China locale per call, so no formatter
 * object is shared between calls or threads. The countdown and day-difference methods parse both
 * strings through date2TimeStamp, which yields 0 for text it can't read. Month numbers passed in
 * are 1-based and are converted to Calendar's 0-based months only inside getDaysOfMonth.
 */
package com.dorrevio.xwpatient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具类：选择器列表（"2024年"、"03月"、"05日"、"08时"、"09分"）与服务器时间（"yyyy-MM-dd HH:mm:ss"）
 */
public class TimeUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    //前后五年
    public static ArrayList<String> getYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> list = new ArrayList<>();
        // Eleven entries: for a current year Y this runs from Y-5 to Y+5, oldest first.
        for (int i = year - 5; i <= year + 5; i++) {
            list.add(i + "年");
        }
        return list;
    }

    //出生年份，当年在最后
    public static ArrayList<String> getBirthYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> list = new ArrayList<>();
        // The lower bound is fixed at 1900, so the list grows by one entry each new year and
        // always ends with the current year.
        for (int i = 1900; i <= year; i++) {
            list.add(i + "年");
        }
        return list;
    }

    public static String getNewYear() {
        return format("yyyy年", new Date());
    }

    public static ArrayList<String> geMonth() {
        return numbers(1, 12, "月");
    }

    public static String getNewMonth() {
        return format("MM月", new Date());
    }

    //某年某月的所有日
    public static ArrayList<String> getdayInNewMouth(int year, int month) {
        // The day count comes from the calendar, so February gives 01日 to 29日 in a leap year and
        // stops at 28日 otherwise.
        return numbers(1, getDaysOfMonth(year, month), "日");
    }

    public static ArrayList<String> getdayAll(int year, int month) {
        return getdayInNewMouth(year, month);
    }

    public static List<Integer> getdayIntegerMouth(int year, int month) {
        List<Integer> list = new ArrayList<>();
        // Plain integers 1 to N with no padding or suffix, the same length as the string list for
        // that month.
        for (int i = 1; i <= getDaysOfMonth(year, month); i++) {
            list.add(i);
        }
        return list;
    }

    public static String getNewDay() {
        return format("dd日", new Date());
    }

    public static ArrayList<String> getTime() {
        return numbers(0, 23, "时");
    }

    public static String getNewHour() {
        return format("HH时", new Date());
    }

    public static ArrayList<String> getMinute() {
        return numbers(0, 59, "分");
    }

    public static String getNewMinute() {
        return format("mm分", new Date());
    }

    //两位数字加单位，如 "03月"
    private static ArrayList<String> numbers(int from, int to, String unit) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Pads single digits to two: 3 with "月" becomes "03月", while 12 stays "12月".
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }

    private static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the given year, month and day 1 are set;
        // subtracting one turns the 1-based month into Calendar's 0-based month.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    //当前时间，如 "2024-03-05 08:09"
    public static String getNewTime() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    public static String Time2Date(long time) {
        // Formats epoch milliseconds in the device's default time zone.
        return format(SERVER_FORMAT, new Date(time));
    }

    //当前日期，如 "2024-03-05"
    public static String Time2Date2() {
        return format("yyyy-MM-dd", new Date());
    }

    //服务器时间转毫秒，格式不对返回 0
    public static long date2TimeStamp(String date) {
        try {
            // Every exception is caught, so a null or mismatched string returns 0 and callers must
            // treat 0 as a failed parse.
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long timeStamp() {
        return System.currentTimeMillis();
    }

    //距离开始的剩余时间，如 "1天2小时3分"，已过则为 "0分"
    public static String timestamp2Date(String start, String now) {
        // Difference in whole minutes, clamped at zero once start has passed; a start one day, two
        // hours and five minutes after now gives 1565 minutes, which splits into day 1, hour 125 /
        // 60 = 2 and minute 1565 % 60 = 5, printed as 1天2小时5分.
        long diff = Math.max(0, date2TimeStamp(start) - date2TimeStamp(now)) / 60000;
        long day = diff / (24 * 60);
        long hour = diff % (24 * 60) / 60;
        long minute = diff % 60;
        String text = "";
        if (day > 0) {
            text += day + "天";
        }
        // Hours appear whenever days do, even as zero, so 1440 minutes prints 1天0小时0分; under an
        // hour only minutes show.
        if (day > 0 || hour > 0) {
            text += hour + "小时";
        }
        return text + minute + "分";
    }

    //距离开始的整天数，已过为负数
    public static long timestamp2Day(String start, String now) {
        // Integer division truncates toward zero, so 36 hours ahead gives 1 and 36 hours past
        // gives -1.
        return (date2TimeStamp(start) - date2TimeStamp(now)) / (24 * 60 * 60 * 1000);
    }

    //日程查询开始：今天 0 点
    public static String getScheduleStartTime() {
        // The literal zeros in the pattern fix the time part, giving today's date at midnight.
        return format("yyyy-MM-dd 00:00:00", new Date());
    }

    //日程查询结束：30 天后
    public static String getScheduleEndTime() {
        Calendar calendar = Calendar.getInstance();
        // add rolls over month and year ends, so 30 days from the middle of December lands in
        // mid-January of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 30);
        return format("yyyy-MM-dd 23:59:59", calendar.getTime());
    }

    //日期（"yyyy-MM-dd" 开头）转星期，如 "星期一"
    public static String getWeek(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // parse(String) reads only the leading date and ignores trailing text such as a time part;
        // a prefix that doesn't match throws ParseException to the caller.
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array that starts with 星期日.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
