/*
 * Plain holder for a profile's head image URL, name, gender, birthday, address and description,
 * each set and read directly with no validation.
 */
package com.dorrevio.xwpatient.json;

/**
 * 基本信息
 */
public class BasicInfoResultJson {
    private String headUrl;
    private String name;
    /**
     * An unset gender reads as 0, a value outside both listed codes.
     */
    private int gender;// 1 男 2 女
    /**
     * Birthday stays text; nothing here parses it, so its format is whatever the setter received.
     */
    private String birthday;
    private String address;
    private String describe;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
