/*
 * Response holder that adds one BlogDescResultJson result to JsonBase; getResult may return null.
 */
package com.dorrevio.xwpatient.json;

public class BlogDescJson extends JsonBase {
    private BlogDescResultJson result;

    public BlogDescResultJson getResult() {
        return result;
    }

    public void setResult(BlogDescResultJson result) {
        this.result = result;
    }
}
