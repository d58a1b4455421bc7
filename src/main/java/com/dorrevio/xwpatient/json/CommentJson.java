/*
 * Holds one message in a consultation or appointment thread: an id, the author's code, name, head
 * URL and role, the text, image URLs and creation time. It is Serializable, so when an instance is
 * serialized the images list must also be a serializable List.
 */
package com.dorrevio.xwpatient.json;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询/预约的一条留言
 */
public class CommentJson implements Serializable {
    private String id;
    private String userCode;
    private String userName;
    private String userHeadUrl;
    /**
     * Only 1 and 2 are listed; an unset role reads as 0.
     */
    private int userRole;// 1、2 显示不同角标
    private String content;
    /**
     * Kept as the list the setter was given and null until set, which is distinct from an empty
     * list.
     */
    private List<String> images;// 图片地址
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
