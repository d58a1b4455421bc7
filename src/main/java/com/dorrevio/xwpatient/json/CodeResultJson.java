/*
 * Holds one verification code string, returned exactly as set.
 */
package com.dorrevio.xwpatient.json;

public class CodeResultJson {
    private String code;// 验证码

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
