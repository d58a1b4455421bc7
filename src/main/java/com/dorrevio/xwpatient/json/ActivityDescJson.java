/*
 * Response holder that adds one ActivityDescResultJson result to JsonBase; getResult returns it as
 * set, possibly null.
 */
package com.dorrevio.xwpatient.json;

public class ActivityDescJson extends JsonBase {
    private ActivityDescResultJson result;

    public ActivityDescResultJson getResult() {
        return result;
    }

    public void setResult(ActivityDescResultJson result) {
        this.result = result;
    }
}
