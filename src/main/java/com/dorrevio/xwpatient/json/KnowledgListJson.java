/*
 * Extends JsonBase with one KnowledgListResultJson result, read and replaced through a plain
 * getter and setter.
 */
package com.dorrevio.xwpatient.json;

public class KnowledgListJson extends JsonBase {

    private KnowledgListResultJson result;

    public KnowledgListResultJson getResult() {
        return result;
    }

    public void setResult(KnowledgListResultJson result) {
        this.result = result;
    }
}
