/*
 * Holds one doctor entry with codes, display text, a score, availability flags and consultation
 * and appointment settings, each behind a plain getter and setter. It implements
 * RecommendedDoctor.ResultBean.ContentBean, so the same object can stand wherever that type is
 * expected, and Serializable for Java object serialization. Attention is stored twice, as the
 * boolean attention and the int isAttention, and no method here copies one into the other.
 * Consultation count, limit and wait time are strings here, unlike the int fields of the same
 * names in DoctorInfoJson.ResultBean, and toString prints a subset of the fields.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * Any change to the members must keep every method that RecommendedDoctor.ResultBean.ContentBean
 * declares implemented, or the class stops compiling.
 */
public class DoctorListResultJson implements Serializable, RecommendedDoctor.ResultBean.ContentBean {

    private int id;
    private String code;
    private String headUrl;
    private String name;
    private String userCode;
    /**
     * Free text with no counterpart in DoctorInfoJson.ResultBean; it is included in toString.
     */
    private String content;

    /**
     * The count and the limit are strings, so compare them only after parsing: as text, "9" sorts
     * after "10".
     */
    private String consultationCount;
    private String consultationUpperlimit;
    private double totalScore;
    private String introduction;
    /**
     * The boolean form of attention; the int isAttention further down is a separate value, and
     * setting one leaves the other unchanged.
     */
    private boolean attention;
    private boolean reservation;
    private boolean consulting;
    private String honourCode;
    private String departmentCode;
    /**
     * Int flag that reads as 0 when unset.
     */
    private int isOnling;
    private String appointmentPrice;
    private int isAppointment;
    private String consultationPrice;
    /**
     * A string here, unlike the int of the same name in DoctorInfoJson.ResultBean.
     */
    private String consultationWaitTime;
    private int isAttention;// 0 未关注  1 关注该医生
    private String honour;

    /**
     * The id is not part of toString, so two entries that differ only in id print the same text.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Builds the text by string concatenation, so null strings print as null, for example
     * code='null', and an unset totalScore prints as totalScore=0.0. The id, reservation,
     * consulting, honourCode and departmentCode fields are left out. String fields are wrapped in
     * single quotes, and so is attention, giving attention='false', while the numeric isAttention
     * prints as isAttention=0.
     */
    @Override
    public String toString() {
        return "DoctorListResultJson{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", isOnling=" + isOnling +
                ", headUrl='" + headUrl + '\'' +
                ", honour='" + honour + '\'' +
                ", introduction='" + introduction + '\'' +
                ", userCode='" + userCode + '\'' +
                ", content='" + content + '\'' +
                ", isAttention=" + isAttention +
                ", isAppointment=" + isAppointment +
                ", appointmentPrice='" + appointmentPrice + '\'' +
                ", consultationWaitTime='" + consultationWaitTime + '\'' +
                ", consultationPrice='" + consultationPrice + '\'' +
                ", consultationCount='" + consultationCount + '\'' +
                ", consultationUpperlimit='" + consultationUpperlimit + '\'' +
                ", totalScore=" + totalScore +
                ", attention='" + attention + '\'' +
                '}';
    }

    public String getHonourCode() {
        return honourCode;
    }

    public void setHonourCode(String honourCode) {
        this.honourCode = honourCode;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    /**
     * This getter and getAttention below both return the same boolean field.
     */
    public boolean isAttention() {
        return attention;
    }

    public boolean isReservation() {
        return reservation;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }

    public boolean isConsulting() {
        return consulting;
    }

    public void setConsulting(boolean consulting) {
        this.consulting = consulting;
    }

    public String getConsultationCount() {
        return consultationCount;
    }

    /**
     * A second reader of the boolean attention; it does not read the int isAttention.
     */
    public boolean getAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getConsultationUpperlimit() {
        return consultationUpperlimit;
    }

    public void setConsultationUpperlimit(String consultationUpperlimit) {
        this.consultationUpperlimit = consultationUpperlimit;
    }

    public void setConsultationCount(String consultationCount) {
        this.consultationCount = consultationCount;
    }

    public String getConsultationWaitTime() {
        return consultationWaitTime;
    }

    public String getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public void setConsultationWaitTime(String consultationWaitTime) {
        this.consultationWaitTime = consultationWaitTime;
    }

    /**
     * Int flag, 0 when unset, with no range check on what is stored.
     */
    public int getIsAppointment() {
        return isAppointment;
    }

    /**
     * Returned as text, so callers parse it before doing any price arithmetic.
     */
    public String getAppointmentPrice() {
        return appointmentPrice;
    }

    public void setAppointmentPrice(String appointmentPrice) {
        this.appointmentPrice = appointmentPrice;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Returns the int flag, so a caller that only called setAttention(true) still reads 0 here.
     */
    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsOnling() {
        return isOnling;
    }

    public void setIsOnling(int isOnling) {
        this.isOnling = isOnling;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHonour() {
        return honour;
    }

    public void setHonour(String honour) {
        this.honour = honour;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
