/*
 * Extends JsonBase with a list of CaseResultJson records as its result; the list stays null unless
 * one is set.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class CaseJson extends JsonBase {

    private List<CaseResultJson> result;

    public List<CaseResultJson> getResult() {
        return result;
    }

    public void setResult(List<CaseResultJson> result) {
        this.result = result;
    }
}
