package com.allanex.greendao.entry;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The SIP account of a user, one row of "Sip_Session" (see SipSessionDao). An id of -1 stands for
 * "no SIP account yet".
 */
public class SipSession {
    private Long id;
    private String display_name;
    private String wizard;
    private Integer transport;
    private String default_uri_scheme;
    private boolean active;
    private int priority;
    private String acc_id;
    private String reg_uri;
    private int publish_enabled;
    private int reg_timeout;
    private int ka_interval;
    private String pidf_tuple_id;
    private String force_contact;
    private boolean allow_contact_rewrite;
    private int contact_rewrite_method;
    private boolean allow_via_rewrite;
    private boolean allow_sdp_nat_rewrite;
    private String realm;
    private String username;
    private String scheme;
    private int datatype;
    private String data;
    private boolean initial_auth;
    private String auth_algo;
    private int use_srtp;
    private int use_zrtp;
    private int reg_use_proxy;
    private int sip_stack;
    private String vm_nbr;
    private int reg_delay_before_refresh;
    private int try_clean_registers;
    private boolean use_rfc5626;
    private String rfc5626_instance_id;
    private String rfc5626_reg_id;
    private int vid_in_auto_show;
    private int vid_out_auto_transmit;
    private int rtp_port;
    private String rtp_public_addr;
    private String rtp_bound_addr;
    private int rtp_enable_qos;
    private int rtp_qos_dscp;
    private String android_group;
    private boolean mwi_enabled;
    private int sip_stun_use;
    private int media_stun_use;
    private int ice_cfg_use;
    private int ice_cfg_enable;
    private int turn_cfg_use;
    private int turn_cfg_enable;
    private String turn_cfg_server;
    private String turn_cfg_user;
    private String turn_cfg_password;
    private int ipv6_media_use;
    private String wizard_data;
    private String[] proxies;

    public SipSession() {
    }

    public SipSession(Long id) {
        this.id = id;
    }

