/*
 * Pairs a code with a URL; the only constructor takes both, so there is no no-argument way to
 * build one.
 */
package com.dorrevio.xwpatient.json;

/**
 * 初步分析结果，以 json 提交（resultOne）
 */
public class OneResult {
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

    public OneResult(String code, String url) {
        this.code = code;
        this.url = url;
    }
}
