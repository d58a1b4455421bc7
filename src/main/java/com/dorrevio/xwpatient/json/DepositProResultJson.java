/*
 * Holds a withdrawal's progress: start, processing and end times, the amount and the card name,
 * all as Strings with no parsing or checks.
 */
package com.dorrevio.xwpatient.json;

/**
 * 提现进度
 */
public class DepositProResultJson {
    private String startTime;
    /**
     * Each stage time is kept as text and stays null until it is set.
     */
    private String processingTime;
    private String endTime;
    /**
     * The amount is text, so any arithmetic needs parsing first.
     */
    private String integral;// 提现金额
    private String bankCard;// 银行卡名称

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
