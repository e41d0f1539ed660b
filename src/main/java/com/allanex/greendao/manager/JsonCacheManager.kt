/*
 * Keeps app data as JSON values under fixed keys in the store behind JsonCacheDao. Each getter
 * returns an empty list or a new default object when nothing is stored. Chat rooms and message ids
 * are read, changed and written back whole while holding one lock. Storing a handshake config can
 * also reset the API base URL, and it posts an event. The block at the end only maps other names
 * onto these methods.
 */
package com.allanex.greendao.manager

import cache.JsonCacheDao
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.AccountInfo
import com.allanex.been.BannerAdsVo
import com.allanex.been.ChatRoomInfo
import com.allanex.been.CountryInfo
import com.allanex.been.HandShakingVO
import com.allanex.been.LockNumber
import com.allanex.been.PurchaseVO
import com.allanex.network.ApiServiceProvider
import events.HandShakingConfigEvent
import logging.Logger
import org.greenrobot.eventbus.EventBus

class JsonCacheManager(jsonCacheDao: JsonCacheDao) {
    /**
     * clearAll removes these keys together with the two literal keys used for the lock number and
     * banner ads, so a new key must be added there as well.
     */
    private val handShakingKey = "HandShakingConfig_KEY"
    private val blackListKey = "BlackList_KEY"
    private val selectedCountryListKey = "SelectedCountryList_KEY"
    private val myAddressBookPhoneListKey = "MyAddressBookPhoneList_KEY"
    private val messageIdListKey = "MessageIdList_KEY"
    private val purchaseListKey = "Purchase_List_KEY"
    private val chatRoomListKey = "ChatRoom_List_KEY"

    /**
     * Only some methods take this lock, so unlocked ones such as getChatRoomInfo or the blacklist
     * calls can run alongside a locked store.
     */
    private val lock = Any()
    private val cacheDao = jsonCacheDao

    /**
     * Until storeHandShakingVO runs again, getHandShakingVO returns a fresh default.
     */
    fun expireHandShakingConfig() {
        cacheDao.remove(handShakingKey)
        Logger.info("expireHandShakingConfig success")
    }

    fun expireMyAddressPhoneList() {
        cacheDao.remove(myAddressBookPhoneListKey)
        Logger.info("expireMyAddressPhoneList success")
    }

    fun getLockNumber(): LockNumber = synchronized(lock) {
        if (cacheDao.contains("lock_number_info"))
            cacheDao.get("lock_number_info", LockNumber::class.java)
        else LockNumber()
    }

    fun getBannerAdsVo(): BannerAdsVo = synchronized(lock) {
        if (cacheDao.contains("BannerAdsVo"))
            cacheDao.get("BannerAdsVo", BannerAdsVo::class.java)
        else BannerAdsVo()
    }

    fun getBlackList(): List<String> {
        return if (cacheDao.contains(blackListKey))
            cacheDao.getList(blackListKey, String::class.java)
        else ArrayList()
    }

    /**
     * Looks for a stored room equal to a probe holding only the id and two empty strings; with no
     * match it returns the probe itself, and nothing is saved.
     */
    fun getChatRoomInfo(id: String): ChatRoomInfo {
        val chatRooms: MutableList<ChatRoomInfo> = if (cacheDao.contains(chatRoomListKey))
            cacheDao.getList(chatRoomListKey, ChatRoomInfo::class.java)
        else ArrayList()
        val needInfo = ChatRoomInfo(id, "", "")
        return if (chatRooms.contains(needInfo)) chatRooms[chatRooms.indexOf(needInfo)]
        else needInfo
    }

    /**
     * Unlike the other getters, this one does not check contains first: a null result, or any
     * error while reading or parsing, gives a default HandShakingVO, and errors are logged.
     */
    fun getHandShakingVO(): HandShakingVO {
        return try {
            cacheDao.get(handShakingKey, HandShakingVO::class.java)
                ?: HandShakingVO()
        } catch (e: Exception) {
            Logger.error(e)
            HandShakingVO()
        }
    }

