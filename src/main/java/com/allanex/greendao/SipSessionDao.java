/*
 * Stores SipSession objects in the SQLite table Sip_Session through greenDAO's AbstractDao, which
 * calls the hooks here when it inserts, updates, loads and keys rows. One 56-column layout is
 * written out several times: in the Properties ordinals, in the column order of createTable, in
 * the 1-based parameter indexes of both bindValues methods and in the cursor offsets of both
 * readEntity methods. A column that is added or moved must change in all of those places together.
 * Booleans are stored as 0/1 integers, the proxies string array is stored as one TEXT value
 * through the shared interConverter, and a nullable field becomes SQL NULL by being left unbound.
 * The id column is the key: readKey and getKey read it, and updateKeyAfterInsert fills it in after
 * an insert.
 */
package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.greendao.entry.SipSession;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Sip_Session".
 */
public class SipSessionDao extends AbstractDao<SipSession, Long> {

    /**
     * Shared by createTable and dropTable, so both statements always name the same table.
     */
    public static final String TABLENAME = "Sip_Session";

    /**
     * Properties of entity SipSession.
     */
    public static class Properties {
        /**
         * Each Property holds, in order, its ordinal, Java type, entity property name, whether it
         * is the primary key, and the column name. The ordinal is the column's position in
         * createTable and in cursor reads, and ordinal + 1 is its bind index. Id is the only
         * property marked as key, and it maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Display_name = new Property(1, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Wizard = new Property(2, String.class, "wizard", false, "WIZARD");
        /**
         * Transport is the one numeric field declared as a boxed Integer rather than int, so it
         * may be null, and its column is created without NOT NULL.
         */
        public final static Property Transport = new Property(3, Integer.class, "transport", false, "TRANSPORT");
        public final static Property Default_uri_scheme = new Property(4, String.class, "default_uri_scheme", false, "DEFAULT_URI_SCHEME");
        /**
         * boolean.class properties such as Active live in INTEGER columns as 1 for true and 0 for
         * false, converted in bindValues and readEntity.
         */
        public final static Property Active = new Property(5, boolean.class, "active", false, "ACTIVE");
        public final static Property Priority = new Property(6, int.class, "priority", false, "PRIORITY");
        public final static Property Acc_id = new Property(7, String.class, "acc_id", false, "ACC_ID");
        public final static Property Reg_uri = new Property(8, String.class, "reg_uri", false, "REG_URI");
        public final static Property Publish_enabled = new Property(9, int.class, "publish_enabled", false, "PUBLISH_ENABLED");
        public final static Property Reg_timeout = new Property(10, int.class, "reg_timeout", false, "REG_TIMEOUT");
        public final static Property Ka_interval = new Property(11, int.class, "ka_interval", false, "KA_INTERVAL");
        public final static Property Pidf_tuple_id = new Property(12, String.class, "pidf_tuple_id", false, "PIDF_TUPLE_ID");
        public final static Property Force_contact = new Property(13, String.class, "force_contact", false, "FORCE_CONTACT");
        public final static Property Allow_contact_rewrite = new Property(14, boolean.class, "allow_contact_rewrite", false, "ALLOW_CONTACT_REWRITE");
        public final static Property Contact_rewrite_method = new Property(15, int.class, "contact_rewrite_method", false, "CONTACT_REWRITE_METHOD");
        public final static Property Allow_via_rewrite = new Property(16, boolean.class, "allow_via_rewrite", false, "ALLOW_VIA_REWRITE");
        public final static Property Allow_sdp_nat_rewrite = new Property(17, boolean.class, "allow_sdp_nat_rewrite", false, "ALLOW_SDP_NAT_REWRITE");
        public final static Property Realm = new Property(18, String.class, "realm", false, "REALM");
        public final static Property Username = new Property(19, String.class, "username", false, "USERNAME");
        public final static Property Scheme = new Property(20, String.class, "scheme", false, "SCHEME");
        public final static Property Datatype = new Property(21, int.class, "datatype", false, "DATATYPE");
        public final static Property Data = new Property(22, String.class, "data", false, "DATA");
        public final static Property Initial_auth = new Property(23, boolean.class, "initial_auth", false, "INITIAL_AUTH");
        public final static Property Auth_algo = new Property(24, String.class, "auth_algo", false, "AUTH_ALGO");
        public final static Property Use_srtp = new Property(25, int.class, "use_srtp", false, "USE_SRTP");
        public final static Property Use_zrtp = new Property(26, int.class, "use_zrtp", false, "USE_ZRTP");
        public final static Property Reg_use_proxy = new Property(27, int.class, "reg_use_proxy", false, "REG_USE_PROXY");
        public final static Property Sip_stack = new Property(28, int.class, "sip_stack", false, "SIP_STACK");
        public final static Property Vm_nbr = new Property(29, String.class, "vm_nbr", false, "VM_NBR");
        public final static Property Reg_delay_before_refresh = new Property(30, int.class, "reg_delay_before_refresh", false, "REG_DELAY_BEFORE_REFRESH");
        public final static Property Try_clean_registers = new Property(31, int.class, "try_clean_registers", false, "TRY_CLEAN_REGISTERS");
        public final static Property Use_rfc5626 = new Property(32, boolean.class, "use_rfc5626", false, "USE_RFC5626");
        public final static Property Rfc5626_instance_id = new Property(33, String.class, "rfc5626_instance_id", false, "RFC5626_INSTANCE_ID");
        public final static Property Rfc5626_reg_id = new Property(34, String.class, "rfc5626_reg_id", false, "RFC5626_REG_ID");
        public final static Property Vid_in_auto_show = new Property(35, int.class, "vid_in_auto_show", false, "VID_IN_AUTO_SHOW");
        public final static Property Vid_out_auto_transmit = new Property(36, int.class, "vid_out_auto_transmit", false, "VID_OUT_AUTO_TRANSMIT");
        public final static Property Rtp_port = new Property(37, int.class, "rtp_port", false, "RTP_PORT");
        public final static Property Rtp_public_addr = new Property(38, String.class, "rtp_public_addr", false, "RTP_PUBLIC_ADDR");
        public final static Property Rtp_bound_addr = new Property(39, String.class, "rtp_bound_addr", false, "RTP_BOUND_ADDR");
        public final static Property Rtp_enable_qos = new Property(40, int.class, "rtp_enable_qos", false, "RTP_ENABLE_QOS");
        public final static Property Rtp_qos_dscp = new Property(41, int.class, "rtp_qos_dscp", false, "RTP_QOS_DSCP");
        public final static Property Android_group = new Property(42, String.class, "android_group", false, "ANDROID_GROUP");
        public final static Property Mwi_enabled = new Property(43, boolean.class, "mwi_enabled", false, "MWI_ENABLED");
        public final static Property Sip_stun_use = new Property(44, int.class, "sip_stun_use", false, "SIP_STUN_USE");
        public final static Property Media_stun_use = new Property(45, int.class, "media_stun_use", false, "MEDIA_STUN_USE");
        public final static Property Ice_cfg_use = new Property(46, int.class, "ice_cfg_use", false, "ICE_CFG_USE");
        public final static Property Ice_cfg_enable = new Property(47, int.class, "ice_cfg_enable", false, "ICE_CFG_ENABLE");
        public final static Property Turn_cfg_use = new Property(48, int.class, "turn_cfg_use", false, "TURN_CFG_USE");
        public final static Property Turn_cfg_enable = new Property(49, int.class, "turn_cfg_enable", false, "TURN_CFG_ENABLE");
        public final static Property Turn_cfg_server = new Property(50, String.class, "turn_cfg_server", false, "TURN_CFG_SERVER");
        public final static Property Turn_cfg_user = new Property(51, String.class, "turn_cfg_user", false, "TURN_CFG_USER");
        public final static Property Turn_cfg_password = new Property(52, String.class, "turn_cfg_password", false, "TURN_CFG_PASSWORD");
        public final static Property Ipv6_media_use = new Property(53, int.class, "ipv6_media_use", false, "IPV6_MEDIA_USE");
        public final static Property Wizard_data = new Property(54, String.class, "wizard_data", false, "WIZARD_DATA");
        /**
         * The entity holds proxies as a String[]; SQLite has no array type, so the DAO keeps the
         * array in a single TEXT column through interConverter.
         */
        public final static Property Proxies = new Property(55, String.class, "proxies", false, "PROXIES");
    }

