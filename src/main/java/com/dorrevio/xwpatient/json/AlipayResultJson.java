/*
 * Holds one string returned for an Alipay order, stored as given with no checks.
 */
package com.dorrevio.xwpatient.json;

public class AlipayResultJson {
    private String result;// 支付宝下单信息（orderInfo）

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
