/*
 * Holds the counts shown on the user's own page: follows, fans, collections and posts as ints, a
 * balance as text and a real-name status code.
 */
package com.dorrevio.xwpatient.json;

/**
 * 我的页统计
 */
public class MyInfoResultJson {
    /**
     * Each count defaults to 0 when unset.
     */
    private int myAttention;
    private int meFans;
    private int myCollection;
    private int myPublish;
    /**
     * Text, so sums or comparisons need parsing first.
     */
    private String balance;// 余额
    /**
     * Codes 1 and 3 share one meaning, so a check for that state has to test both values; an unset
     * value reads as 0, which means not verified.
     */
    private int isAauthentication;// 实名认证 0 未认证 1/3 审核中或未通过 2 已认证

    public int getMyAttention() {
        return myAttention;
    }

    public void setMyAttention(int myAttention) {
        this.myAttention = myAttention;
    }

    public int getMeFans() {
        return meFans;
    }

    public void setMeFans(int meFans) {
        this.meFans = meFans;
    }

    public int getMyCollection() {
        return myCollection;
    }

    public void setMyCollection(int myCollection) {
        this.myCollection = myCollection;
    }

    public int getMyPublish() {
        return myPublish;
    }

    public void setMyPublish(int myPublish) {
        this.myPublish = myPublish;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getIsAauthentication() {
        return isAauthentication;
    }

    public void setIsAauthentication(int isAauthentication) {
        this.isAauthentication = isAauthentication;
    }
}