    /**
     * Converter for the proxies column, shared by every bind and read in this DAO and the only
     * mapping here that is not a direct copy. convertToDatabaseValue in bindValues and
     * convertToEntityProperty in readEntity must agree for a saved array to read back the same.
     */
    private final SipSession.InterConverter interConverter = new SipSession.InterConverter();


    /**
     * greenDAO builds the DAO from its DaoConfig, which holds the table metadata and statement
     * cache, and from the owning DaoSession; the only state added here is the converter field.
     */
    public SipSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Sip_Session"
        // (...), which does nothing when the table already exists. With false, an existing table
        // makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"" + TABLENAME + "\" (");
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT. An insert that leaves parameter 1 unbound
        // (null id) gets a new rowid from SQLite, which updateKeyAfterInsert then copies into the
        // entity.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");           // 0: id
        builder.append("\"DISPLAY_NAME\" TEXT,");                                // 1: display_name
        builder.append("\"WIZARD\" TEXT,");                                      // 2: wizard
        builder.append("\"TRANSPORT\" INTEGER,");                                // 3: transport
        builder.append("\"DEFAULT_URI_SCHEME\" TEXT,");                          // 4: default_uri_scheme
        // Columns backing primitive boolean and int fields are NOT NULL because those fields
        // always have a value and are always bound. The TEXT columns and TRANSPORT stay nullable.
        builder.append("\"ACTIVE\" INTEGER NOT NULL ,");                         // 5: active
        builder.append("\"PRIORITY\" INTEGER NOT NULL ,");                       // 6: priority
        builder.append("\"ACC_ID\" TEXT,");                                      // 7: acc_id
        builder.append("\"REG_URI\" TEXT,");                                     // 8: reg_uri
        builder.append("\"PUBLISH_ENABLED\" INTEGER NOT NULL ,");                // 9: publish_enabled
        builder.append("\"REG_TIMEOUT\" INTEGER NOT NULL ,");                    // 10: reg_timeout
        builder.append("\"KA_INTERVAL\" INTEGER NOT NULL ,");                    // 11: ka_interval
        builder.append("\"PIDF_TUPLE_ID\" TEXT,");                               // 12: pidf_tuple_id
        builder.append("\"FORCE_CONTACT\" TEXT,");                               // 13: force_contact
        builder.append("\"ALLOW_CONTACT_REWRITE\" INTEGER NOT NULL ,");          // 14: allow_contact_rewrite
        builder.append("\"CONTACT_REWRITE_METHOD\" INTEGER NOT NULL ,");         // 15: contact_rewrite_method
        builder.append("\"ALLOW_VIA_REWRITE\" INTEGER NOT NULL ,");              // 16: allow_via_rewrite
        builder.append("\"ALLOW_SDP_NAT_REWRITE\" INTEGER NOT NULL ,");          // 17: allow_sdp_nat_rewrite
        builder.append("\"REALM\" TEXT,");                                       // 18: realm
        builder.append("\"USERNAME\" TEXT,");                                    // 19: username
        builder.append("\"SCHEME\" TEXT,");                                      // 20: scheme
        builder.append("\"DATATYPE\" INTEGER NOT NULL ,");                       // 21: datatype
        builder.append("\"DATA\" TEXT,");                                        // 22: data
        builder.append("\"INITIAL_AUTH\" INTEGER NOT NULL ,");                   // 23: initial_auth
        builder.append("\"AUTH_ALGO\" TEXT,");                                   // 24: auth_algo
        builder.append("\"USE_SRTP\" INTEGER NOT NULL ,");                       // 25: use_srtp
        builder.append("\"USE_ZRTP\" INTEGER NOT NULL ,");                       // 26: use_zrtp
        builder.append("\"REG_USE_PROXY\" INTEGER NOT NULL ,");                  // 27: reg_use_proxy
        builder.append("\"SIP_STACK\" INTEGER NOT NULL ,");                      // 28: sip_stack
        builder.append("\"VM_NBR\" TEXT,");                                      // 29: vm_nbr
        builder.append("\"REG_DELAY_BEFORE_REFRESH\" INTEGER NOT NULL ,");       // 30: reg_delay_before_refresh
        builder.append("\"TRY_CLEAN_REGISTERS\" INTEGER NOT NULL ,");            // 31: try_clean_registers
        builder.append("\"USE_RFC5626\" INTEGER NOT NULL ,");                    // 32: use_rfc5626
        builder.append("\"RFC5626_INSTANCE_ID\" TEXT,");                         // 33: rfc5626_instance_id
        builder.append("\"RFC5626_REG_ID\" TEXT,");                              // 34: rfc5626_reg_id
        builder.append("\"VID_IN_AUTO_SHOW\" INTEGER NOT NULL ,");               // 35: vid_in_auto_show
        builder.append("\"VID_OUT_AUTO_TRANSMIT\" INTEGER NOT NULL ,");          // 36: vid_out_auto_transmit
        builder.append("\"RTP_PORT\" INTEGER NOT NULL ,");                       // 37: rtp_port
        builder.append("\"RTP_PUBLIC_ADDR\" TEXT,");                             // 38: rtp_public_addr
        builder.append("\"RTP_BOUND_ADDR\" TEXT,");                              // 39: rtp_bound_addr
        builder.append("\"RTP_ENABLE_QOS\" INTEGER NOT NULL ,");                 // 40: rtp_enable_qos
        builder.append("\"RTP_QOS_DSCP\" INTEGER NOT NULL ,");                   // 41: rtp_qos_dscp
        builder.append("\"ANDROID_GROUP\" TEXT,");                               // 42: android_group
        builder.append("\"MWI_ENABLED\" INTEGER NOT NULL ,");                    // 43: mwi_enabled
        builder.append("\"SIP_STUN_USE\" INTEGER NOT NULL ,");                   // 44: sip_stun_use
        builder.append("\"MEDIA_STUN_USE\" INTEGER NOT NULL ,");                 // 45: media_stun_use
        builder.append("\"ICE_CFG_USE\" INTEGER NOT NULL ,");                    // 46: ice_cfg_use
        builder.append("\"ICE_CFG_ENABLE\" INTEGER NOT NULL ,");                 // 47: ice_cfg_enable
        builder.append("\"TURN_CFG_USE\" INTEGER NOT NULL ,");                   // 48: turn_cfg_use
        builder.append("\"TURN_CFG_ENABLE\" INTEGER NOT NULL ,");                // 49: turn_cfg_enable
        builder.append("\"TURN_CFG_SERVER\" TEXT,");                             // 50: turn_cfg_server
        builder.append("\"TURN_CFG_USER\" TEXT,");                               // 51: turn_cfg_user
        builder.append("\"TURN_CFG_PASSWORD\" TEXT,");                           // 52: turn_cfg_password
        builder.append("\"IPV6_MEDIA_USE\" INTEGER NOT NULL ,");                 // 53: ipv6_media_use
        builder.append("\"WIZARD_DATA\" TEXT,");                                 // 54: wizard_data
        // The last column closes both the column list and the statement. A column appended after
        // PROXIES needs a "," added here, and the ");" must move to the new last line.
        builder.append("\"PROXIES\" TEXT);");                                    // 55: proxies
        // createTable is static, so it can run on a Database before any DAO instance exists.
        db.execSQL(builder.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "Sip_Session", which succeeds
        // even when the table is absent, while dropTable(db, false) fails in that case. Either way
        // every stored row goes with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into the insert or update statement greenDAO prepared for
     * this table, at parameter index = property ordinal + 1. For example, display_name (ordinal 1)
     * binds at 2 and proxies (ordinal 55) binds at 56. This overload takes greenDAO's
     * DatabaseStatement wrapper, and the SQLiteStatement overload below must stay identical to it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SipSession entity) {
        // Clearing first resets every parameter to NULL. A field skipped below for being null is
        // then written as NULL, not as a value left over from an earlier use of the same
        // statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, which lets SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            // Strings bind as TEXT at ordinal + 1; display_name has ordinal 1, so it goes to index
            // 2.
            stmt.bindString(2, display_name);
        }

