/*
 * Adds to JsonBase a list of ScheduleResultJson entries, null until set.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class ScheduleJson extends JsonBase {
    private List<ScheduleResultJson> result;

    public List<ScheduleResultJson> getResult() {
        return result;
    }

    public void setResult(List<ScheduleResultJson> result) {
        this.result = result;
    }
}
