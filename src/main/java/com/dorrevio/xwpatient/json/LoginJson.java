/*
 * Adds one LoginResultJson result to JsonBase's status and message.
 */
package com.dorrevio.xwpatient.json;

public class LoginJson extends JsonBase {
    private LoginResultJson result;

    public LoginResultJson getResult() {
        return result;
    }

    public void setResult(LoginResultJson result) {
        this.result = result;
    }
}