        String wizard = entity.getWizard();
        if (wizard != null) {
            stmt.bindString(3, wizard);
        }

        // transport is unboxed into bindLong only after the null check, because unboxing a null
        // Integer throws NullPointerException.
        Integer transport = entity.getTransport();
        if (transport != null) {
            stmt.bindLong(4, transport);
        }

        String default_uri_scheme = entity.getDefault_uri_scheme();
        if (default_uri_scheme != null) {
            stmt.bindString(5, default_uri_scheme);
        }
        // Booleans go in as 1L or 0L; for example, active == true binds 1 at index 6. readEntity
        // turns any non-zero value back into true.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        // Primitive int getters are bound with no null check because they always have a value,
        // matching their NOT NULL columns; for example, priority 3 binds 3 at index 7.
        stmt.bindLong(7, entity.getPriority());

        String acc_id = entity.getAcc_id();
        if (acc_id != null) {
            stmt.bindString(8, acc_id);
        }

        String reg_uri = entity.getReg_uri();
        if (reg_uri != null) {
            stmt.bindString(9, reg_uri);
        }
        // publish_enabled, reg_timeout and ka_interval (ordinals 9, 10, 11) bind at 10, 11 and 12,
        // widened from int to long.
        stmt.bindLong(10, entity.getPublish_enabled());
        stmt.bindLong(11, entity.getReg_timeout());
        stmt.bindLong(12, entity.getKa_interval());

