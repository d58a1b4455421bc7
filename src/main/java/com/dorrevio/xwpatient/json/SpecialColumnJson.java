/*
 * Reads a blog special-column list response: only result.content and each entry's name are
 * exposed, through getters alone with no setters.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 博客专栏列表：result.content 为本页的专栏，只取显示的名称
 */
public class SpecialColumnJson extends JsonBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
