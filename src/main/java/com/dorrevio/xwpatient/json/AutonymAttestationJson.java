/*
 * Adds one AutonymAttestationResultJson result to JsonBase's status and message, stored and
 * returned as the same reference.
 */
package com.dorrevio.xwpatient.json;

/**
 * 实名认证
 */
public class AutonymAttestationJson extends JsonBase {
    private AutonymAttestationResultJson result;

    public AutonymAttestationResultJson getResult() {
        return result;
    }

    public void setResult(AutonymAttestationResultJson result) {
        this.result = result;
    }
}
