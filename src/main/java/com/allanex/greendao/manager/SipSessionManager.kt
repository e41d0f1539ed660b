/*
 * Reads SIP account rows through the greenDAO SipSessionDao and turns them into SipProfile
 * objects. The current account is chosen by matching each row's id, as text, against the id of the
 * user that UserSessionManager returns. getCurrentProfile and getSipProfileByKey both convert
 * through toProfile, and both return null for a row whose id is -1. Rows are written only by
 * saveSession, which replaces any row with the same key, and are removed all at once by deleteAll.
 */
package com.allanex.greendao.manager

import com.allanex.been.SipProfile
import com.allanex.greendao.SipSessionDao
import com.allanex.greendao.entry.SipSession

class SipSessionManager(private val dao: SipSessionDao, private val userDaoManager: UserSessionManager) {

    /**
     * Returns a placeholder SipSession(-1) when the table is empty, which getCurrentProfile then
     * turns into null. Otherwise the user's id is compared with each row's Long id rendered as
     * text, so a row with id 7 matches a user whose id is "7". Both the row list and the user are
     * logged before the search.
     */
    fun getCurrentSession(): SipSession {
        val list = getAllSessions()
        com.blankj.utilcode.util.LogUtils.w(list)
        val session = userDaoManager.getCurrentUser()
        com.blankj.utilcode.util.LogUtils.w(session)
        if (list.isEmpty()) {
            return SipSession(-1L)
        }

        for (ss in list) {
            // A row with a null id becomes the text "null" here, so it matches only a user id of
            // exactly that text.
            if (ss.id.toString() == session.id) {
                return ss
            }
        }
        //可能会出现找不到的情况，所以默认选一个最后一个的
        return list[list.size - 1]
    }

    /**
     * greenDAO's load returns null when no row has this key.
     */
    fun getSessionByKey(key: Long): SipSession? {
        return dao.load(key)
    }

    fun getAllSessions(): List<SipSession> {
        return dao.loadAll()
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    /**
     * Converts the row unless it is missing or its id is -1. A row whose id is null still passes
     * the check and is converted.
     */
    fun getSipProfileByKey(key: Long): SipProfile? {
        val session = getSessionByKey(key)
        return if (session != null && (session.id == null || session.id != -1L)) {
            toProfile(session)
        } else null
    }

    fun getCurrentProfile(): SipProfile? {
        val session = getCurrentSession()
        val id = session.id
        // A session with id -1 stands for "no SIP account"
        return if (id == null || id != -1L) toProfile(session) else null
    }

    /**
     * Builds a new SipProfile and copies the listed fields one by one, including id. No field is
     * checked or given a default along the way.
     */
    fun toProfile(sipSession: SipSession): SipProfile {
        val aBuddy = SipProfile()
        aBuddy.id = sipSession.id
        aBuddy.display_name = sipSession.display_name
        aBuddy.wizard = sipSession.wizard
        aBuddy.transport = sipSession.transport
        aBuddy.default_uri_scheme = sipSession.default_uri_scheme
        aBuddy.active = sipSession.active
        aBuddy.priority = sipSession.priority
        aBuddy.acc_id = sipSession.acc_id
        aBuddy.reg_uri = sipSession.reg_uri
        aBuddy.publish_enabled = sipSession.publish_enabled
        aBuddy.reg_timeout = sipSession.reg_timeout
        aBuddy.ka_interval = sipSession.ka_interval
        aBuddy.pidf_tuple_id = sipSession.pidf_tuple_id
        aBuddy.force_contact = sipSession.force_contact
        aBuddy.allow_contact_rewrite = sipSession.allow_contact_rewrite
        aBuddy.contact_rewrite_method = sipSession.contact_rewrite_method
        aBuddy.allow_via_rewrite = sipSession.allow_via_rewrite
        aBuddy.allow_sdp_nat_rewrite = sipSession.allow_sdp_nat_rewrite
        aBuddy.realm = sipSession.realm
        aBuddy.username = sipSession.username
        aBuddy.scheme = sipSession.scheme
        aBuddy.datatype = sipSession.datatype
        aBuddy.data = sipSession.data
        aBuddy.initial_auth = sipSession.initial_auth
        aBuddy.auth_algo = sipSession.auth_algo
        aBuddy.use_srtp = sipSession.use_srtp
        aBuddy.use_zrtp = sipSession.use_zrtp
        aBuddy.reg_use_proxy = sipSession.reg_use_proxy
        aBuddy.sip_stack = sipSession.sip_stack
        aBuddy.vm_nbr = sipSession.vm_nbr
        aBuddy.reg_delay_before_refresh = sipSession.reg_delay_before_refresh
        aBuddy.try_clean_registers = sipSession.try_clean_registers
        aBuddy.use_rfc5626 = sipSession.use_rfc5626
        aBuddy.rfc5626_instance_id = sipSession.rfc5626_instance_id
        aBuddy.rfc5626_reg_id = sipSession.rfc5626_reg_id
        aBuddy.vid_in_auto_show = sipSession.vid_in_auto_show
        aBuddy.vid_out_auto_transmit = sipSession.vid_out_auto_transmit
        aBuddy.rtp_port = sipSession.rtp_port
        aBuddy.rtp_public_addr = sipSession.rtp_public_addr
        aBuddy.rtp_bound_addr = sipSession.rtp_bound_addr
        aBuddy.rtp_enable_qos = sipSession.rtp_enable_qos
        aBuddy.rtp_qos_dscp = sipSession.rtp_qos_dscp
        aBuddy.android_group = sipSession.android_group
        aBuddy.mwi_enabled = sipSession.mwi_enabled
        aBuddy.sip_stun_use = sipSession.sip_stun_use
        aBuddy.media_stun_use = sipSession.media_stun_use
        aBuddy.ice_cfg_use = sipSession.ice_cfg_use
        aBuddy.ice_cfg_enable = sipSession.ice_cfg_enable
        aBuddy.turn_cfg_use = sipSession.turn_cfg_use
        aBuddy.turn_cfg_enable = sipSession.turn_cfg_enable
        aBuddy.turn_cfg_server = sipSession.turn_cfg_server
        aBuddy.turn_cfg_user = sipSession.turn_cfg_user
        aBuddy.turn_cfg_password = sipSession.turn_cfg_password
        aBuddy.ipv6_media_use = sipSession.ipv6_media_use
        aBuddy.wizard_data = sipSession.wizard_data
        aBuddy.proxies = sipSession.proxies
        return aBuddy
    }

    /**
     * Because insertOrReplace is used, saving a row whose key already exists overwrites it instead
     * of adding a second row. The saved row becomes current only if its id text equals the user's
     * id.
     */
    fun saveSession(sipSession: SipSession) {
        dao.insertOrReplace(sipSession)
    }

    // The names other callers use for the members above.
    fun currentProfile() = getCurrentProfile()
    fun currentSession() = getCurrentSession()
    /**
     * Each read of this property reloads all rows and the user from the database, because nothing
     * is cached here.
     */
    val session: SipSession get() = getCurrentSession()
    fun clear() = deleteAll()
}
