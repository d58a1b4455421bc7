/*
 * Holds one doctor profile with identity codes, descriptive text, hospital and department codes,
 * appointment and consultation settings, counts and an online state, each behind a plain getter
 * and setter with no checks. It is the result type of DoctorInfoResultJson and the doctorInfo of
 * InitiateResultJson, and it implements Serializable. Several values come in pairs that are stored
 * separately: isOnling and isOnline, intro and introduction, and url and headUrl, and setting one
 * never changes the other. Prices are strings, while counts, limits and flags are ints that read
 * as 0 when unset.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

public class DoctroInfoJson implements Serializable {

    /**
     * The userCode and code fields are independent strings, and nothing here links one to the
     * other.
     */
    private String userCode;
    private String code;
    private String name;
    private String honour;
    private String honourCode;
    private String introduction;
    private String hospitalCode;
    private String headUrl;
    private String departmentCode;
    /**
     * Int flag that reads 0 when unset; getIsAppointment sits near the top of the class and
     * setIsAppointment further down.
     */
    private int isAppointment;
    private String appointmentPrice;
    /**
     * Both counts are ints that read as 0 until set, and nothing stops them from being negative.
     */
    private int countKnowledgeBase;// 专栏数
    private int countBlog;//文章数
    /**
     * Text, not a number, so parse it before adding or comparing: as strings, "50" ranks above
     * "100".
     */
    private String consultationPrice;
    /**
     * Independent of consultationCount, and nothing keeps the count at or below this limit.
     */
    private int consultationUpperlimit;
    private int consultationCount;//问诊次数
    /**
     * A double, so a fractional score such as 4.8 is kept; it reads as 0.0 when unset.
     */
    private double totalScore;
    /**
     * A separate int from isOnline below, so a caller that sets only isOnline still reads 0 here
     * unless setIsOnling is also called.
     */
    private int isOnling;
    private int isOnline;// 是否在线 (0 离线 1在线)
    /**
     * Kept apart from introduction; each has its own accessor pair, and neither falls back to the
     * other.
     */
    private String intro;
    /**
     * Plain string, with no set of allowed values checked here.
     */
    private String role;
    /**
     * Separate from headUrl; both are plain strings with their own accessors.
     */
    private String url;

    public String getConsultationPrice() {
        return consultationPrice;
    }

    public int getCountBlog() {
        return countBlog;
    }

    public int getCountKnowledgeBase() {
        return countKnowledgeBase;
    }

    public void setCountKnowledgeBase(int countKnowledgeBase) {
        this.countKnowledgeBase = countKnowledgeBase;
    }

    public void setCountBlog(int countBlog) {
        this.countBlog = countBlog;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getConsultationUpperlimit() {
        return consultationUpperlimit;
    }

    public void setConsultationUpperlimit(int consultationUpperlimit) {
        this.consultationUpperlimit = consultationUpperlimit;
    }

    public int getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(int consultationCount) {
        this.consultationCount = consultationCount;
    }

    public void setConsultationPrice(String consultationPrice) {
        this.consultationPrice = consultationPrice;
    }


    /**
     * The honourCode getter and setter are split apart, with setHonourCode near the end of the
     * class.
     */
    public String getHonourCode() {
        return honourCode;
    }


    public int getIsAppointment() {
        return isAppointment;
    }


    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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


    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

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

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getIsOnling() {
        return isOnling;
    }

    public void setIsOnling(int isOnling) {
        this.isOnling = isOnling;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setHonourCode(String honourCode) {
        this.honourCode = honourCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
