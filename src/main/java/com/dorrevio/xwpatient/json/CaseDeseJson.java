/*
 * Extends JsonBase with a single CaseResultJson result, the one-record counterpart of the list of
 * the same type that CaseJson holds.
 */
package com.dorrevio.xwpatient.json;

public class CaseDeseJson extends JsonBase {

    private CaseResultJson result;

    public CaseResultJson getResult() {
        return result;
    }

    public void setResult(CaseResultJson result) {
        this.result = result;
    }
}
