/*
 * Holds one row of a contact list: system contact id, index letter, search text, pinyin, display
 * name, XMPP account, an email-or-phone value and a user flag. It is a mutable bean with no logic,
 * and every field starts as null or false until its setter is called.
 */
package com.allanex.been;

public class ContactItem {

    private String sysId;// 系统联系人ID
    private String sortLetters; // 显示数据拼音的首字母
    private String searchStr;// 查找的用户名的字符串
    private String pinyin;// 数据汉字转成的拼音
    private String userName;// 用户名称
    private String xmppaccount;
    private String emailorPhone;
    /**
     * False until setUser(true) is called; the accessors are named isUser and setUser, so
     * bean-style tools see a boolean property called user.
     */
    private boolean isUser;

    public String getEmailorPhone() {
        return emailorPhone;
    }

    /**
     * The accessors use the name pinyinStr while the field is pinyin, so reflection-based mapping
     * by property sees pinyinStr.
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

    public String getUserName() {
        return userName;
    }

    public String getXmppaccount() {
        return xmppaccount;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setEmailorPhone(String emailorPhone) {
        this.emailorPhone = emailorPhone;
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

    public void setUser(boolean isUser) {
        this.isUser = isUser;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setXmppaccount(String xmppaccount) {
        this.xmppaccount = xmppaccount;
    }

}
