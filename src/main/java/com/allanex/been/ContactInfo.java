/*
 * Stores one contact's id, owner, email, phone, XMPP account and server, display name and a second
 * phone value, all exposed through plain getters and setters. CLASSNAME and the eight FIELD_
 * constants are lowercase string keys, one for each stored field, for code that needs these values
 * by name. No method checks or changes a value.
 */
package com.allanex.been;

public class ContactInfo {
    public static final String CLASSNAME = "contact";
    public static final String FIELD_ID = "id";
    public static final String FIELD_OWNER = "owner";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_XMPPACCOUNT = "xmppaccount";
    public static final String FIELD_XMPPSERVER = "xmppserver";
    public static final String FIELD_USERNAME = "username";
    public static final String FIELD_REALPHONE = "realphone";
    /**
     * Stays 0 when the no-argument constructor is used, until setId is called.
     */
    private int id;
    private String owner;
    private String email;// 邮箱号
    private String phone;// 手机号
    private String xmppaccount;// 联系人XMPP帐号
    private String xmppserver;// XMPP服务器
    private String username;// 联系人名称
    /**
     * Kept apart from phone; nothing in the class derives one from the other.
     */
    private String realphone;

    /**
     * Takes every field except owner, which stays null until setOwner is called.
     */
    public ContactInfo(int id, String email, String phone, String xmppaccount, String xmppserver, String username,
            String realphone) {
        super();
        this.id = id;
        this.email = email;
        this.phone = phone;
        this.xmppaccount = xmppaccount;
        this.xmppserver = xmppserver;
        this.username = username;
        this.realphone = realphone;
    }

    /**
     * Leaves all strings null and id 0.
     */
    public ContactInfo() {
        super();
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealphone() {
        return realphone;
    }

    public String getUsername() {
        return username;
    }

    public String getXmppaccount() {
        return xmppaccount;
    }

    public String getXmppserver() {
        return xmppserver;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealphone(String realphone) {
        this.realphone = realphone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setXmppaccount(String xmppaccount) {
        this.xmppaccount = xmppaccount;
    }

    public void setXmppserver(String xmppserver) {
        this.xmppserver = xmppserver;
    }

}
