package com.allanex.been;

/**
 * A SIP account as the call layer uses it, copied field by field from a stored SipSession.
 */
public class SipProfile {
    public Long id;
    public String display_name;
    public String wizard;
    public Integer transport;
    public String default_uri_scheme;
    public boolean active;
    public int priority;
    public String acc_id;
    public String reg_uri;
    public int publish_enabled;
    public int reg_timeout;
    public int ka_interval;
    public String pidf_tuple_id;
    public String force_contact;
    public boolean allow_contact_rewrite;
    public int contact_rewrite_method;
    public boolean allow_via_rewrite;
    public boolean allow_sdp_nat_rewrite;
    public String realm;
    public String username;
    public String scheme;
    public int datatype;
    public String data;
    public boolean initial_auth;
    public String auth_algo;
    public int use_srtp;
    public int use_zrtp;
    public int reg_use_proxy;
    public int sip_stack;
    public String vm_nbr;
    public int reg_delay_before_refresh;
    public int try_clean_registers;
    public boolean use_rfc5626;
    public String rfc5626_instance_id;
    public String rfc5626_reg_id;
    public int vid_in_auto_show;
    public int vid_out_auto_transmit;
    public int rtp_port;
    public String rtp_public_addr;
    public String rtp_bound_addr;
    public int rtp_enable_qos;
    public int rtp_qos_dscp;
    public String android_group;
    public boolean mwi_enabled;
    public int sip_stun_use;
    public int media_stun_use;
    public int ice_cfg_use;
    public int ice_cfg_enable;
    public int turn_cfg_use;
    public int turn_cfg_enable;
    public String turn_cfg_server;
    public String turn_cfg_user;
    public String turn_cfg_password;
    public int ipv6_media_use;
    public String wizard_data;
    public String[] proxies;
}
