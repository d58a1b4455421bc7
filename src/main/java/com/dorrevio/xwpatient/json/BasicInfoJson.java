/*
 * Response holder that adds one BasicInfoResultJson result to JsonBase; getResult returns it
 * unchanged, possibly null.
 */
package com.dorrevio.xwpatient.json;

/**
 * 基本信息
 */
public class BasicInfoJson extends JsonBase {
    private BasicInfoResultJson result;

    public BasicInfoResultJson getResult() {
        return result;
    }

    public void setResult(BasicInfoResultJson result) {
        this.result = result;
    }
}
