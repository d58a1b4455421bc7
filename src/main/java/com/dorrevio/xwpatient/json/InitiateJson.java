/*
 * Extends JsonBase with one InitiateResultJson result and prints it in toString.
 */
package com.dorrevio.xwpatient.json;

public class InitiateJson extends JsonBase {

    private InitiateResultJson result;

    public InitiateResultJson getResult() {
        return result;
    }

    public void setResult(InitiateResultJson result) {
        this.result = result;
    }

    /**
     * Delegates to the toString of InitiateResultJson, so the output nests as
     * InitiateJson{result=InitiateResultJson{...}}, or result=null when unset.
     */
    @Override
    public String toString() {
        return "InitiateJson{" +
                "result=" + result +
                '}';
    }
}
