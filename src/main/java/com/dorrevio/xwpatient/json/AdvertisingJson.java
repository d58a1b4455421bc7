/*
 * Response holder whose result is a list of AdvertisingResultJson entries; getResult returns the
 * list as set, possibly null.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class AdvertisingJson extends JsonBase {
    private List< AdvertisingResultJson> result;

    public List<AdvertisingResultJson> getResult() {
        return result;
    }

    public void setResult(List<AdvertisingResultJson> result) {
        this.result = result;
    }
}
