/*
 * Deletes all stored SIP profiles through SipProfileInfoDao; clear is another name for it.
 */
package com.allanex.greendao.manager

import com.allanex.greendao.SipProfileInfoDao

class SipProfileInfoManager(private val sipProfileInfoDao: SipProfileInfoDao) {

    fun clearSipProfiles() {
        sipProfileInfoDao.deleteAll()
    }

    fun clear() = clearSipProfiles()
}
