/*
 * Wraps a paged wallet transaction response: status fields come from JsonBase, and result.content
 * holds this page's SerialContent records.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 钱包流水（分页）
 */
public class SerialJson extends JsonBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Gson leaves this null when the response has no content key.
         */
        private List<SerialContent> content;

        public List<SerialContent> getContent() {
            return content;
        }

        public void setContent(List<SerialContent> content) {
            this.content = content;
        }
    }
}
