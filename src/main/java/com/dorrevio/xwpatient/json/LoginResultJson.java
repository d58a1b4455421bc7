/*
 * Holds the signed-in user's code, phone number, name, head URL, birth and gender. userCode and
 * phoneNumber have getters but no setters, so within this class userCode is set only by the
 * one-argument constructor and phoneNumber by nothing.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 登录用户信息，保存在 Config.userInfo；游客的 userCode 为 "-1"。
 */
public class LoginResultJson implements Serializable {
    private String userCode;
    private String phoneNumber;
    private String userName;
    private String headUrl;
    private String birth;
    private int gender;

    /**
     * Leaves every field null, and gender at 0.
     */
    public LoginResultJson() {
    }

    /**
     * Sets userCode alone; the other fields stay null and gender stays 0.
     */
    public LoginResultJson(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
