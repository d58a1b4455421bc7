/*
 * Response holder that adds one AppointmentResultJson result to JsonBase; getResult may return
 * null.
 */
package com.dorrevio.xwpatient.json;

public class AppointmentJson extends JsonBase {
    private AppointmentResultJson result;

    public AppointmentResultJson getResult() {
        return result;
    }

    public void setResult(AppointmentResultJson result) {
        this.result = result;
    }
}
