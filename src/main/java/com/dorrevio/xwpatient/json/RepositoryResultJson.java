/*
 * Holds one repository entry's detail: author code, name and head URL, title, content, time, a
 * list of image URLs, a collect count and two String states. It mirrors BlogDescResultJson but
 * stores its collect and follow states as Strings rather than ints, so code reading both has to
 * compare them differently.
 */
package com.dorrevio.xwpatient.json;

import java.util.List;

/**
 * 知识库详情
 */
public class RepositoryResultJson {
    private String userCode;
    private String userName;
    private String headUrl;
    private String title;
    private String content;
    private String createTime;
    /**
     * Null until set, which is distinct from an empty list; stored by reference.
     */
    private List<String> gotoUrl;// 图片地址
    /**
     * 0 when unset.
     */
    private int count;// 收藏数
    /**
     * Compared as text: null or any string other than "1" means not collected.
     */
    private String collectionState;// "1" 已收藏
    /**
     * The same rule as collectionState, applied to following the author.
     */
    private String followState;// "1" 已关注作者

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

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }
}
