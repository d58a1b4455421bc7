/*
 * Holds one knowledge-base list row: baseCode, author head URL and name, title, content, time, a
 * collect flag and a count. KnowledgListResultJson pages these rows; the row has no picture field,
 * unlike BlogListItemJson and RepositoryListItemJson.
 */
package com.dorrevio.xwpatient.json;

/**
 * 知识库列表项
 */
public class KnowledgJson {
    private String baseCode;
    private String headUrl;
    private String name;
    private String title;
    private String content;
    /**
     * Time stays text with no parsing.
     */
    private String createTime;
    /**
     * An int flag here, whereas RepositoryListItemJson keeps the same state as the String "1";
     * both defaults mean not collected.
     */
    private int isCollect;// 1 已收藏
    /**
     * 0 when unset.
     */
    private int count;// 收藏数

    public String getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(String baseCode) {
        this.baseCode = baseCode;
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
