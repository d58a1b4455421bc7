/*
 * One page of KnowledgJson rows with totalPages; not a JsonBase subclass, so it carries no status
 * or message.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class KnowledgListResultJson {
    private int totalPages;
    private List<KnowledgJson> content;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<KnowledgJson> getContent() {
        return content;
    }

    public void setContent(List<KnowledgJson> content) {
        this.content = content;
    }
}
