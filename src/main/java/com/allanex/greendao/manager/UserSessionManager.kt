/*
 * Keeps a single UserSession row in a greenDAO table and answers questions about it. Every read
 * and write holds the lock on userSessionDao, so getCurrentUser, saveUser and clearSessions never
 * interleave. saveUser and clearSessions also clear ApiServiceProvider's cache after they change
 * the table. The yes/no checks each reread the user and test whether its call pin or phone is
 * empty. The aliases at the end only forward to these few methods.
 */
package com.allanex.greendao.manager

import com.alibaba.fastjson.JSON
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.allanex.greendao.UserSessionDao
import com.allanex.greendao.entry.UserSession
import com.allanex.network.ApiServiceProvider
import com.allanex.utils.FormatUtils
import logging.Logger

/**
 * UserSession管理类
 */
class UserSessionManager(private val userSessionDao: UserSessionDao) {

    fun clearSessions() {
        synchronized(userSessionDao) {
            userSessionDao.deleteAll()
            ApiServiceProvider.clearCache()
        }
    }

    /**
     * With no rows it logs a warning and returns a fresh UserSession() that is not saved. With
     * more than one row, the last row from loadAll wins. It is copied through a fastjson-to-Gson
     * round trip, the table is emptied, and the copy is saved back, so the next call sees exactly
     * one row.
     */
    fun getCurrentUser(): UserSession {
        synchronized(userSessionDao) {
            val list = userSessionDao.loadAll()
            if (list.isEmpty()) {
                Logger.warn("\u8fd8\u6ca1\u6709\u7528\u6237\u521d\u59cb\u5316")
                return UserSession()
            }

            return when {
                list.size == 1 -> list[list.size - 1]
                else -> {
                    // Keep only a copy of the last entry
                    val userSession: UserSession = Gson().fromJson(JSON.toJSONString(list[list.size - 1]))
                    // The copy is taken before deleteAll runs. saveUser then takes the same lock
                    // again, which works because JVM monitors are reentrant.
                    userSessionDao.deleteAll()
                    Logger.error("UserSession\u6570\u636e\u5e93\u4e2d\u4e0d\u5e94\u8be5\u5b58\u5728\u8d85\u8fc71\u4e2aUserSession")
                    saveUser(userSession)
                    userSession
                }
            }
        }
    }

    fun saveUser(user: UserSession) {
        synchronized(userSessionDao) {
            userSessionDao.insertOrReplace(user)
            ApiServiceProvider.clearCache()
            Logger.info("save UserAccount: $user")
        }
    }

    fun isPhoneEmpty(): Boolean {
        val user = getCurrentUser()
        return FormatUtils.isEmptyText(user.getPHONE())
    }

    fun hasCallPin(): Boolean {
        val user = getCurrentUser()
        return !FormatUtils.isEmptyText(user.getCALLPIN())
    }

    /**
     * True only when a call pin is set and no phone is. A user with a pin and no phone gives true,
     * while a user with both a pin and a phone gives false.
     */
    fun needsPinSetup() = run {
        val user = getCurrentUser()
        !FormatUtils.isEmptyText(user.getCALLPIN()) && FormatUtils.isEmptyText(user.getPHONE())
    }

    // The names other callers use for the members above: the stored user, whether it has a call
    // pin (logged in), whether it has a phone, and whether it is a guest without one.
    @get:JvmName("currentUserInfo") val userInfo: UserSession get() = getCurrentUser()
    @get:JvmName("currentUserSession") val session: UserSession get() = getCurrentUser()
    val user: UserSession get() = getCurrentUser()
    @get:JvmName("currentUserValue") val currentUser: UserSession get() = getCurrentUser()
    val currentSession: UserSession get() = getCurrentUser()
    fun queryUser() = getCurrentUser()
    fun userInfo() = getCurrentUser()
    fun getUserInfo() = getCurrentUser()
    fun getUserSession() = getCurrentUser()
    fun getSession() = getCurrentUser()
    fun getApiUserSession() = getCurrentUser()
    fun save(user: UserSession) = saveUser(user)
    fun updateUser(user: UserSession) = saveUser(user)
    fun clear() = clearSessions()
    fun isLoggedIn() = hasCallPin()
    @get:JvmName("loggedIn") val isLoggedIn: Boolean get() = hasCallPin()
    val isLogin: Boolean get() = hasCallPin()
    val isValid: Boolean get() = hasCallPin()
    val isRegister: Boolean get() = hasCallPin()
    fun isRegistered() = !isPhoneEmpty()
    @get:JvmName("registered") val isRegistered: Boolean get() = !isPhoneEmpty()
    fun isBound() = !isPhoneEmpty()
    fun isBind() = !isPhoneEmpty()
    fun hasContactAccess() = !isPhoneEmpty()
    fun hasBoundPhone() = isPhoneEmpty()
    fun hasNumberBound() = isPhoneEmpty()
    fun needsSyncPrompt() = isPhoneEmpty()
    fun isGuest() = needsPinSetup()
}
