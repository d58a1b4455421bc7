/*
 * Adds one CodeResultJson result to the state inherited from JsonBase, with a plain accessor pair.
 */
package com.dorrevio.xwpatient.json;

public class CodeJson extends JsonBase {

    private CodeResultJson result;

    public CodeResultJson getResult() {
        return result;
    }

    public void setResult(CodeResultJson result) {
        this.result = result;
    }
}
