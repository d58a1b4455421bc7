/*
 * Holds one wallet transaction record as plain Serializable data: its direction, amount, a type
 * label, a reason and an update time, each with a getter and setter.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 钱包流水
 */
public class SerialContent implements Serializable {
    private int serialType;// 1 收入 2 支出
    /**
     * Kept as a double, so fractional amounts are subject to binary floating-point rounding before
     * any display or sum.
     */
    private double fee;
    private String type;
    private String reason;
    /**
     * Kept as the raw string from the response; no date parsing happens here.
     */
    private String updateTime;

    public int getSerialType() {
        return serialType;
    }

    public void setSerialType(int serialType) {
        this.serialType = serialType;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
