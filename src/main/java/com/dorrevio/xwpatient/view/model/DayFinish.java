/*
 * Holder of one day number; it has no setter, and the boxed Integer may be null.
 */
package com.dorrevio.xwpatient.view.model;

/**
 * 日历上有日程的某一天
 */
public class DayFinish {

    private Integer day;

    public DayFinish(Integer day) {
        this.day = day;
    }

    public Integer getDay() {
        return day;
    }
}
