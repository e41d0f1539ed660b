package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.greendao.entry.RecentVO;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENT_VO".
 */
public class RecentVODao extends AbstractDao<RecentVO, Long> {

    public static final String TABLENAME = "RECENT_VO";

    /**
     * Properties of entity RecentVO.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HostId = new Property(1, String.class, "hostId", false, "HOST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DestCountry = new Property(3, String.class, "destCountry", false, "DEST_COUNTRY");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property IsOutCalling = new Property(5, boolean.class, "isOutCalling", false, "IS_OUT_CALLING");
        public final static Property DuringTime = new Property(6, Long.class, "duringTime", false, "DURING_TIME");
        public final static Property TimeStamp = new Property(7, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property DisplayInCallDialer = new Property(8, String.class, "displayInCallDialer", false, "DISPLAY_IN_CALL_DIALER");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public RecentVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOST_ID\" TEXT," + // 1: hostId
                "\"NAME\" TEXT," + // 2: name
                "\"DEST_COUNTRY\" TEXT," + // 3: destCountry
                "\"PHONE\" TEXT," + // 4: phone
                "\"IS_OUT_CALLING\" INTEGER NOT NULL ," + // 5: isOutCalling
                "\"DURING_TIME\" INTEGER," + // 6: duringTime
                "\"TIME_STAMP\" INTEGER," + // 7: timeStamp
                "\"DISPLAY_IN_CALL_DIALER\" TEXT," + // 8: displayInCallDialer
                "\"STATUS\" INTEGER);"); // 9: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentVO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String destCountry = entity.getDestCountry();
        if (destCountry != null) {
            stmt.bindString(4, destCountry);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.getIsOutCalling() ? 1L : 0L);
        Long duringTime = entity.getDuringTime();
        if (duringTime != null) {
            stmt.bindLong(7, duringTime);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp);
        }
        String displayInCallDialer = entity.getDisplayInCallDialer();
        if (displayInCallDialer != null) {
            stmt.bindString(9, displayInCallDialer);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentVO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String destCountry = entity.getDestCountry();
        if (destCountry != null) {
            stmt.bindString(4, destCountry);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.getIsOutCalling() ? 1L : 0L);
        Long duringTime = entity.getDuringTime();
        if (duringTime != null) {
            stmt.bindLong(7, duringTime);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp);
        }
        String displayInCallDialer = entity.getDisplayInCallDialer();
        if (displayInCallDialer != null) {
            stmt.bindString(9, displayInCallDialer);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecentVO readEntity(Cursor cursor, int offset) {
        RecentVO entity = new RecentVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDestCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsOutCalling(cursor.getShort(offset + 5) != 0);
        entity.setDuringTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDisplayInCallDialer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecentVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentVO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
