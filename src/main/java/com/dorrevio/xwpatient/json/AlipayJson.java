/*
 * Response holder that adds one AlipayResultJson result to JsonBase; getResult may return null.
 */
package com.dorrevio.xwpatient.json;

public class AlipayJson extends JsonBase  {
    private AlipayResultJson result;

    public AlipayResultJson getResult() {
        return result;
    }

    public void setResult(AlipayResultJson result) {
        this.result = result;
    }
}
