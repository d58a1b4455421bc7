/*
 * Extends JsonBase with a result list whose elements are HospitalJson objects; the list is held as
 * given and is null until set.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class DepartmentJson extends JsonBase {
    private List<HospitalJson> result;

    public List<HospitalJson> getResult() {
        return result;
    }

    public void setResult(List<HospitalJson> result) {
        this.result = result;
    }
}
