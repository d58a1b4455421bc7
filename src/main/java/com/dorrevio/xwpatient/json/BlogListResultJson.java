/*
 * One page of BlogListItemJson rows plus totalPages; unlike the types that extend JsonBase, it
 * carries no status or message itself.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class BlogListResultJson {
    private int totalPages;
    private List<BlogListItemJson> content;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<BlogListItemJson> getContent() {
        return content;
    }

    public void setContent(List<BlogListItemJson> content) {
        this.content = content;
    }
}
