/*
 * Extends JsonBase with one DoctroInfoJson result, the same profile type that InitiateResultJson
 * nests as doctorInfo.
 */
package com.dorrevio.xwpatient.json;

public class DoctorInfoResultJson extends JsonBase {

    private DoctroInfoJson result;

    public DoctroInfoJson getResult() {
        return result;
    }

    public void setResult(DoctroInfoJson result) {
        this.result = result;
    }


}
