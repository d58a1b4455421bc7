/*
 * Same shape as DepositJson, but its one result field is a DepositProResultJson.
 */
package com.dorrevio.xwpatient.json;

public class DepositProJson extends JsonBase {
    private DepositProResultJson result;

    public DepositProResultJson getResult() {
        return result;
    }

    public void setResult(DepositProResultJson result) {
        this.result = result;
    }
}
