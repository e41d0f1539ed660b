/*
 * A serializable phone account made of a number and a dialing code, with a loose containment-based
 * equality check.
 */
package com.allanex.been;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private static final long serialVersionUID = -4861939887200437672L;
    public String phone;
    public String telCode = "";

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AccountInfo) {
            AccountInfo info = (AccountInfo) obj;
            // Matches when this account's dialing code plus number contains the other's number,
            // e.g. telCode "86" and phone "123" give "86123", which equals an account with phone
            // "123"; a null phone on the argument makes contains throw.
            return (telCode + phone).contains(info.phone);
        }
        return false;
    }

    @Override
    public String toString() {
        return "AccountInfo(phone= " + phone + ", telCode= " + telCode + ")";
    }

    public AccountInfo() {
        // Both phone and telCode end up as empty strings here.
        this("");
    }

    public AccountInfo(String phone) {
        this.phone = phone;
    }

    public AccountInfo(String phone, String telCode) {
        this.phone = phone;
        this.telCode = telCode;
    }

}
