/*
 * Models a contact record that can be serialized and cloned. It holds an id, host and account ids,
 * a list of PhoneInfo entries, name, email, company, note, date, two sort strings, and the
 * booleans canChat and showingMultiContact. The full constructor takes every field except the two
 * booleans, which stay false. The no-argument constructor sets every string to empty but leaves
 * phoneList null. clone delegates to Object.clone, so a copy shares the same phoneList instance
 * with the original.
 */
package com.allanex.greendao.entry;

import com.allanex.been.PhoneInfo;

import java.io.Serializable;
import java.util.List;

public class CloudContact implements Cloneable, Serializable {

    /**
     * Fixed value that Java serialization compares when reading an instance back. Changing it
     * makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1020367715574044567L;

    private String _id;
    /**
     * Both the constructor and the setter store the caller's list reference, so later changes to
     * that list show through here. Serialization succeeds only if the list and each PhoneInfo in
     * it are serializable.
     */
    private List<PhoneInfo> phoneList;
    private String name;
    private String email;

    private String hostId;
    private String accountId;
    private String date;
    private String sortKey;
    private String companyName;
    private String note;

    private String sortName;
    /**
     * The full constructor never assigns these two flags, so it relies on the initializers alone
     * for their false values.
     */
    private boolean canChat = false;
    private boolean showingMultiContact = false;

    public CloudContact(String _id, String hostId, List<PhoneInfo> phoneList,
                        String name, String email, String accountId,
                        String date, String sortKey, String companyName,
                        String note, String sortName) {
        super();
        this._id = _id;
        this.hostId = hostId;
        this.phoneList = phoneList;
        this.name = name;
        this.email = email;

        this.accountId = accountId;
        this.date = date;
        this.sortKey = sortKey;
        this.companyName = companyName;
        this.note = note;

        this.sortName = sortName;
    }

    /**
     * After this constructor getPhoneList returns null, not an empty list, until setPhoneList is
     * called.
     */
    public CloudContact() {

        this._id = "";
        this.hostId = "";
        this.name = "";
        this.email = "";
        this.accountId = "";
        this.date = "";
        this.sortKey = "";
        this.companyName = "";
        this.note = "";
        this.sortName = "";
        this.canChat = false;
        this.showingMultiContact = false;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getHostId() {
        return hostId;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortName() {
        return sortName;
    }

    public String get_id() {
        return _id;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public boolean isShowingMultiContact() {
        return showingMultiContact;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public void setShowingMultiContact(boolean showingMultiContact) {
        this.showingMultiContact = showingMultiContact;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "CloudContact{" +
                "_id='" + _id + '\'' +
                ", phoneList=" + phoneList +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", accountId='" + accountId + '\'' +
                ", date='" + date + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", companyName='" + companyName + '\'' +
                ", note='" + note + '\'' +
                ", sortName='" + sortName + '\'' +
                ", canChat=" + canChat +
                ", showingMultiContact=" + showingMultiContact +
                '}';
    }

    @Override
    public CloudContact clone() throws CloneNotSupportedException {
        return (CloudContact) super.clone();
    }
}
