package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cache.JsonCacheDao;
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

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the app database and hands out DaoSessions. Open it with
 * {@code new DaoMaster(new DaoMaster.OpenHelper(context).getWritableDb()).newSession()}.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;
    public static final String DB_NAME = "allanex.db";

    /** Creates the tables of every DAO. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppVODao.createTable(db, ifNotExists);
        CloudContactDao.createTable(db, ifNotExists);
        ContactSessionDao.createTable(db, ifNotExists);
        CountryVODao.createTable(db, ifNotExists);
        MessageVODao.createTable(db, ifNotExists);
        RecentVODao.createTable(db, ifNotExists);
        RecordVODao.createTable(db, ifNotExists);
        SipProfileInfoDao.createTable(db, ifNotExists);
        SipSessionDao.createTable(db, ifNotExists);
        UserSessionDao.createTable(db, ifNotExists);
        JsonCacheDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of every DAO. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppVODao.dropTable(db, ifExists);
        CloudContactDao.dropTable(db, ifExists);
        ContactSessionDao.dropTable(db, ifExists);
        CountryVODao.dropTable(db, ifExists);
        MessageVODao.dropTable(db, ifExists);
        RecentVODao.dropTable(db, ifExists);
        RecordVODao.dropTable(db, ifExists);
        SipProfileInfoDao.dropTable(db, ifExists);
        SipSessionDao.dropTable(db, ifExists);
        UserSessionDao.dropTable(db, ifExists);
        JsonCacheDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppVODao.class);
        registerDaoClass(CloudContactDao.class);
        registerDaoClass(ContactSessionDao.class);
        registerDaoClass(CountryVODao.class);
        registerDaoClass(MessageVODao.class);
        registerDaoClass(RecentVODao.class);
        registerDaoClass(RecordVODao.class);
        registerDaoClass(SipProfileInfoDao.class);
        registerDaoClass(SipSessionDao.class);
        registerDaoClass(UserSessionDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens DB_NAME at SCHEMA_VERSION, creating the tables on first use. There is only one schema
     * version so far, so an upgrade rebuilds the tables.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context) {
            super(context, DB_NAME, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
