/*
 * Holds one order: its code, the linked consultation or appointment code, user code, type, status,
 * fee, content, payment details, a set of stage times, a refund reason and a nested
 * DoctroInfoJson. Every time is a String with no parsing, and nothing here ties the fields
 * together, so a paid order with a null payTime is not rejected. Because the class is
 * Serializable, writing an instance also requires doctorInfo to be serializable.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderJson implements Serializable {
    private String code;
    private String relationCode;// 关联的咨询/预约编号
    private String userCode;
    private String orderType;// RESERVATION 预约 / 咨询
    /**
     * No codes are defined here; an unset status reads as 0.
     */
    private int status;
    /**
     * A double, so an unset fee reads as 0.0.
     */
    private double fee;
    private String content;
    private String createTime;
    /**
     * Payment fields stay null until payment data is set.
     */
    private String payCode;
    private String payType;// ALIPAY / WEIPAY
    private String payTime;
    /**
     * Each stage time is null until set; none is checked against the others, so overTime can come
     * before payTime without error.
     */
    private String doctorAgreedTime;
    private String overTime;
    private String cancelTime;
    /**
     * Null unless a refund reason was set.
     */
    private String changeCause;// 退款原因
    /**
     * Held by reference; null when no doctor data was set.
     */
    private DoctroInfoJson doctorInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRelationCode() {
        return relationCode;
    }

    public void setRelationCode(String relationCode) {
        this.relationCode = relationCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDoctorAgreedTime() {
        return doctorAgreedTime;
    }

    public void setDoctorAgreedTime(String doctorAgreedTime) {
        this.doctorAgreedTime = doctorAgreedTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getChangeCause() {
        return changeCause;
    }

    public void setChangeCause(String changeCause) {
        this.changeCause = changeCause;
    }

    public DoctroInfoJson getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctroInfoJson doctorInfo) {
        this.doctorInfo = doctorInfo;
    }
}
