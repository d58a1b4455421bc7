/*
 * Adds to JsonBase a nested ResultBean whose content is a list of OrderJson; unlike
 * RepositoryListJson's ResultBean it has no totalPages.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListJson extends JsonBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it can be built without an OrderListJson instance.
     */
    public static class ResultBean {
        private List<OrderJson> content;

        public List<OrderJson> getContent() {
            return content;
        }

        public void setContent(List<OrderJson> content) {
            this.content = content;
        }
    }
}
