package com.dorrevio.xwpatient.json;

/**
 * Holds a picture URL and a target URL. Both getters return "" in place of null; the field GotoUrl
 * is capitalized, so setGotoUrl assigns it without this.
 */
public class AdvertisingResultJson {
    private String pictureUrl;
    private String GotoUrl;

    public String getPictureUrl() {
        return pictureUrl==null?"":pictureUrl;
    }

    public String getGotoUrl() {
        return GotoUrl==null?"":GotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        GotoUrl = gotoUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
