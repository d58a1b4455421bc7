/*
 * Adds one MyInfoResultJson result to JsonBase's status and message.
 */
package com.dorrevio.xwpatient.json;

public class MyInfoJson extends JsonBase {
    private MyInfoResultJson result;

    public MyInfoResultJson getResult() {
        return result;
    }

    public void setResult(MyInfoResultJson result) {
        this.result = result;
    }
}
