/*
 * Extends JsonBase with a list of CaseTypeResultJson entries as its result, which is null until a
 * list is assigned.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class CaseTypeJson extends JsonBase {
    private List<CaseTypeResultJson> result;

    public List<CaseTypeResultJson> getResult() {
        return result;
    }

    public void setResult(List<CaseTypeResultJson> result) {
        this.result = result;
    }
}
