/*
 * Wraps a wallet response whose result is a WalletResultJson, on top of the JsonBase fields.
 */
package com.dorrevio.xwpatient.json;

public class WalletJson extends JsonBase {
    private WalletResultJson result;

    public WalletResultJson getResult() {
        return result;
    }

    public void setResult(WalletResultJson result) {
        this.result = result;
    }
}
