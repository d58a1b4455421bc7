/*
 * Supplies option labels for schedule reminders and custom weekly repetition, plus a parallel list
 * of how many milliseconds before the event each reminder fires. The label and offset lists for
 * the same scheduleType have equal length, so a picked index reads both. Each call returns a new
 * mutable list, so callers can change theirs without affecting others.
 */
package com.dorrevio.xwpatient.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日程提醒与重复的选项。getRemindList 与 getRemindTimeList 按下标一一对应（提前的毫秒数）
 */
public class UtilConfig {

    private static final long MINUTE = 60 * 1000;

    /**
     * 自定义重复：星期几
     */
    public static List<String> getRepetitionCustomList() {
        return new ArrayList<>(Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日"));
    }

    /**
     * 提醒选项，scheduleType：0 活动（相对开始时间），1 提醒
     */
    public static List<String> getRemindList(int scheduleType) {
        if (scheduleType == 1) {
            return new ArrayList<>(Arrays.asList("准时提醒", "5分钟前", "10分钟前", "30分钟前", "1小时前"));
        }
        return new ArrayList<>(Arrays.asList("无", "日程开始时", "5分钟前", "15分钟前", "30分钟前", "1小时前", "1天前"));
    }

    /**
     * 各提醒选项提前的毫秒数
     */
    public static List<Long> getRemindTimeList(int scheduleType) {
        if (scheduleType == 1) {
            // Five offsets for the five labels above: 1小时前 at index 4 is 60 * 60000 = 3600000 ms.
            return new ArrayList<>(Arrays.asList(0L, 5 * MINUTE, 10 * MINUTE, 30 * MINUTE, 60 * MINUTE));
        }
        // Index 0 (无) and index 1 (日程开始时) both map to 0 ms, so only the index, not the offset,
        // tells no reminder from one at the start.
        return new ArrayList<>(Arrays.asList(0L, 0L, 5 * MINUTE, 15 * MINUTE, 30 * MINUTE, 60 * MINUTE, 24 * 60 * MINUTE));
    }
}
