/*
 * Holds a blog code and an attachment code. Both getters turn a null field into an empty string,
 * so callers never get null from them, while the setters store whatever they are given, including
 * null.
 */
package com.dorrevio.xwpatient.json;

public class AddBlogImageResultJson {
    private String blogCode;
    private String attachmentCode;

    public String getBlogCode() {
        return blogCode==null?"":blogCode;
    }

    public void setBlogCode(String blogCode) {
        this.blogCode = blogCode;
    }

    public String getAttachmentCode() {
        return attachmentCode==null?"":attachmentCode;
    }

    public void setAttachmentCode(String attachmentCode) {
        this.attachmentCode = attachmentCode;
    }
}
