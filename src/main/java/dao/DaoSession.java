package dao;

import cache.JsonCacheDao;
import com.allanex.been.SipProfile;
import com.allanex.greendao.AppVODao;
import com.allanex.greendao.CloudContactDao;
import com.allanex.greendao.ContactSessionDao;
import com.allanex.greendao.CountryVODao;
import com.allanex.greendao.MessageVODao;
import com.allanex.greendao.RecentVODao;
import com.allanex.greendao.RecordVODao;
import com.allanex.greendao.SipProfileInfoDao;
import com.allanex.greendao.SipSessionDao;
import com.allanex.greendao.UserSessionDao;
import com.allanex.greendao.entry.AppVO;
import com.allanex.greendao.entry.CloudContact;
import com.allanex.greendao.entry.ContactSession;
import com.allanex.greendao.entry.CountryVO;
import com.allanex.greendao.entry.MessageVO;
import com.allanex.greendao.entry.RecentVO;
import com.allanex.greendao.entry.RecordVO;
import com.allanex.greendao.entry.SipSession;
import com.allanex.greendao.entry.UserSession;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table of the database opened by DaoMaster, plus the JSON cache.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appVODaoConfig;
    private final DaoConfig cloudContactDaoConfig;
    private final DaoConfig contactSessionDaoConfig;
    private final DaoConfig countryVODaoConfig;
    private final DaoConfig messageVODaoConfig;
    private final DaoConfig recentVODaoConfig;
    private final DaoConfig recordVODaoConfig;
    private final DaoConfig sipProfileInfoDaoConfig;
    private final DaoConfig sipSessionDaoConfig;
    private final DaoConfig userSessionDaoConfig;

    private final AppVODao appVODao;
    private final CloudContactDao cloudContactDao;
    private final ContactSessionDao contactSessionDao;
    private final CountryVODao countryVODao;
    private final MessageVODao messageVODao;
    private final RecentVODao recentVODao;
    private final RecordVODao recordVODao;
    private final SipProfileInfoDao sipProfileInfoDao;
    private final SipSessionDao sipSessionDao;
    private final UserSessionDao userSessionDao;
    private final JsonCacheDao jsonCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        appVODaoConfig = config(daoConfigMap, AppVODao.class, type);
        cloudContactDaoConfig = config(daoConfigMap, CloudContactDao.class, type);
        contactSessionDaoConfig = config(daoConfigMap, ContactSessionDao.class, type);
        countryVODaoConfig = config(daoConfigMap, CountryVODao.class, type);
        messageVODaoConfig = config(daoConfigMap, MessageVODao.class, type);
        recentVODaoConfig = config(daoConfigMap, RecentVODao.class, type);
        recordVODaoConfig = config(daoConfigMap, RecordVODao.class, type);
        sipProfileInfoDaoConfig = config(daoConfigMap, SipProfileInfoDao.class, type);
        sipSessionDaoConfig = config(daoConfigMap, SipSessionDao.class, type);
        userSessionDaoConfig = config(daoConfigMap, UserSessionDao.class, type);

        appVODao = new AppVODao(appVODaoConfig, this);
        cloudContactDao = new CloudContactDao(cloudContactDaoConfig, this);
        contactSessionDao = new ContactSessionDao(contactSessionDaoConfig, this);
        countryVODao = new CountryVODao(countryVODaoConfig, this);
        messageVODao = new MessageVODao(messageVODaoConfig, this);
        recentVODao = new RecentVODao(recentVODaoConfig, this);
        recordVODao = new RecordVODao(recordVODaoConfig, this);
        sipProfileInfoDao = new SipProfileInfoDao(sipProfileInfoDaoConfig, this);
        sipSessionDao = new SipSessionDao(sipSessionDaoConfig, this);
        userSessionDao = new UserSessionDao(userSessionDaoConfig, this);
        jsonCacheDao = new JsonCacheDao(db);

        registerDao(AppVO.class, appVODao);
        registerDao(CloudContact.class, cloudContactDao);
        registerDao(ContactSession.class, contactSessionDao);
        registerDao(CountryVO.class, countryVODao);
        registerDao(MessageVO.class, messageVODao);
        registerDao(RecentVO.class, recentVODao);
        registerDao(RecordVO.class, recordVODao);
        registerDao(SipProfile.class, sipProfileInfoDao);
        registerDao(SipSession.class, sipSessionDao);
        registerDao(UserSession.class, userSessionDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Drops every cached entity, so later loads read the rows again.
     */
    public void clear() {
        appVODaoConfig.clearIdentityScope();
        cloudContactDaoConfig.clearIdentityScope();
        contactSessionDaoConfig.clearIdentityScope();
        countryVODaoConfig.clearIdentityScope();
        messageVODaoConfig.clearIdentityScope();
        recentVODaoConfig.clearIdentityScope();
        recordVODaoConfig.clearIdentityScope();
        sipProfileInfoDaoConfig.clearIdentityScope();
        sipSessionDaoConfig.clearIdentityScope();
        userSessionDaoConfig.clearIdentityScope();
    }

    public AppVODao getAppVODao() {
        return appVODao;
    }

    public CloudContactDao getCloudContactDao() {
        return cloudContactDao;
    }

    public ContactSessionDao getContactSessionDao() {
        return contactSessionDao;
    }

    public CountryVODao getCountryVODao() {
        return countryVODao;
    }

    public MessageVODao getMessageVODao() {
        return messageVODao;
    }

    public RecentVODao getRecentVODao() {
        return recentVODao;
    }

    public RecordVODao getRecordVODao() {
        return recordVODao;
    }

    public SipProfileInfoDao getSipProfileInfoDao() {
        return sipProfileInfoDao;
    }

    public SipSessionDao getSipSessionDao() {
        return sipSessionDao;
    }

    public UserSessionDao getUserSessionDao() {
        return userSessionDao;
    }

    public JsonCacheDao getJsonCacheDao() {
        return jsonCacheDao;
    }
}
