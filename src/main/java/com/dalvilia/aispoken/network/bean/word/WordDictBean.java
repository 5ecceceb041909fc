/*
 * Plain data holder for one dictionary entry. It has a getter and setter for each field and no
 * logic or validation. children holds entries of the same type, so one instance can be the root of
 * a tree of any depth. parentId is stored separately, and nothing here keeps it consistent with
 * children. Unset int fields read 0, and unset String fields read null.
 */
package com.dalvilia.aispoken.network.bean.word;

import java.util.List;

public class WordDictBean {

    private String appid;
    private String categoryName;
    /**
     * Null until set. setChildren stores the given list reference itself, so later changes to that
     * list show through getChildren.
     */
    private List<WordDictBean> children;
    private int deleteFlag;
    private String dictName;
    private String dictimgUrl;
    private int id;
    /**
     * Held as a String, not a boolean, so callers compare its text.
     */
    private String isRecommend;
    private int parentId;
    private int sortNo;
    private int state;
    private int typeLevel;
    /**
     * Held as text while wordNum is an int, so it must be parsed before any arithmetic.
     */
    private String userCount;
    private int wordNum;

    public String getAppid() {
        return appid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<WordDictBean> getChildren() {
        return children;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getDictName() {
        return dictName;
    }

    public String getDictimgUrl() {
        return dictimgUrl;
    }

    public int getId() {
        return id;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public int getState() {
        return state;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public String getUserCount() {
        return userCount;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildren(List<WordDictBean> children) {
        this.children = children;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setDictimgUrl(String dictimgUrl) {
        this.dictimgUrl = dictimgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }
}
