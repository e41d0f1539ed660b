package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.greendao.entry.ContactSession;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_SESSION".
 */
public class ContactSessionDao extends AbstractDao<ContactSession, Long> {

    public static final String TABLENAME = "CONTACT_SESSION";

    /**
     * Properties of entity ContactSession.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property CompanyName = new Property(4, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property SortKey = new Property(5, String.class, "sortKey", false, "SORT_KEY");
        public final static Property AccountName = new Property(6, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AccountType = new Property(7, String.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property ContactID = new Property(8, String.class, "contactID", false, "CONTACT_ID");
        public final static Property PhoneType = new Property(9, String.class, "phoneType", false, "PHONE_TYPE");
    }

    public ContactSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_SESSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PHONE\" TEXT," + // 2: phone
                "\"EMAIL\" TEXT," + // 3: email
                "\"COMPANY_NAME\" TEXT," + // 4: companyName
                "\"SORT_KEY\" TEXT," + // 5: sortKey
                "\"ACCOUNT_NAME\" TEXT," + // 6: accountName
                "\"ACCOUNT_TYPE\" TEXT," + // 7: accountType
                "\"CONTACT_ID\" TEXT," + // 8: contactID
                "\"PHONE_TYPE\" TEXT);"); // 9: phoneType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactSession entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(5, companyName);
        }
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(6, sortKey);
        }
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(7, accountName);
        }
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(8, accountType);
        }
        String contactID = entity.getContactID();
        if (contactID != null) {
            stmt.bindString(9, contactID);
        }
        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(10, phoneType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactSession entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(5, companyName);
        }
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(6, sortKey);
        }
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(7, accountName);
        }
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(8, accountType);
        }
        String contactID = entity.getContactID();
        if (contactID != null) {
            stmt.bindString(9, contactID);
        }
        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(10, phoneType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactSession readEntity(Cursor cursor, int offset) {
        ContactSession entity = new ContactSession();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactSession entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccountName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccountType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContactID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactSession entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactSession entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactSession entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
