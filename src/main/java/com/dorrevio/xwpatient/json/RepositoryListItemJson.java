/*
 * Holds one repository list row: code, author head URL and name, title, content, one picture URL,
 * time, a collect count and a collect state. It keeps the collect state as a String, while
 * KnowledgJson, a similar row, uses an int.
 */
package com.dorrevio.xwpatient.json;

/**
 * 知识库列表项
 */
public class RepositoryListItemJson {
    private String code;
    private String headUrl;
    private String userName;
    private String title;
    private String content;
    /**
     * A single URL here, where RepositoryResultJson keeps a list under the same name.
     */
    private String gotoUrl;// 配图
    private String createTime;
    /**
     * 0 when unset.
     */
    private int count;// 收藏数
    /**
     * Comparing with "1".equals(collectionState) gives false for null instead of throwing, and
     * values such as "01" or " 1" do not match.
     */
    private String collectionState;// "1" 已收藏

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(String collectionState) {
        this.collectionState = collectionState;
    }
}
