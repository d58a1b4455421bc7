/*
 * Wraps one doctor profile as the result of a JsonBase subclass, with the profile defined as the
 * static nested ResultBean rather than as a separate top-level class. ResultBean holds identity
 * codes, display text, a numeric score, availability flags and consultation settings, each with
 * one getter and one setter and no validation between them. Flags come in two forms: ints such as
 * isOnling and isAppointment, and booleans such as attention, reservation and consulting, whose
 * getters use the is prefix. Prices are kept as strings while counts and limits are ints, so
 * callers must parse prices before doing arithmetic.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

public class DoctorInfoJson extends JsonBase{

    /**
     * Null until setResult is given a ResultBean; getResult then returns that same instance.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it can be built on its own through the implicit no-argument constructor without
     * an enclosing DoctorInfoJson instance.
     */
    public static class ResultBean implements Serializable {

        /**
         * Numeric id kept next to the string code; when unset it reads as 0.
         */
        private int id;
        private String code;
        private String name;
        private String honourCode;//职称
        /**
         * A double, so a score such as 4.5 keeps its fraction; when unset it reads as 0.0.
         */
        private double totalScore;//总分
        private String  honour;//头衔
        private String headUrl;//头像
        private String introduction;//简介
        /**
         * An int rather than a boolean, so callers compare it with a number; when unset it reads
         * as 0.
         */
        private int isOnling;//是否在线
        /**
         * Boolean flag read through isAttention and written through setAttention; false when
         * unset.
         */
        private boolean  attention;
        private String departmentCode;
        /**
         * Kept as text, so parse it before any arithmetic or comparison: compared as strings,
         * "100" sorts before "20" because '1' comes before '2'.
         */
        private String appointmentPrice;//预约价格
        private int isAppointment;//是否可以预约
        private String consultationPrice;//咨询价格
        private int consultationWaitTime;//咨询等待时间
        /**
         * The limit and consultationCount are independent ints, and nothing here keeps the count
         * at or below the limit.
         */
        private int consultationUpperlimit;
        private String hospitalCode;
        private int consultationCount;
        private String userCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getIsOnling() {
            return isOnling;
        }

        public void setIsOnling(int isOnling) {
            this.isOnling = isOnling;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public int getIsAppointment() {
            return isAppointment;
        }

        public void setIsAppointment(int isAppointment) {
            this.isAppointment = isAppointment;
        }

        public String getAppointmentPrice() {
            return appointmentPrice;
        }

        public void setAppointmentPrice(String appointmentPrice) {
            this.appointmentPrice = appointmentPrice;
        }

        public int getConsultationWaitTime() {
            return consultationWaitTime;
        }

        public void setConsultationWaitTime(int consultationWaitTime) {
            this.consultationWaitTime = consultationWaitTime;
        }

        public String getConsultationPrice() {
            return consultationPrice;
        }

        public void setConsultationPrice(String consultationPrice) {
            this.consultationPrice = consultationPrice;
        }

        public int getConsultationCount() {
            return consultationCount;
        }

        public void setConsultationCount(int consultationCount) {
            this.consultationCount = consultationCount;
        }

        public int getConsultationUpperlimit() {
            return consultationUpperlimit;
        }

        public void setConsultationUpperlimit(int consultationUpperlimit) {
            this.consultationUpperlimit = consultationUpperlimit;
        }

        public String getHospitalCode() {
            return hospitalCode;
        }

        public void setHospitalCode(String hospitalCode) {
            this.hospitalCode = hospitalCode;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        public String getHonour() {
            return honour;
        }

        public void setHonour(String honour) {
            this.honour = honour;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Uses the is prefix that JavaBeans applies to boolean getters, so bean tools see a
         * property named attention.
         */
        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        /**
         * Reads the reservation field that is declared at the end of the class; Java lets members
         * appear in any order.
         */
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

        /**
         * Both booleans default to false until their setters are called.
         */
        private boolean reservation;
        private boolean consulting;
    }
}
