package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.greendao.entry.RecordVO;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD_VO".
 */
public class RecordVODao extends AbstractDao<RecordVO, Long> {

    public static final String TABLENAME = "RECORD_VO";

    /**
     * Properties of entity RecordVO.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HostId = new Property(1, String.class, "hostId", false, "HOST_ID");
        public final static Property RoomId = new Property(2, String.class, "roomId", false, "ROOM_ID");
        public final static Property IsInCall = new Property(3, boolean.class, "isInCall", false, "IS_IN_CALL");
        public final static Property FromTelCode = new Property(4, String.class, "fromTelCode", false, "FROM_TEL_CODE");
        public final static Property ToTelCode = new Property(5, String.class, "toTelCode", false, "TO_TEL_CODE");
        public final static Property FromNumber = new Property(6, String.class, "fromNumber", false, "FROM_NUMBER");
        public final static Property ToNumber = new Property(7, String.class, "toNumber", false, "TO_NUMBER");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
        public final static Property ToName = new Property(9, String.class, "toName", false, "TO_NAME");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property RecordLong = new Property(11, Long.class, "recordLong", false, "RECORD_LONG");
    }

    public RecordVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOST_ID\" TEXT," + // 1: hostId
                "\"ROOM_ID\" TEXT," + // 2: roomId
                "\"IS_IN_CALL\" INTEGER NOT NULL ," + // 3: isInCall
                "\"FROM_TEL_CODE\" TEXT," + // 4: fromTelCode
                "\"TO_TEL_CODE\" TEXT," + // 5: toTelCode
                "\"FROM_NUMBER\" TEXT," + // 6: fromNumber
                "\"TO_NUMBER\" TEXT," + // 7: toNumber
                "\"FILE_NAME\" TEXT," + // 8: fileName
                "\"TO_NAME\" TEXT," + // 9: toName
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"RECORD_LONG\" INTEGER);"); // 11: recordLong
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordVO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }
        stmt.bindLong(4, entity.getIsInCall() ? 1L : 0L);
        String fromTelCode = entity.getFromTelCode();
        if (fromTelCode != null) {
            stmt.bindString(5, fromTelCode);
        }
        String toTelCode = entity.getToTelCode();
        if (toTelCode != null) {
            stmt.bindString(6, toTelCode);
        }
        String fromNumber = entity.getFromNumber();
        if (fromNumber != null) {
            stmt.bindString(7, fromNumber);
        }
        String toNumber = entity.getToNumber();
        if (toNumber != null) {
            stmt.bindString(8, toNumber);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(10, toName);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        Long recordLong = entity.getRecordLong();
        if (recordLong != null) {
            stmt.bindLong(12, recordLong);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordVO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }
        stmt.bindLong(4, entity.getIsInCall() ? 1L : 0L);
        String fromTelCode = entity.getFromTelCode();
        if (fromTelCode != null) {
            stmt.bindString(5, fromTelCode);
        }
        String toTelCode = entity.getToTelCode();
        if (toTelCode != null) {
            stmt.bindString(6, toTelCode);
        }
        String fromNumber = entity.getFromNumber();
        if (fromNumber != null) {
            stmt.bindString(7, fromNumber);
        }
        String toNumber = entity.getToNumber();
        if (toNumber != null) {
            stmt.bindString(8, toNumber);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(10, toName);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        Long recordLong = entity.getRecordLong();
        if (recordLong != null) {
            stmt.bindLong(12, recordLong);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordVO readEntity(Cursor cursor, int offset) {
        RecordVO entity = new RecordVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsInCall(cursor.getShort(offset + 3) != 0);
        entity.setFromTelCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToTelCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecordLong(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordVO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
