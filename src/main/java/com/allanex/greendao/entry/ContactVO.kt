/*
 * Adds UI and business state to a stored contact session: chat and bind flags, selection, and a
 * list of extra phone entries for a contact with several numbers. The secondary constructors map a
 * session or a cloud contact into the ten-argument constructor, and identity rests on contactID
 * alone.
 */
package com.allanex.greendao.entry

class ContactVO : ContactSession, Cloneable {
    //业务变量
    var canChat = false//是否可以聊天

    var multiContact = false
    var showingMultiContact = false

    var multiContactList: MutableList<ContactSubVO>? = null
    var isBind: Boolean = false //是否绑定了

    var isSelected: Boolean = false

    constructor() : super()

    /**
     * Two contacts are equal when their contactID values match, whatever their other fields;
     * hashCode below uses the same key, with null giving 0.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is ContactVO) {
            return contactID == obj.contactID
        } else
            return false
    }

    override fun hashCode(): Int {
        return contactID?.hashCode() ?: 0
    }

    public override fun clone(): ContactVO {
        return super.clone() as ContactVO
    }

    override fun toString(): String {
        return super.toString() + " ContactVO(canChat=$canChat, multiContact=$multiContact, showingMultiContact=$showingMultiContact, multiContactList=$multiContactList, isBind=$isBind, isSelected=$isSelected)"
    }

    /**
     * Copies only the chat flag, phone and phone type of c; nothing is added while
     * multiContactList is still null.
     */
    fun addContact(c: ContactVO) {
        val sub = ContactSubVO()
        sub.canChat = c.canChat
        sub.phone = c.phone
        sub.phoneType = c.phoneType

        multiContactList?.add(sub)
    }

    constructor(
        id: Long,
        name: String,
        phone: String,
        email: String,
        sortKey: String,
        accountName: String,
        accountType: String,
        contactID: String,
        phoneType: String,
        company: String
    ) : super(
        id,
        name,
        phone,
        email,
        sortKey,
        accountName,
        accountType,
        contactID,
        phoneType,
        company
    )

    constructor(session: ContactSession) : this(
        session.id ?: 0L,
        session.name,
        session.phone,
        session.email,
        session.sortKey,
        session.accountName,
        session.accountType,
        session.contactID,
        session.phoneType,
        session.companyName
    )

    /**
     * The id is 0, and phone, account name, account type and phone type are empty; contact._id
     * becomes the contactID.
     */
    constructor(contact: CloudContact) : this(
        0,
        contact.name,
        "",
        contact.email,
        contact.sortKey,
        "",
        "",
        contact._id,
        "",
        contact.companyName
    )
}