        String pidf_tuple_id = entity.getPidf_tuple_id();
        if (pidf_tuple_id != null) {
            stmt.bindString(13, pidf_tuple_id);
        }

        String force_contact = entity.getForce_contact();
        if (force_contact != null) {
            stmt.bindString(14, force_contact);
        }
        stmt.bindLong(15, entity.getAllow_contact_rewrite() ? 1L: 0L);
        stmt.bindLong(16, entity.getContact_rewrite_method());
        stmt.bindLong(17, entity.getAllow_via_rewrite() ? 1L: 0L);
        stmt.bindLong(18, entity.getAllow_sdp_nat_rewrite() ? 1L: 0L);

        String realm = entity.getRealm();
        if (realm != null) {
            stmt.bindString(19, realm);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(20, username);
        }

        String scheme = entity.getScheme();
        if (scheme != null) {
            stmt.bindString(21, scheme);
        }
        stmt.bindLong(22, entity.getDatatype());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(23, data);
        }
        stmt.bindLong(24, entity.getInitial_auth() ? 1L: 0L);

        String auth_algo = entity.getAuth_algo();
        if (auth_algo != null) {
            stmt.bindString(25, auth_algo);
        }
        stmt.bindLong(26, entity.getUse_srtp());
        stmt.bindLong(27, entity.getUse_zrtp());
        stmt.bindLong(28, entity.getReg_use_proxy());
        stmt.bindLong(29, entity.getSip_stack());

        String vm_nbr = entity.getVm_nbr();
        if (vm_nbr != null) {
            stmt.bindString(30, vm_nbr);
        }
        stmt.bindLong(31, entity.getReg_delay_before_refresh());
        stmt.bindLong(32, entity.getTry_clean_registers());
        // use_rfc5626 has Property ordinal 32 and binds at 33 as 1 or 0.
        stmt.bindLong(33, entity.getUse_rfc5626() ? 1L: 0L);

        String rfc5626_instance_id = entity.getRfc5626_instance_id();
        if (rfc5626_instance_id != null) {
            stmt.bindString(34, rfc5626_instance_id);
        }

        String rfc5626_reg_id = entity.getRfc5626_reg_id();
        if (rfc5626_reg_id != null) {
            stmt.bindString(35, rfc5626_reg_id);
        }
        stmt.bindLong(36, entity.getVid_in_auto_show());
        stmt.bindLong(37, entity.getVid_out_auto_transmit());
        stmt.bindLong(38, entity.getRtp_port());

        String rtp_public_addr = entity.getRtp_public_addr();
        if (rtp_public_addr != null) {
            stmt.bindString(39, rtp_public_addr);
        }

        String rtp_bound_addr = entity.getRtp_bound_addr();
        if (rtp_bound_addr != null) {
            stmt.bindString(40, rtp_bound_addr);
        }
        stmt.bindLong(41, entity.getRtp_enable_qos());
        stmt.bindLong(42, entity.getRtp_qos_dscp());

        String android_group = entity.getAndroid_group();
        if (android_group != null) {
            stmt.bindString(43, android_group);
        }
        stmt.bindLong(44, entity.getMwi_enabled() ? 1L: 0L);
        stmt.bindLong(45, entity.getSip_stun_use());
        stmt.bindLong(46, entity.getMedia_stun_use());
        stmt.bindLong(47, entity.getIce_cfg_use());
        stmt.bindLong(48, entity.getIce_cfg_enable());
        stmt.bindLong(49, entity.getTurn_cfg_use());
        stmt.bindLong(50, entity.getTurn_cfg_enable());

        String turn_cfg_server = entity.getTurn_cfg_server();
        if (turn_cfg_server != null) {
            stmt.bindString(51, turn_cfg_server);
        }

        String turn_cfg_user = entity.getTurn_cfg_user();
        if (turn_cfg_user != null) {
            stmt.bindString(52, turn_cfg_user);
        }

        String turn_cfg_password = entity.getTurn_cfg_password();
        if (turn_cfg_password != null) {
            stmt.bindString(53, turn_cfg_password);
        }
        // ipv6_media_use has ordinal 53 and binds at 54. The index is always one more than the
        // ordinal because statement parameters start at 1, while Property ordinals and cursor
        // columns start at 0.
        stmt.bindLong(54, entity.getIpv6_media_use());

        String wizard_data = entity.getWizard_data();
        if (wizard_data != null) {
            stmt.bindString(55, wizard_data);
        }

        String[] proxies = entity.getProxies();
        if (proxies != null) {
            // interConverter turns the array into one string, bound as TEXT at index 56. A null
            // array stays NULL, while an empty array still goes through the converter like any
            // other.
            stmt.bindString(56, interConverter.convertToDatabaseValue(proxies));
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written against the plain Android
     * SQLiteStatement. Any change to a bind index, a null check or a conversion must be made in
     * both overloads, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SipSession entity) {
        stmt.clearBindings();

        // Index 1 is the _id column. Binding it only when set means an entity with an id keeps
        // that id on insert, while one without an id gets a new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(2, display_name);
        }

        String wizard = entity.getWizard();
        if (wizard != null) {
            stmt.bindString(3, wizard);
        }

        // Boxed Integer: it is unboxed for bindLong only once it is known to be non-null.
        Integer transport = entity.getTransport();
        if (transport != null) {
            stmt.bindLong(4, transport);
        }

        String default_uri_scheme = entity.getDefault_uri_scheme();
        if (default_uri_scheme != null) {
            stmt.bindString(5, default_uri_scheme);
        }
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        stmt.bindLong(7, entity.getPriority());

        String acc_id = entity.getAcc_id();
        if (acc_id != null) {
            stmt.bindString(8, acc_id);
        }

        String reg_uri = entity.getReg_uri();
        if (reg_uri != null) {
            stmt.bindString(9, reg_uri);
        }
        stmt.bindLong(10, entity.getPublish_enabled());
        stmt.bindLong(11, entity.getReg_timeout());
        stmt.bindLong(12, entity.getKa_interval());

        String pidf_tuple_id = entity.getPidf_tuple_id();
        if (pidf_tuple_id != null) {
            stmt.bindString(13, pidf_tuple_id);
        }

        String force_contact = entity.getForce_contact();
        if (force_contact != null) {
            stmt.bindString(14, force_contact);
        }
        stmt.bindLong(15, entity.getAllow_contact_rewrite() ? 1L: 0L);
        stmt.bindLong(16, entity.getContact_rewrite_method());
        stmt.bindLong(17, entity.getAllow_via_rewrite() ? 1L: 0L);
        stmt.bindLong(18, entity.getAllow_sdp_nat_rewrite() ? 1L: 0L);

        String realm = entity.getRealm();
        if (realm != null) {
            stmt.bindString(19, realm);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(20, username);
        }

        String scheme = entity.getScheme();
        if (scheme != null) {
            stmt.bindString(21, scheme);
        }
        stmt.bindLong(22, entity.getDatatype());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(23, data);
        }
        stmt.bindLong(24, entity.getInitial_auth() ? 1L: 0L);

        String auth_algo = entity.getAuth_algo();
        if (auth_algo != null) {
            stmt.bindString(25, auth_algo);
        }
        stmt.bindLong(26, entity.getUse_srtp());
        stmt.bindLong(27, entity.getUse_zrtp());
        stmt.bindLong(28, entity.getReg_use_proxy());
        stmt.bindLong(29, entity.getSip_stack());

        String vm_nbr = entity.getVm_nbr();
        if (vm_nbr != null) {
            stmt.bindString(30, vm_nbr);
        }
        stmt.bindLong(31, entity.getReg_delay_before_refresh());
        stmt.bindLong(32, entity.getTry_clean_registers());
        stmt.bindLong(33, entity.getUse_rfc5626() ? 1L: 0L);

        String rfc5626_instance_id = entity.getRfc5626_instance_id();
        if (rfc5626_instance_id != null) {
            stmt.bindString(34, rfc5626_instance_id);
        }

        String rfc5626_reg_id = entity.getRfc5626_reg_id();
        if (rfc5626_reg_id != null) {
            stmt.bindString(35, rfc5626_reg_id);
        }
        stmt.bindLong(36, entity.getVid_in_auto_show());
        stmt.bindLong(37, entity.getVid_out_auto_transmit());
        stmt.bindLong(38, entity.getRtp_port());

        String rtp_public_addr = entity.getRtp_public_addr();
        if (rtp_public_addr != null) {
            stmt.bindString(39, rtp_public_addr);
        }

        String rtp_bound_addr = entity.getRtp_bound_addr();
        if (rtp_bound_addr != null) {
            stmt.bindString(40, rtp_bound_addr);
        }
        stmt.bindLong(41, entity.getRtp_enable_qos());
        stmt.bindLong(42, entity.getRtp_qos_dscp());

        String android_group = entity.getAndroid_group();
        if (android_group != null) {
            stmt.bindString(43, android_group);
        }
        stmt.bindLong(44, entity.getMwi_enabled() ? 1L: 0L);
        stmt.bindLong(45, entity.getSip_stun_use());
        stmt.bindLong(46, entity.getMedia_stun_use());
        stmt.bindLong(47, entity.getIce_cfg_use());
        stmt.bindLong(48, entity.getIce_cfg_enable());
        stmt.bindLong(49, entity.getTurn_cfg_use());
        stmt.bindLong(50, entity.getTurn_cfg_enable());

        String turn_cfg_server = entity.getTurn_cfg_server();
        if (turn_cfg_server != null) {
            stmt.bindString(51, turn_cfg_server);
        }

        String turn_cfg_user = entity.getTurn_cfg_user();
        if (turn_cfg_user != null) {
            stmt.bindString(52, turn_cfg_user);
        }

        String turn_cfg_password = entity.getTurn_cfg_password();
        if (turn_cfg_password != null) {
            stmt.bindString(53, turn_cfg_password);
        }
        stmt.bindLong(54, entity.getIpv6_media_use());

        String wizard_data = entity.getWizard_data();
        if (wizard_data != null) {
            stmt.bindString(55, wizard_data);
        }

        String[] proxies = entity.getProxies();
        if (proxies != null) {
            // Must use the same converter call as the other overload, so both statement paths
            // store proxies in the same text form.
            stmt.bindString(56, interConverter.convertToDatabaseValue(proxies));
        }
    }

    /**
     * Reads only the key column, at cursor column offset + 0, so with offset 0 it reads column 0
     * (_id). It returns null when that column is NULL instead of reading a number from it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Overwrites every field of an existing entity from the current cursor row, reading column
     * offset + ordinal for each property. The offset lets the entity's columns start part-way
     * through a wider row: with offset 0 display_name is column 1, and with offset 10 it is column
     * 11. This form loads into an instance that already exists, while the next method builds a new
     * one.
     */
    @Override
    public void readEntity(Cursor cursor, SipSession entity, int offset) {
        // Each nullable column is tested with isNull before it is read, so a NULL becomes a null
        // field rather than a value made up by the cursor getter.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplay_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWizard(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // transport is checked for NULL before getInt so that a missing value stays null in the
        // boxed Integer field.
        entity.setTransport(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDefault_uri_scheme(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Booleans are read with getShort, and any non-zero value counts as true, mirroring the
        // 1/0 written by bindValues.
        entity.setActive(cursor.getShort(offset + 5) != 0);
        // NOT NULL int columns are read with no isNull check because bindValues always writes
        // them.
        entity.setPriority(cursor.getInt(offset + 6));
        entity.setAcc_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReg_uri(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublish_enabled(cursor.getInt(offset + 9));
        entity.setReg_timeout(cursor.getInt(offset + 10));
        entity.setKa_interval(cursor.getInt(offset + 11));
        entity.setPidf_tuple_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setForce_contact(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAllow_contact_rewrite(cursor.getShort(offset + 14) != 0);
        entity.setContact_rewrite_method(cursor.getInt(offset + 15));
        entity.setAllow_via_rewrite(cursor.getShort(offset + 16) != 0);
        entity.setAllow_sdp_nat_rewrite(cursor.getShort(offset + 17) != 0);
        entity.setRealm(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUsername(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setScheme(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDatatype(cursor.getInt(offset + 21));
        entity.setData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInitial_auth(cursor.getShort(offset + 23) != 0);
        entity.setAuth_algo(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUse_srtp(cursor.getInt(offset + 25));
        entity.setUse_zrtp(cursor.getInt(offset + 26));
        entity.setReg_use_proxy(cursor.getInt(offset + 27));
        entity.setSip_stack(cursor.getInt(offset + 28));
        entity.setVm_nbr(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setReg_delay_before_refresh(cursor.getInt(offset + 30));
        entity.setTry_clean_registers(cursor.getInt(offset + 31));
        entity.setUse_rfc5626(cursor.getShort(offset + 32) != 0);
        entity.setRfc5626_instance_id(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRfc5626_reg_id(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setVid_in_auto_show(cursor.getInt(offset + 35));
        entity.setVid_out_auto_transmit(cursor.getInt(offset + 36));
        entity.setRtp_port(cursor.getInt(offset + 37));
        entity.setRtp_public_addr(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setRtp_bound_addr(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setRtp_enable_qos(cursor.getInt(offset + 40));
        entity.setRtp_qos_dscp(cursor.getInt(offset + 41));
        entity.setAndroid_group(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setMwi_enabled(cursor.getShort(offset + 43) != 0);
        entity.setSip_stun_use(cursor.getInt(offset + 44));
        entity.setMedia_stun_use(cursor.getInt(offset + 45));
        entity.setIce_cfg_use(cursor.getInt(offset + 46));
        entity.setIce_cfg_enable(cursor.getInt(offset + 47));
        entity.setTurn_cfg_use(cursor.getInt(offset + 48));
        entity.setTurn_cfg_enable(cursor.getInt(offset + 49));
        entity.setTurn_cfg_server(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setTurn_cfg_user(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setTurn_cfg_password(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setIpv6_media_use(cursor.getInt(offset + 53));
        entity.setWizard_data(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        // proxies is rebuilt from its TEXT column by interConverter; a NULL column gives a null
        // array without calling the converter.
        entity.setProxies(cursor.isNull(offset + 55) ? null : interConverter.convertToEntityProperty(cursor.getString(offset + 55)));
     }

    /**
     * Builds a new SipSession through its all-arguments constructor, passing columns offset + 0
     * through offset + 55 in property order. The argument order must match that constructor's
     * parameter order exactly, because swapping two neighbouring String or int arguments would
     * still compile but would put values in the wrong fields.
     */
    @Override
    public SipSession readEntity(Cursor cursor, int offset) {
        SipSession entity = new SipSession(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // wizard
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // transport
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // default_uri_scheme
            cursor.getShort(offset + 5) != 0, // active
            cursor.getInt(offset + 6), // priority
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // acc_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reg_uri
            cursor.getInt(offset + 9), // publish_enabled
            cursor.getInt(offset + 10), // reg_timeout
            cursor.getInt(offset + 11), // ka_interval
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pidf_tuple_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // force_contact
            cursor.getShort(offset + 14) != 0, // allow_contact_rewrite
            cursor.getInt(offset + 15), // contact_rewrite_method
            cursor.getShort(offset + 16) != 0, // allow_via_rewrite
            cursor.getShort(offset + 17) != 0, // allow_sdp_nat_rewrite
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // realm
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // username
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // scheme
            cursor.getInt(offset + 21), // datatype
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // data
            cursor.getShort(offset + 23) != 0, // initial_auth
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // auth_algo
            cursor.getInt(offset + 25), // use_srtp
            cursor.getInt(offset + 26), // use_zrtp
            cursor.getInt(offset + 27), // reg_use_proxy
            cursor.getInt(offset + 28), // sip_stack
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // vm_nbr
            cursor.getInt(offset + 30), // reg_delay_before_refresh
            cursor.getInt(offset + 31), // try_clean_registers
            cursor.getShort(offset + 32) != 0, // use_rfc5626
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // rfc5626_instance_id
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // rfc5626_reg_id
            cursor.getInt(offset + 35), // vid_in_auto_show
            cursor.getInt(offset + 36), // vid_out_auto_transmit
            cursor.getInt(offset + 37), // rtp_port
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // rtp_public_addr
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // rtp_bound_addr
            cursor.getInt(offset + 40), // rtp_enable_qos
            cursor.getInt(offset + 41), // rtp_qos_dscp
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // android_group
            cursor.getShort(offset + 43) != 0, // mwi_enabled
            cursor.getInt(offset + 44), // sip_stun_use
            cursor.getInt(offset + 45), // media_stun_use
            cursor.getInt(offset + 46), // ice_cfg_use
            cursor.getInt(offset + 47), // ice_cfg_enable
            cursor.getInt(offset + 48), // turn_cfg_use
            cursor.getInt(offset + 49), // turn_cfg_enable
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // turn_cfg_server
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // turn_cfg_user
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // turn_cfg_password
            cursor.getInt(offset + 53), // ipv6_media_use
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // wizard_data
            cursor.isNull(offset + 55) ? null : interConverter.convertToEntityProperty(cursor.getString(offset + 55)) // proxies
        );
        return entity;
    }
     

    /**
     * greenDAO calls this after an insert with the row id SQLite returned. Storing it in the
     * entity is what lets a later update or delete find the row, and the returned value becomes
     * the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SipSession entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id as its key; a null entity, or one not yet inserted, gives null.
     */
    @Override
    public Long getKey(SipSession entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id, whether set by the caller or written back by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(SipSession entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run update operations on these entities; an update binds the
     * entity again and matches the row by its id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
