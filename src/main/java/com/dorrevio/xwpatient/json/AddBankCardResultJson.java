/*
 * A bank card holder with three string fields and their accessors. Implementing Serializable lets
 * it travel in an Intent extra or a Bundle.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class AddBankCardResultJson implements Serializable {
    private String code;
    private String bankName;
    private String number;// 卡号

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
