/*
 * Adds a page count and a single AttentionResultJson to the status and message inherited from
 * JsonBase.
 */
package com.dorrevio.xwpatient.json;

/**
 * 关注的医生（分页）
 */
public class AttentionJson extends JsonBase {
    /**
     * An int, so a missing value reads as 0, not null.
     */
    private int totalPages;
    private AttentionResultJson result;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public AttentionResultJson getResult() {
        return result;
    }

    public void setResult(AttentionResultJson result) {
        this.result = result;
    }
}
