/*
 * One phone of a contact: the number, its type, a chat flag and a selection state.
 */
package com.allanex.greendao.entry

class ContactSubVO {
    var canChat = false//是否可以聊天
    var phone: String = ""
    var phoneType: String = ""
    var isSelected: Boolean = false

    /**
     * True when the other entry's phone contains this phone, so "13800" equals an entry holding
     * "+8613800".
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is ContactSubVO) {
            return (obj.phone).contains(phone)
        }
        return false
    }

    override fun toString(): String {
        return "ContactSubVO(canChat=$canChat, phone='$phone', phoneType='$phoneType', isSelected=$isSelected)"
    }
}
