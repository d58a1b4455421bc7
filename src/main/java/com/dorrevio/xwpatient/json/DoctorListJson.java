/*
 * Extends JsonBase with a list of DoctorListResultJson entries and prints that list in toString.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class DoctorListJson extends JsonBase {

    private List<DoctorListResultJson> result;

    public List<DoctorListResultJson> getResult() {
        return result;
    }

    public void setResult(List<DoctorListResultJson> result) {
        this.result = result;
    }

    /**
     * List.toString calls each element's toString, which gives
     * DoctorListJson{result=[DoctorListResultJson{...}, ...]}; a null list prints as result=null.
     */
    @Override
    public String toString() {
        return "DoctorListJson{" +
                "result=" + result +
                '}';
    }
}
