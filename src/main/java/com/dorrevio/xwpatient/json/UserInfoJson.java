/*
 * Holds the name and phone number of the patient placing an order, as Serializable data with plain
 * getters and setters.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 下单患者
 */
public class UserInfoJson implements Serializable {
    private String name;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
