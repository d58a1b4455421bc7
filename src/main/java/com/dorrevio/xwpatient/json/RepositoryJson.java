/*
 * Adds one RepositoryResultJson detail to JsonBase's status and message.
 */
package com.dorrevio.xwpatient.json;

public class RepositoryJson extends JsonBase {
    private RepositoryResultJson result;

    public RepositoryResultJson getResult() {
        return result;
    }

    public void setResult(RepositoryResultJson result) {
        this.result = result;
    }
}
