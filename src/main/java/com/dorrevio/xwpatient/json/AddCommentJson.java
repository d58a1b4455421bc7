/*
 * Response holder adding one CommentJson result to JsonBase; toString embeds the result's own
 * toString, or "null" when unset.
 */
package com.dorrevio.xwpatient.json;

public class AddCommentJson extends JsonBase {
    private CommentJson result;

    public CommentJson getResult() {
        return result;
    }

    public void setResult(CommentJson result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AddCommentJson{" +
                "result=" + result +
                '}';
    }
}
