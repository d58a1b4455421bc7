/*
 * Pairs the state inherited from JsonBase with one BlogListResultJson result, read and replaced
 * through a plain getter and setter.
 */
package com.dorrevio.xwpatient.json;

public class BlogListJson extends JsonBase {

    private BlogListResultJson result;

    public BlogListResultJson getResult() {
        return result;
    }

    public void setResult(BlogListResultJson result) {
        this.result = result;
    }
}
