/*
 * Holds one day's schedule: a time string and the list of calendar items for that day, set and
 * read only through plain getters and setters.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 某一天的日程
 */
public class ScheduleResultJson {
    private String time;
    private List<ScheduleResultItemJson> calendars;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ScheduleResultItemJson> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<ScheduleResultItemJson> calendars) {
        this.calendars = calendars;
    }
}