    fun getMyAddressBookPhoneList(): List<AccountInfo> {
        return if (cacheDao.contains(myAddressBookPhoneListKey))
            cacheDao.getList(myAddressBookPhoneListKey, AccountInfo::class.java)
        else ArrayList()
    }

    fun getPurchaseList(): List<PurchaseVO> {
        return if (cacheDao.contains(purchaseListKey))
            cacheDao.getList(purchaseListKey, PurchaseVO::class.java)
        else ArrayList()
    }

    /**
     * A read that throws deletes the key, so the next call returns an empty list without trying
     * the stored value again.
     */
    fun getSelectedCountryList(): MutableList<CountryInfo> {
        return try {
            if (cacheDao.contains(selectedCountryListKey))
                cacheDao.getList(selectedCountryListKey, CountryInfo::class.java)
            else ArrayList()
        } catch (e: Exception) {
            cacheDao.remove(selectedCountryListKey)
            ArrayList()
        }
    }

    /**
     * An entry equal to info is removed and info is appended, so the stored room takes the new
     * fields and moves to the end of the list.
     */
    fun storeChatRoomInfo(info: ChatRoomInfo) = synchronized(lock) {
        val chatRooms: MutableList<ChatRoomInfo> = if (cacheDao.contains(chatRoomListKey))
            cacheDao.getList(chatRoomListKey, ChatRoomInfo::class.java)
        else ArrayList()
        if (chatRooms.contains(info)) {
            chatRooms.remove(info)
            chatRooms.add(info)
        } else {
            chatRooms.add(info)
        }

        cacheDao.put(chatRoomListKey, chatRooms)
    }

    /**
     * Returns true the first time an id is seen and false for a repeat, keeping ids newest first.
     * When an added id makes the list reach 200, all but the newest 30 are dropped, so a repeat
     * older than that counts as new again. Example: with 199 stored ids a new one makes 200, and
     * subList(30, 200).clear() leaves 30.
     */
    fun recordMessageId(id: String): Boolean = synchronized(lock) {
        if (cacheDao.contains(messageIdListKey)) {
            val idList: MutableList<String> = cacheDao.getList(messageIdListKey, String::class.java)
            return if (idList.contains(id)) false else {
                idList.add(0, id) //from head
                if (idList.size >= 200) {
                    idList.subList(30, idList.size).clear()
                }
                for (msgId in idList) {
                    Logger.verbose(msgId)
                }
                cacheDao.put(messageIdListKey, idList)
                true
            }
        } else {
            val newIdList = ArrayList<String>()
            newIdList.add(id)
            cacheDao.put(messageIdListKey, newIdList)
            return true
        }
    }

    fun storeLockNumber(vo: LockNumber) = synchronized(lock) {
        cacheDao.put("lock_number_info", vo)
    }

    fun storeBannerAdsVo(vo: BannerAdsVo) = synchronized(lock) {
        cacheDao.put("BannerAdsVo", vo)
    }

    fun storeBlackList(blackList: List<String>) {
        LogUtils.w(blackList)
        cacheDao.put(blackListKey, blackList)
    }

    /**
     * The config is stored before the event is posted, so a listener that reads it afterwards sees
     * the new value. When backup domains are off, the API client goes back to its default base
     * URL.
     */
    fun storeHandShakingVO(handShakingVO: HandShakingVO) {
        cacheDao.put(handShakingKey, handShakingVO)
        if (!handShakingVO.enableBackupDomains) {
            ApiServiceProvider.useDefaultBaseUrl()
        }
        EventBus.getDefault().post(HandShakingConfigEvent())
    }

    fun storeMyAddressPhoneList(list: List<AccountInfo>) {
        cacheDao.put(myAddressBookPhoneListKey, list)
        Logger.info("storeMyAddressPhoneList success")
    }

    fun storePurchaseList(list: List<PurchaseVO>) {
        cacheDao.put(purchaseListKey, list)
        Logger.info("storePurchaseList success")
    }

    fun storeSelectedCountryList(countries: List<CountryInfo>) {
        cacheDao.put(selectedCountryListKey, countries)
    }

