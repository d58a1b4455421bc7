/*
 * Response holder that adds one AddBankCardResultJson result to JsonBase; getResult may return
 * null.
 */
package com.dorrevio.xwpatient.json;

/**
 * 添加银行卡
 */
public class AddBankCardJson extends JsonBase {
    private AddBankCardResultJson result;


    public AddBankCardResultJson getResult() {
        return result;
    }

    public void setResult(AddBankCardResultJson result) {
        this.result = result;
    }
}
