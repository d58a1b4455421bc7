/*
 * Holds one record that links a user code and a doctor code with its times, location, fee, and
 * cancel and end details. It also nests the doctor's DoctroInfoJson profile, an OrderJson, a
 * UserInfoJson, and both a single CommentJson and a list of them. Each field has a plain getter
 * and setter and nothing is computed; InitiateJson carries one instance as its result. It
 * implements Serializable, which also requires each nested object that is set to be serializable.
 * toString prints the scalar fields plus comment and order, and leaves out comments, doctorInfo
 * and userInfo.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;
import java.util.List;

public class InitiateResultJson implements Serializable {

    private String userCode;
    private String code;
    /**
     * This field and cancelReason are free strings, with no allowed values checked here.
     */
    private String overType;
    private String cancelReason;
    private String doctorCode;
    /**
     * This and the other time fields (doctorTime, endTime, startTime) are unparsed strings, so
     * ordering them needs parsing first.
     */
    private String createdTime;
    /**
     * Boxed Double, so an absent fee stays null instead of 0.0; unboxing it to a double while it
     * is null throws NullPointerException.
     */
    private Double fee;
    private String doctorTime;
    private String location;
    private String endTime;
    private String startTime;
    /**
     * The comment field holds one CommentJson and comments holds a list; they are stored
     * separately, and neither is filled from the other.
     */
    private CommentJson comment;
    private List<CommentJson> comments;
    /**
     * The same DoctroInfoJson type that DoctorInfoResultJson carries as its result.
     */
    private DoctroInfoJson doctorInfo;
    private OrderJson order;
    private UserInfoJson userInfo;

    /**
     * Concatenates the fields, so nulls print as null and fee prints as, for example, fee=12.5 or
     * fee=null. The comment and order fields appear through their own toString, while comments,
     * doctorInfo and userInfo are not printed.
     */
    @Override
    public String toString() {
        return "InitiateResultJson{" +
                "code='" + code + '\'' +
                ", userCode='" + userCode + '\'' +
                ", overType='" + overType + '\'' +
                ", cancelReason='" + cancelReason + '\'' +
                ", doctorCode='" + doctorCode + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", fee=" + fee +
                ", comment=" + comment +
                ", order=" + order +
                ", doctorTime='" + doctorTime + '\'' +
                ", location='" + location + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDoctorTime() {
        return doctorTime;
    }

    public void setDoctorTime(String doctorTime) {
        this.doctorTime = doctorTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public DoctroInfoJson getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctroInfoJson doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public UserInfoJson getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoJson userInfo) {
        this.userInfo = userInfo;
    }

    public String getCode() {
        return code;
    }


    public String getOverType() {
        return overType;
    }

    public OrderJson getOrder() {
        return order;
    }

    public void setOrder(OrderJson order) {
        this.order = order;
    }

    public CommentJson getComment() {
        return comment;
    }

    public void setComment(CommentJson comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<CommentJson> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setComments(List<CommentJson> comments) {
        this.comments = comments;
    }

    /**
     * Returns the boxed value as stored, including null.
     */
    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setOverType(String overType) {
        this.overType = overType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