    public SipSession(Long id,
            String display_name,
            String wizard,
            Integer transport,
            String default_uri_scheme,
            boolean active,
            int priority,
            String acc_id,
            String reg_uri,
            int publish_enabled,
            int reg_timeout,
            int ka_interval,
            String pidf_tuple_id,
            String force_contact,
            boolean allow_contact_rewrite,
            int contact_rewrite_method,
            boolean allow_via_rewrite,
            boolean allow_sdp_nat_rewrite,
            String realm,
            String username,
            String scheme,
            int datatype,
            String data,
            boolean initial_auth,
            String auth_algo,
            int use_srtp,
            int use_zrtp,
            int reg_use_proxy,
            int sip_stack,
            String vm_nbr,
            int reg_delay_before_refresh,
            int try_clean_registers,
            boolean use_rfc5626,
            String rfc5626_instance_id,
            String rfc5626_reg_id,
            int vid_in_auto_show,
            int vid_out_auto_transmit,
            int rtp_port,
            String rtp_public_addr,
            String rtp_bound_addr,
            int rtp_enable_qos,
            int rtp_qos_dscp,
            String android_group,
            boolean mwi_enabled,
            int sip_stun_use,
            int media_stun_use,
            int ice_cfg_use,
            int ice_cfg_enable,
            int turn_cfg_use,
            int turn_cfg_enable,
            String turn_cfg_server,
            String turn_cfg_user,
            String turn_cfg_password,
            int ipv6_media_use,
            String wizard_data,
            String[] proxies) {
        this.id = id;
        this.display_name = display_name;
        this.wizard = wizard;
        this.transport = transport;
        this.default_uri_scheme = default_uri_scheme;
        this.active = active;
        this.priority = priority;
        this.acc_id = acc_id;
        this.reg_uri = reg_uri;
        this.publish_enabled = publish_enabled;
        this.reg_timeout = reg_timeout;
        this.ka_interval = ka_interval;
        this.pidf_tuple_id = pidf_tuple_id;
        this.force_contact = force_contact;
        this.allow_contact_rewrite = allow_contact_rewrite;
        this.contact_rewrite_method = contact_rewrite_method;
        this.allow_via_rewrite = allow_via_rewrite;
        this.allow_sdp_nat_rewrite = allow_sdp_nat_rewrite;
        this.realm = realm;
        this.username = username;
        this.scheme = scheme;
        this.datatype = datatype;
        this.data = data;
        this.initial_auth = initial_auth;
        this.auth_algo = auth_algo;
        this.use_srtp = use_srtp;
        this.use_zrtp = use_zrtp;
        this.reg_use_proxy = reg_use_proxy;
        this.sip_stack = sip_stack;
        this.vm_nbr = vm_nbr;
        this.reg_delay_before_refresh = reg_delay_before_refresh;
        this.try_clean_registers = try_clean_registers;
        this.use_rfc5626 = use_rfc5626;
        this.rfc5626_instance_id = rfc5626_instance_id;
        this.rfc5626_reg_id = rfc5626_reg_id;
        this.vid_in_auto_show = vid_in_auto_show;
        this.vid_out_auto_transmit = vid_out_auto_transmit;
        this.rtp_port = rtp_port;
        this.rtp_public_addr = rtp_public_addr;
        this.rtp_bound_addr = rtp_bound_addr;
        this.rtp_enable_qos = rtp_enable_qos;
        this.rtp_qos_dscp = rtp_qos_dscp;
        this.android_group = android_group;
        this.mwi_enabled = mwi_enabled;
        this.sip_stun_use = sip_stun_use;
        this.media_stun_use = media_stun_use;
        this.ice_cfg_use = ice_cfg_use;
        this.ice_cfg_enable = ice_cfg_enable;
        this.turn_cfg_use = turn_cfg_use;
        this.turn_cfg_enable = turn_cfg_enable;
        this.turn_cfg_server = turn_cfg_server;
        this.turn_cfg_user = turn_cfg_user;
        this.turn_cfg_password = turn_cfg_password;
        this.ipv6_media_use = ipv6_media_use;
        this.wizard_data = wizard_data;
        this.proxies = proxies;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getWizard() {
        return wizard;
    }

    public void setWizard(String wizard) {
        this.wizard = wizard;
    }

    public Integer getTransport() {
        return transport;
    }

    public void setTransport(Integer transport) {
        this.transport = transport;
    }

    public String getDefault_uri_scheme() {
        return default_uri_scheme;
    }

    public void setDefault_uri_scheme(String default_uri_scheme) {
        this.default_uri_scheme = default_uri_scheme;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getReg_uri() {
        return reg_uri;
    }

    public void setReg_uri(String reg_uri) {
        this.reg_uri = reg_uri;
    }

    public int getPublish_enabled() {
        return publish_enabled;
    }

    public void setPublish_enabled(int publish_enabled) {
        this.publish_enabled = publish_enabled;
    }

    public int getReg_timeout() {
        return reg_timeout;
    }

    public void setReg_timeout(int reg_timeout) {
        this.reg_timeout = reg_timeout;
    }

    public int getKa_interval() {
        return ka_interval;
    }

    public void setKa_interval(int ka_interval) {
        this.ka_interval = ka_interval;
    }

    public String getPidf_tuple_id() {
        return pidf_tuple_id;
    }

    public void setPidf_tuple_id(String pidf_tuple_id) {
        this.pidf_tuple_id = pidf_tuple_id;
    }

    public String getForce_contact() {
        return force_contact;
    }

    public void setForce_contact(String force_contact) {
        this.force_contact = force_contact;
    }

    public boolean getAllow_contact_rewrite() {
        return allow_contact_rewrite;
    }

    public void setAllow_contact_rewrite(boolean allow_contact_rewrite) {
        this.allow_contact_rewrite = allow_contact_rewrite;
    }

    public int getContact_rewrite_method() {
        return contact_rewrite_method;
    }

    public void setContact_rewrite_method(int contact_rewrite_method) {
        this.contact_rewrite_method = contact_rewrite_method;
    }

    public boolean getAllow_via_rewrite() {
        return allow_via_rewrite;
    }

    public void setAllow_via_rewrite(boolean allow_via_rewrite) {
        this.allow_via_rewrite = allow_via_rewrite;
    }

    public boolean getAllow_sdp_nat_rewrite() {
        return allow_sdp_nat_rewrite;
    }

    public void setAllow_sdp_nat_rewrite(boolean allow_sdp_nat_rewrite) {
        this.allow_sdp_nat_rewrite = allow_sdp_nat_rewrite;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getInitial_auth() {
        return initial_auth;
    }

    public void setInitial_auth(boolean initial_auth) {
        this.initial_auth = initial_auth;
    }

    public String getAuth_algo() {
        return auth_algo;
    }

    public void setAuth_algo(String auth_algo) {
        this.auth_algo = auth_algo;
    }

    public int getUse_srtp() {
        return use_srtp;
    }

    public void setUse_srtp(int use_srtp) {
        this.use_srtp = use_srtp;
    }

    public int getUse_zrtp() {
        return use_zrtp;
    }

    public void setUse_zrtp(int use_zrtp) {
        this.use_zrtp = use_zrtp;
    }

    public int getReg_use_proxy() {
        return reg_use_proxy;
    }

    public void setReg_use_proxy(int reg_use_proxy) {
        this.reg_use_proxy = reg_use_proxy;
    }

    public int getSip_stack() {
        return sip_stack;
    }

    public void setSip_stack(int sip_stack) {
        this.sip_stack = sip_stack;
    }

    public String getVm_nbr() {
        return vm_nbr;
    }

    public void setVm_nbr(String vm_nbr) {
        this.vm_nbr = vm_nbr;
    }

    public int getReg_delay_before_refresh() {
        return reg_delay_before_refresh;
    }

    public void setReg_delay_before_refresh(int reg_delay_before_refresh) {
        this.reg_delay_before_refresh = reg_delay_before_refresh;
    }

    public int getTry_clean_registers() {
        return try_clean_registers;
    }

    public void setTry_clean_registers(int try_clean_registers) {
        this.try_clean_registers = try_clean_registers;
    }

    public boolean getUse_rfc5626() {
        return use_rfc5626;
    }

    public void setUse_rfc5626(boolean use_rfc5626) {
        this.use_rfc5626 = use_rfc5626;
    }

    public String getRfc5626_instance_id() {
        return rfc5626_instance_id;
    }

    public void setRfc5626_instance_id(String rfc5626_instance_id) {
        this.rfc5626_instance_id = rfc5626_instance_id;
    }

    public String getRfc5626_reg_id() {
        return rfc5626_reg_id;
    }

    public void setRfc5626_reg_id(String rfc5626_reg_id) {
        this.rfc5626_reg_id = rfc5626_reg_id;
    }

    public int getVid_in_auto_show() {
        return vid_in_auto_show;
    }

    public void setVid_in_auto_show(int vid_in_auto_show) {
        this.vid_in_auto_show = vid_in_auto_show;
    }

    public int getVid_out_auto_transmit() {
        return vid_out_auto_transmit;
    }

    public void setVid_out_auto_transmit(int vid_out_auto_transmit) {
        this.vid_out_auto_transmit = vid_out_auto_transmit;
    }

    public int getRtp_port() {
        return rtp_port;
    }

    public void setRtp_port(int rtp_port) {
        this.rtp_port = rtp_port;
    }

    public String getRtp_public_addr() {
        return rtp_public_addr;
    }

    public void setRtp_public_addr(String rtp_public_addr) {
        this.rtp_public_addr = rtp_public_addr;
    }

    public String getRtp_bound_addr() {
        return rtp_bound_addr;
    }

    public void setRtp_bound_addr(String rtp_bound_addr) {
        this.rtp_bound_addr = rtp_bound_addr;
    }

    public int getRtp_enable_qos() {
        return rtp_enable_qos;
    }

    public void setRtp_enable_qos(int rtp_enable_qos) {
        this.rtp_enable_qos = rtp_enable_qos;
    }

    public int getRtp_qos_dscp() {
        return rtp_qos_dscp;
    }

    public void setRtp_qos_dscp(int rtp_qos_dscp) {
        this.rtp_qos_dscp = rtp_qos_dscp;
    }

    public String getAndroid_group() {
        return android_group;
    }

    public void setAndroid_group(String android_group) {
        this.android_group = android_group;
    }

    public boolean getMwi_enabled() {
        return mwi_enabled;
    }

    public void setMwi_enabled(boolean mwi_enabled) {
        this.mwi_enabled = mwi_enabled;
    }

    public int getSip_stun_use() {
        return sip_stun_use;
    }

    public void setSip_stun_use(int sip_stun_use) {
        this.sip_stun_use = sip_stun_use;
    }

    public int getMedia_stun_use() {
        return media_stun_use;
    }

    public void setMedia_stun_use(int media_stun_use) {
        this.media_stun_use = media_stun_use;
    }

    public int getIce_cfg_use() {
        return ice_cfg_use;
    }

    public void setIce_cfg_use(int ice_cfg_use) {
        this.ice_cfg_use = ice_cfg_use;
    }

    public int getIce_cfg_enable() {
        return ice_cfg_enable;
    }

    public void setIce_cfg_enable(int ice_cfg_enable) {
        this.ice_cfg_enable = ice_cfg_enable;
    }

    public int getTurn_cfg_use() {
        return turn_cfg_use;
    }

    public void setTurn_cfg_use(int turn_cfg_use) {
        this.turn_cfg_use = turn_cfg_use;
    }

    public int getTurn_cfg_enable() {
        return turn_cfg_enable;
    }

    public void setTurn_cfg_enable(int turn_cfg_enable) {
        this.turn_cfg_enable = turn_cfg_enable;
    }

    public String getTurn_cfg_server() {
        return turn_cfg_server;
    }

    public void setTurn_cfg_server(String turn_cfg_server) {
        this.turn_cfg_server = turn_cfg_server;
    }

    public String getTurn_cfg_user() {
        return turn_cfg_user;
    }

    public void setTurn_cfg_user(String turn_cfg_user) {
        this.turn_cfg_user = turn_cfg_user;
    }

    public String getTurn_cfg_password() {
        return turn_cfg_password;
    }

    public void setTurn_cfg_password(String turn_cfg_password) {
        this.turn_cfg_password = turn_cfg_password;
    }

    public int getIpv6_media_use() {
        return ipv6_media_use;
    }

    public void setIpv6_media_use(int ipv6_media_use) {
        this.ipv6_media_use = ipv6_media_use;
    }

    public String getWizard_data() {
        return wizard_data;
    }

    public void setWizard_data(String wizard_data) {
        this.wizard_data = wizard_data;
    }

    public String[] getProxies() {
        return proxies;
    }

    public void setProxies(String[] proxies) {
        this.proxies = proxies;
    }

    /**
     * Stores the proxies array as one JSON text column.
     */
    public static class InterConverter implements PropertyConverter<String[], String> {
        @Override
        public String[] convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, String[].class);
        }

        @Override
        public String convertToDatabaseValue(String[] entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }
}
