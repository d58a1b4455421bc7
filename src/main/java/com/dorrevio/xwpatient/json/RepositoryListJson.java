/*
 * Adds to JsonBase a nested ResultBean carrying totalPages and a list of RepositoryListItemJson
 * rows, so the paging data sits one level below status and message.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

public class RepositoryListJson extends JsonBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it needs no enclosing RepositoryListJson; its name matches the other ResultBean
     * classes, so outside code has to qualify it.
     */
    public static class ResultBean {
        private int totalPages;
        private List<RepositoryListItemJson> content;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public List<RepositoryListItemJson> getContent() {
            return content;
        }

        public void setContent(List<RepositoryListItemJson> content) {
            this.content = content;
        }
    }
}
