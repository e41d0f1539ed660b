package com.allanex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanex.greendao.entry.MessageVO;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_VO".
 */
public class MessageVODao extends AbstractDao<MessageVO, String> {

    public static final String TABLENAME = "MESSAGE_VO";

    /**
     * Properties of entity MessageVO.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        public final static Property IsMySelf = new Property(2, boolean.class, "isMySelf", false, "IS_MY_SELF");
        public final static Property IsFree = new Property(3, boolean.class, "isFree", false, "IS_FREE");
        public final static Property FromNumber = new Property(4, String.class, "fromNumber", false, "FROM_NUMBER");
        public final static Property FromTelCode = new Property(5, String.class, "fromTelCode", false, "FROM_TEL_CODE");
        public final static Property OtherFullNumber = new Property(6, String.class, "otherFullNumber", false, "OTHER_FULL_NUMBER");
        public final static Property ToNumber = new Property(7, String.class, "toNumber", false, "TO_NUMBER");
        public final static Property ToTelCode = new Property(8, String.class, "toTelCode", false, "TO_TEL_CODE");
        public final static Property OwnFullNumber = new Property(9, String.class, "ownFullNumber", false, "OWN_FULL_NUMBER");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property TimeStamp = new Property(11, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property HostId = new Property(13, String.class, "hostId", false, "HOST_ID");
        public final static Property Media = new Property(14, String.class, "media", false, "MEDIA");
        public final static Property Voice = new Property(15, String.class, "voice", false, "VOICE");
        public final static Property IsFromSystem = new Property(16, boolean.class, "isFromSystem", false, "IS_FROM_SYSTEM");
        public final static Property HighlightTarget = new Property(17, String.class, "highlightTarget", false, "HIGHLIGHT_TARGET");
        public final static Property HighlightText = new Property(18, String.class, "highlightText", false, "HIGHLIGHT_TEXT");
        public final static Property MediaLocal = new Property(19, String.class, "mediaLocal", false, "MEDIA_LOCAL");
        public final static Property VoiceLocal = new Property(20, String.class, "voiceLocal", false, "VOICE_LOCAL");
        public final static Property IsVoiceMail = new Property(21, boolean.class, "isVoiceMail", false, "IS_VOICE_MAIL");
        public final static Property MsgType = new Property(22, String.class, "msgType", false, "MSG_TYPE");
        public final static Property UnKnownMedia = new Property(23, String.class, "unKnownMedia", false, "UN_KNOWN_MEDIA");
        public final static Property Speech = new Property(24, String.class, "speech", false, "SPEECH");
    }

    public MessageVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_VO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"IS_MY_SELF\" INTEGER NOT NULL ," + // 2: isMySelf
                "\"IS_FREE\" INTEGER NOT NULL ," + // 3: isFree
                "\"FROM_NUMBER\" TEXT," + // 4: fromNumber
                "\"FROM_TEL_CODE\" TEXT," + // 5: fromTelCode
                "\"OTHER_FULL_NUMBER\" TEXT," + // 6: otherFullNumber
                "\"TO_NUMBER\" TEXT," + // 7: toNumber
                "\"TO_TEL_CODE\" TEXT," + // 8: toTelCode
                "\"OWN_FULL_NUMBER\" TEXT," + // 9: ownFullNumber
                "\"CONTENT\" TEXT," + // 10: content
                "\"TIME_STAMP\" INTEGER," + // 11: timeStamp
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"HOST_ID\" TEXT," + // 13: hostId
                "\"MEDIA\" TEXT," + // 14: media
                "\"VOICE\" TEXT," + // 15: voice
                "\"IS_FROM_SYSTEM\" INTEGER NOT NULL ," + // 16: isFromSystem
                "\"HIGHLIGHT_TARGET\" TEXT," + // 17: highlightTarget
                "\"HIGHLIGHT_TEXT\" TEXT," + // 18: highlightText
                "\"MEDIA_LOCAL\" TEXT," + // 19: mediaLocal
                "\"VOICE_LOCAL\" TEXT," + // 20: voiceLocal
                "\"IS_VOICE_MAIL\" INTEGER NOT NULL ," + // 21: isVoiceMail
                "\"MSG_TYPE\" TEXT," + // 22: msgType
                "\"UN_KNOWN_MEDIA\" TEXT," + // 23: unKnownMedia
                "\"SPEECH\" TEXT);"); // 24: speech
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVO entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        stmt.bindLong(3, entity.getIsMySelf() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsFree() ? 1L : 0L);
        String fromNumber = entity.getFromNumber();
        if (fromNumber != null) {
            stmt.bindString(5, fromNumber);
        }
        String fromTelCode = entity.getFromTelCode();
        if (fromTelCode != null) {
            stmt.bindString(6, fromTelCode);
        }
        String otherFullNumber = entity.getOtherFullNumber();
        if (otherFullNumber != null) {
            stmt.bindString(7, otherFullNumber);
        }
        String toNumber = entity.getToNumber();
        if (toNumber != null) {
            stmt.bindString(8, toNumber);
        }
        String toTelCode = entity.getToTelCode();
        if (toTelCode != null) {
            stmt.bindString(9, toTelCode);
        }
        String ownFullNumber = entity.getOwnFullNumber();
        if (ownFullNumber != null) {
            stmt.bindString(10, ownFullNumber);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(12, timeStamp);
        }
        stmt.bindLong(13, entity.getStatus());
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(14, hostId);
        }
        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(15, media);
        }
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(16, voice);
        }
        stmt.bindLong(17, entity.getIsFromSystem() ? 1L : 0L);
        String highlightTarget = entity.getHighlightTarget();
        if (highlightTarget != null) {
            stmt.bindString(18, highlightTarget);
        }
        String highlightText = entity.getHighlightText();
        if (highlightText != null) {
            stmt.bindString(19, highlightText);
        }
        String mediaLocal = entity.getMediaLocal();
        if (mediaLocal != null) {
            stmt.bindString(20, mediaLocal);
        }
        String voiceLocal = entity.getVoiceLocal();
        if (voiceLocal != null) {
            stmt.bindString(21, voiceLocal);
        }
        stmt.bindLong(22, entity.getIsVoiceMail() ? 1L : 0L);
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(23, msgType);
        }
        String unKnownMedia = entity.getUnKnownMedia();
        if (unKnownMedia != null) {
            stmt.bindString(24, unKnownMedia);
        }
        String speech = entity.getSpeech();
        if (speech != null) {
            stmt.bindString(25, speech);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVO entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        stmt.bindLong(3, entity.getIsMySelf() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsFree() ? 1L : 0L);
        String fromNumber = entity.getFromNumber();
        if (fromNumber != null) {
            stmt.bindString(5, fromNumber);
        }
        String fromTelCode = entity.getFromTelCode();
        if (fromTelCode != null) {
            stmt.bindString(6, fromTelCode);
        }
        String otherFullNumber = entity.getOtherFullNumber();
        if (otherFullNumber != null) {
            stmt.bindString(7, otherFullNumber);
        }
        String toNumber = entity.getToNumber();
        if (toNumber != null) {
            stmt.bindString(8, toNumber);
        }
        String toTelCode = entity.getToTelCode();
        if (toTelCode != null) {
            stmt.bindString(9, toTelCode);
        }
        String ownFullNumber = entity.getOwnFullNumber();
        if (ownFullNumber != null) {
            stmt.bindString(10, ownFullNumber);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(12, timeStamp);
        }
        stmt.bindLong(13, entity.getStatus());
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(14, hostId);
        }
        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(15, media);
        }
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(16, voice);
        }
        stmt.bindLong(17, entity.getIsFromSystem() ? 1L : 0L);
        String highlightTarget = entity.getHighlightTarget();
        if (highlightTarget != null) {
            stmt.bindString(18, highlightTarget);
        }
        String highlightText = entity.getHighlightText();
        if (highlightText != null) {
            stmt.bindString(19, highlightText);
        }
        String mediaLocal = entity.getMediaLocal();
        if (mediaLocal != null) {
            stmt.bindString(20, mediaLocal);
        }
        String voiceLocal = entity.getVoiceLocal();
        if (voiceLocal != null) {
            stmt.bindString(21, voiceLocal);
        }
        stmt.bindLong(22, entity.getIsVoiceMail() ? 1L : 0L);
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(23, msgType);
        }
        String unKnownMedia = entity.getUnKnownMedia();
        if (unKnownMedia != null) {
            stmt.bindString(24, unKnownMedia);
        }
        String speech = entity.getSpeech();
        if (speech != null) {
            stmt.bindString(25, speech);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MessageVO readEntity(Cursor cursor, int offset) {
        MessageVO entity = new MessageVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsMySelf(cursor.getShort(offset + 2) != 0);
        entity.setIsFree(cursor.getShort(offset + 3) != 0);
        entity.setFromNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromTelCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOtherFullNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToTelCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOwnFullNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeStamp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setHostId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMedia(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVoice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsFromSystem(cursor.getShort(offset + 16) != 0);
        entity.setHighlightTarget(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHighlightText(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMediaLocal(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVoiceLocal(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsVoiceMail(cursor.getShort(offset + 21) != 0);
        entity.setMsgType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUnKnownMedia(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSpeech(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    @Override
    protected final String updateKeyAfterInsert(MessageVO entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(MessageVO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
