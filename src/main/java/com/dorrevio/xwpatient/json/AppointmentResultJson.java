/*
 * Holds the one appointment code string, stored and returned unchanged.
 */
package com.dorrevio.xwpatient.json;

public class AppointmentResultJson {
    private String code;// 预约编号

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
