/*
 * Holds one blog post's detail: author fields, title, content, time, a list of image URLs, two int
 * flags and a collect count. No field is checked, and the setter keeps the list it is given, so
 * changes made to that list later show up through getGotoUrl.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 博文详情
 */
public class BlogDescResultJson {
    private String userCode;
    private String userName;
    private String headUrl;
    private String title;
    private String content;
    private String createTime;
    /**
     * Stays null until set, which differs from an empty list of no images.
     */
    private List<String> gotoUrl;// 图片地址
    /**
     * Flags here are ints compared to 1, while the repository detail holds the same idea as the
     * String "1".
     */
    private int isCollect;// 1 已收藏
    private int isAttention;// 1 已关注作者
    /**
     * An int count, 0 when unset.
     */
    private int count;// 收藏数

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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

    public List<String> getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(List<String> gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
