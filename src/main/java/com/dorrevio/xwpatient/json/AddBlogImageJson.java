/*
 * Response holder that adds one AddBlogImageResultJson result to JsonBase; getResult may return
 * null.
 */
package com.dorrevio.xwpatient.json;

public class AddBlogImageJson extends JsonBase {
    private AddBlogImageResultJson result;

    public AddBlogImageResultJson getResult() {
        return result;
    }

    public void setResult(AddBlogImageResultJson result) {
        this.result = result;
    }
}
