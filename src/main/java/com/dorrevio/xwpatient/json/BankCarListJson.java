/*
 * Response holder whose result is a list of AddBankCardResultJson entries; getResult returns it as
 * set, possibly null.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCarListJson extends JsonBase {
    private List<AddBankCardResultJson> result;

    public List<AddBankCardResultJson> getResult() {
        return result;
    }

    public void setResult(List<AddBankCardResultJson> result) {
        this.result = result;
    }
}
