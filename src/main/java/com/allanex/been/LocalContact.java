/*
 * Holds one address-book contact prepared for display and search: system id, index letter, search
 * text, pinyin, name, a combined name-and-number string, an email-or-phone value and a type
 * string. It is a mutable bean with no logic, and every field starts null.
 */
package com.allanex.been;

/**
 * 通讯录联系人对象
 */
public class LocalContact {
    private String sysId;// 系统联系人ID
    private String sortLetters; // 显示数据拼音的首字母
    private String searchStr;// 查找的用户名的字符串
    private String pinyin;// 数据汉字转成的拼音
    private String username;// 用户名称
    /**
     * Stored as given; the class never builds it from username and emailorPhone, so whoever sets
     * them must keep them consistent.
     */
    private String nameNumber;// 联系人姓名+号码
    private String emailorPhone;
    private String type;

    public String getEmailorPhone() {
        return emailorPhone;
    }

    public String getNameNumber() {
        return nameNumber;
    }

    /**
     * The accessors use the property name pinyinStr while the field is pinyin.
     */
    public String getPinyinStr() {
        return pinyin;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getSysId() {
        return sysId;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setEmailorPhone(String emailorPhone) {
        this.emailorPhone = emailorPhone;
    }

    public void setNameNumber(String nameNumber) {
        this.nameNumber = nameNumber;
    }

    public void setPinyinStr(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
