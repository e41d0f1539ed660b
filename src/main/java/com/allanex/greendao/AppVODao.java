package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.greendao.entry.AppVO;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_VO".
 */
public class AppVODao extends AbstractDao<AppVO, Long> {

    public static final String TABLENAME = "APP_VO";

    /**
     * Properties of entity AppVO.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property App = new Property(1, String.class, "app", false, "APP");
        public final static Property CnName = new Property(2, String.class, "cnName", false, "CN_NAME");
        public final static Property Doc_type = new Property(3, String.class, "doc_type", false, "DOC_TYPE");
        public final static Property EnName = new Property(4, String.class, "enName", false, "EN_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Sort = new Property(6, int.class, "sort", false, "SORT");
        public final static Property IsHistory = new Property(7, boolean.class, "isHistory", false, "IS_HISTORY");
    }

    public AppVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP\" TEXT," + // 1: app
                "\"CN_NAME\" TEXT," + // 2: cnName
                "\"DOC_TYPE\" TEXT," + // 3: doc_type
                "\"EN_NAME\" TEXT," + // 4: enName
                "\"NAME\" TEXT," + // 5: name
                "\"SORT\" INTEGER NOT NULL ," + // 6: sort
                "\"IS_HISTORY\" INTEGER NOT NULL );"); // 7: isHistory
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppVO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String app = entity.getApp();
        if (app != null) {
            stmt.bindString(2, app);
        }
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(3, cnName);
        }
        String doc_type = entity.getDoc_type();
        if (doc_type != null) {
            stmt.bindString(4, doc_type);
        }
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(5, enName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSort());
        stmt.bindLong(8, entity.getIsHistory() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppVO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String app = entity.getApp();
        if (app != null) {
            stmt.bindString(2, app);
        }
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(3, cnName);
        }
        String doc_type = entity.getDoc_type();
        if (doc_type != null) {
            stmt.bindString(4, doc_type);
        }
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(5, enName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSort());
        stmt.bindLong(8, entity.getIsHistory() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppVO readEntity(Cursor cursor, int offset) {
        AppVO entity = new AppVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoc_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
        entity.setIsHistory(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AppVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppVO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
