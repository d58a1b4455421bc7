/*
 * A plain data holder for an activity detail: seven private strings, each with a getter and
 * setter, and no logic or validation.
 */
package com.dorrevio.xwpatient.json;

/**
 * 活动详情
 */
public class ActivityDescResultJson {
    private String code;
    private String reminderCode;
    private String title;
    private String content;
    private String addr;
    /**
     * Stored as text in seconds. Convert it with Long.parseLong and multiply by 1000 before using
     * it with Java millisecond time; a non-numeric value makes parseLong throw.
     */
    private String startTime;// 秒级时间戳
    /**
     * Uses the same seconds format as startTime and needs the same conversion.
     */
    private String endTime;// 秒级时间戳

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReminderCode() {
        return reminderCode;
    }

    public void setReminderCode(String reminderCode) {
        this.reminderCode = reminderCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
