package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.been.PhoneInfo;
import com.allanex.greendao.entry.CloudContact;
import com.allanex.utils.PhoneInfoListConverter;
import java.util.List;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLOUD_CONTACT".
 */
public class CloudContactDao extends AbstractDao<CloudContact, String> {

    public static final String TABLENAME = "CLOUD_CONTACT";

    /**
     * Properties of entity CloudContact.
     */
    public static class Properties {
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property HostId = new Property(1, String.class, "hostId", false, "HOST_ID");
        public final static Property PhoneList = new Property(2, String.class, "phoneList", false, "PHONE_LIST");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property AccountId = new Property(5, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property SortKey = new Property(7, String.class, "sortKey", false, "SORT_KEY");
        public final static Property CompanyName = new Property(8, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property SortName = new Property(10, String.class, "sortName", false, "SORT_NAME");
    }

    private final PhoneInfoListConverter phoneListConverter = new PhoneInfoListConverter();

    public CloudContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_CONTACT\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"HOST_ID\" TEXT," + // 1: hostId
                "\"PHONE_LIST\" TEXT," + // 2: phoneList
                "\"NAME\" TEXT," + // 3: name
                "\"EMAIL\" TEXT," + // 4: email
                "\"ACCOUNT_ID\" TEXT," + // 5: accountId
                "\"DATE\" TEXT," + // 6: date
                "\"SORT_KEY\" TEXT," + // 7: sortKey
                "\"COMPANY_NAME\" TEXT," + // 8: companyName
                "\"NOTE\" TEXT," + // 9: note
                "\"SORT_NAME\" TEXT);"); // 10: sortName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudContact entity) {
        stmt.clearBindings();
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }
        List<PhoneInfo> phoneList = entity.getPhoneList();
        if (phoneList != null) {
            stmt.bindString(3, phoneListConverter.convertToDatabaseValue(phoneList));
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(6, accountId);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(8, sortKey);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(9, companyName);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(11, sortName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudContact entity) {
        stmt.clearBindings();
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }
        List<PhoneInfo> phoneList = entity.getPhoneList();
        if (phoneList != null) {
            stmt.bindString(3, phoneListConverter.convertToDatabaseValue(phoneList));
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(6, accountId);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(8, sortKey);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(9, companyName);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(11, sortName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CloudContact readEntity(Cursor cursor, int offset) {
        CloudContact entity = new CloudContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudContact entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneList(cursor.isNull(offset + 2) ? null : phoneListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompanyName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(CloudContact entity, long rowId) {
        return entity.get_id();
    }

    @Override
    public String getKey(CloudContact entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudContact entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
