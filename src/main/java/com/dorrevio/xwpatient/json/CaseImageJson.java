/*
 * Pairs a case image's code and URL; being Serializable with only String fields, an instance can
 * go through Java serialization whole.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;

/**
 * 病案图片
 */
public class CaseImageJson implements Serializable {
    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
