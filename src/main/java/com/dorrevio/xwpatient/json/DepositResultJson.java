/*
 * Holds the one withdrawal code string, returned unchanged.
 */
package com.dorrevio.xwpatient.json;

public class DepositResultJson {
    private String code;// 提现编号

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