    /** Removes every value this manager keeps. */
    fun clearAll() {
        listOf(handShakingKey, blackListKey, selectedCountryListKey, myAddressBookPhoneListKey, messageIdListKey,
            purchaseListKey, chatRoomListKey, "lock_number_info", "BannerAdsVo").forEach { cacheDao.remove(it) }
    }

    // The names other callers use for the members above.
    @get:JvmName("config") val config: HandShakingVO get() = getHandShakingVO()
    /**
     * Everything from here down forwards to a method above; the accountInfo, getUserInfo,
     * getCachedUser and getAccountInfo names all return the HandShakingVO.
     */
    @get:JvmName("domain") val domain: HandShakingVO get() = getHandShakingVO()
    @get:JvmName("accountList") val accountList: List<AccountInfo> get() = getMyAddressBookPhoneList()
    @get:JvmName("selectedCountryList") val selectedCountryList: MutableList<CountryInfo> get() = getSelectedCountryList()
    @get:JvmName("lockNumber") val lockNumber: LockNumber get() = getLockNumber()
    val settings: HandShakingVO get() = getHandShakingVO()
    @get:JvmName("handShakingConfig") val handShakingConfig: HandShakingVO get() = getHandShakingVO()
    val globalSettings: HandShakingVO get() = getHandShakingVO()
    @get:JvmName("accountInfo") val accountInfo: HandShakingVO get() = getHandShakingVO()
    val adConfig: BannerAdsVo get() = getBannerAdsVo()
    val accountInfos: List<AccountInfo> get() = getMyAddressBookPhoneList()
    val cachedContacts: List<AccountInfo> get() = getMyAddressBookPhoneList()
    fun getConfig() = getHandShakingVO()
    fun getDomain() = getHandShakingVO()
    fun getHandShaking() = getHandShakingVO()
    fun getHandShakingConfig() = getHandShakingVO()
    fun getAppConfig() = getHandShakingVO()
    fun getAppConfigInfo() = getHandShakingVO()
    fun getMetaInfoCache() = getHandShakingVO()
    fun getCachedUser() = getHandShakingVO()
    fun getUserInfo() = getHandShakingVO()
    fun queryUserInfo() = getHandShakingVO()
    fun queryConfig() = getHandShakingVO()
    fun cacheConfig() = getHandShakingVO()
    fun getAccountInfo() = getHandShakingVO()
    fun saveHandShakingConfig(handShakingVO: HandShakingVO) = storeHandShakingVO(handShakingVO)
    fun getBannerConfig() = getBannerAdsVo()
    fun getAccountList() = getMyAddressBookPhoneList()
    /**
     * Joins tel code and phone with no separator: 44 and 7700 give 447700.
     */
    fun getPhoneList() = getMyAddressBookPhoneList().map { it.telCode + it.phone }
    fun getContactNumbers() = getPhoneList()
    /**
     * clear expires only the address-book list and clearCache only the handshake config; clearAll
     * removes every key.
     */
    fun clear() = expireMyAddressPhoneList()
    fun clearCache() = expireHandShakingConfig()
    fun getCachedCountries() = getSelectedCountryList()
    fun setCachedCountries(countries: List<CountryInfo>) = storeSelectedCountryList(countries)
    fun saveLockNumber(vo: LockNumber) = storeLockNumber(vo)
    fun saveChatRoomInfo(info: ChatRoomInfo) = storeChatRoomInfo(info)
    fun saveBlacklist(blackList: List<String>) = storeBlackList(blackList)
    fun saveBlackList(blackList: List<String>) = storeBlackList(blackList)
    fun updateBlackList(blackList: List<String>) = storeBlackList(blackList)
    /**
     * toMutableList returns a copy, so changes to it reach the store only through savePurchases.
     */
    fun getPurchases() = getPurchaseList().toMutableList()
    fun savePurchases(list: List<PurchaseVO>) = storePurchaseList(list)
    /**
     * Both names record the id, so checking with isNewMessage also marks it as seen.
     */
    fun isNewMessage(id: String) = recordMessageId(id)
    fun markMessageHandled(id: String) = recordMessageId(id)
}
