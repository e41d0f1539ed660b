/*
 * Represents one contact-and-phone pairing with a nullable Long id. It holds name, phone, email,
 * company, sort key, account name and type, a contact id and a phone type label. Two sessions
 * count as equal when their name and phone match, and hashCode combines the same two fields.
 * Hash-based collections therefore treat entries with the same name and phone as duplicates,
 * whatever their other fields hold.
 */
package com.allanex.greendao.entry;

import com.allanex.R;
import com.allanex.utils.ResourceUtils;

public class ContactSession {

    private Long id;

    private String name = "";
    private String phone = "";
    private String email = "";
    private String companyName = "";
    private String sortKey = "";
    private String accountName = "";
    private String accountType = "";
    private String contactID = "";
    /**
     * Every instance starts with a label looked up through ResourceUtils during construction, so
     * creating an object depends on that lookup. Only the ten-argument constructor or setPhoneType
     * replaces it.
     */
    private String phoneType = ResourceUtils.Companion.getStringById(R.string.L9);

    /**
     * Sets six fields. accountName, accountType and companyName keep their empty-string defaults,
     * and phoneType keeps the resource label.
     */
    public ContactSession(Long id, String name, String phone, String email, String sortKey,
            String contactID) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.sortKey = sortKey;
        this.contactID = contactID;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o instanceof ContactSession) {
                ContactSession contactSession = (ContactSession) o;
                return contactSession.name.equals(this.name) && contactSession.phone.equals(this.phone);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over the same two fields equals compares, with 0 for
        // a null field. Equal objects therefore get equal hash codes.
        int result = name != null ? name.hashCode() : 0;
        return 31 * result + (phone != null ? phone.hashCode() : 0);
    }

    public ContactSession() {
    }

    public ContactSession(Long id, String name, String phone, String email, String sortKey,
            String accountName, String accountType, String contactID, String phoneType, String companyName) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.sortKey = sortKey;
        this.accountName = accountName;
        this.accountType = accountType;
        this.contactID = contactID;
        this.phoneType = phoneType;
        this.companyName = companyName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactID() {
        return contactID;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * setId has two overloads, one for long and one for Long. Passing a primitive long picks this
     * one, while passing a Long reaches the overload at the end of the class, which alone can
     * store null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String toString() {
        return "ContactSession{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", companyName='" + companyName + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountType='" + accountType + '\'' +
                ", contactID='" + contactID + '\'' +
                ", phoneType=" + phoneType +
                '}';
    }

    public void setId(Long id) {
        this.id = id;
    }

}
