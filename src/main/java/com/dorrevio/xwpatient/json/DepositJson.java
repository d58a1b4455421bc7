/*
 * Adds a single DepositResultJson result to JsonBase through a plain getter and setter.
 */
package com.dorrevio.xwpatient.json;

public class DepositJson extends JsonBase {

    private DepositResultJson result;

    public DepositResultJson getResult() {
        return result;
    }

    public void setResult(DepositResultJson result) {
        this.result = result;
    }
}
