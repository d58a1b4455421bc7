/*
 * Holds one row of a blog list: a blogCode, author head URL and name, title, content, time, one
 * picture URL, a collect flag and a collect count. It carries a single url where
 * BlogDescResultJson carries a list, and it lacks the author-follow flag that the detail has.
 * BlogListResultJson holds these rows as its content.
 */
package com.dorrevio.xwpatient.json;

/**
 * 博文列表项
 */
public class BlogListItemJson {
    private String blogCode;
    private String headUrl;
    private String name;
    private String title;
    private String content;
    private String createTime;
    private String url;// 配图
    /**
     * As in the detail, only 1 means collected; the default 0 means not collected.
     */
    private int isCollect;// 1 已收藏
    /**
     * 0 when unset.
     */
    private int count;// 收藏数

    public String getBlogCode() {
        return blogCode;
    }

    public void setBlogCode(String blogCode) {
        this.blogCode = blogCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
