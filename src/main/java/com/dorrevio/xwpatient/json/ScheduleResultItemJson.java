/*
 * Holds one schedule entry: code, kind, title, start and end times, doctor name and head image,
 * user head image and the doctor-confirmed time. It is Serializable with only String and int
 * fields, and nothing checks that endTime follows startTime.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 一条日程
 */
public class ScheduleResultItemJson implements Serializable {
    private String code;
    /**
     * Only 1, 2 and 4 are listed; 3 is not among them, and an unset status reads as 0.
     */
    private int status;// 1 活动 2 咨询 4 预约
    private String title;
    /**
     * Times are text with no parsing.
     */
    private String startTime;
    private String endTime;
    private String doctorName;
    private String doctorHead;
    private String userHead;
    /**
     * A plain null check tells a confirmed entry from an unconfirmed one.
     */
    private String doctorTime;// 医生确认的时间，未确认为 null

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorHead() {
        return doctorHead;
    }

    public void setDoctorHead(String doctorHead) {
        this.doctorHead = doctorHead;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getDoctorTime() {
        return doctorTime;
    }

    public void setDoctorTime(String doctorTime) {
        this.doctorTime = doctorTime;
    }
}
