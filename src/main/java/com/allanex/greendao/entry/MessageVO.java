/*
 * Carries one chat message with its room, sender and receiver numbers with telephone codes, text
 * content, timestamp, status and host id. It also holds media and voice references with local
 * copies, plus several flags. It implements Parcelable: writeToParcel flattens a subset of fields,
 * and CREATOR rebuilds an object through the Parcel constructor, which reads those same fields in
 * the same order. Fields outside that subset come back at their defaults. Several flags have two
 * accessor pairs, such as getIsMySelf and getMySelf, that read and write the same field.
 */
package com.allanex.greendao.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVO implements Parcelable {
    /**
     * createFromParcel rebuilds a message written by writeToParcel. newArray allocates a typed
     * array of the given size whose slots are all null.
     */
    public static final Creator<MessageVO> CREATOR = new Creator<MessageVO>() {
        @Override
        public MessageVO createFromParcel(Parcel source) {
            return new MessageVO(source);
        }

        @Override
        public MessageVO[] newArray(int size) {
            return new MessageVO[size];
        }
    };
    /**
     * Unlike most string fields, id and hostId have no initializer, so the no-argument constructor
     * leaves them null.
     */
    private String id;
    private String roomId = "";
    private boolean isMySelf = false;
    private boolean isFree = false;
    private String fromNumber = "";
    private String fromTelCode = "";
    private String otherFullNumber = "";
    private String toNumber = "";
    private String toTelCode = "";
    private String ownFullNumber = "";
    private String content = "";
    private Long timeStamp = 0L;
    /**
     * Starts at -1 in the no-argument and Parcel constructors. The full constructor copies its
     * argument as given.
     */
    private int status = -1;
    private String hostId;
    private String media = "";
    private String voice = "";
    private boolean isFromSystem = false;

    //当前消息高亮的目标
    private String highlightTarget = "";
    private String highlightText = "";
    private String mediaLocal = "";
    private String voiceLocal = "";
    private boolean isVoiceMail = false;
    private String msgType = "";
    private String unKnownMedia = "";
    private String speech = "";

    public MessageVO(String id, String roomId, boolean isMySelf, boolean isFree,
                     String fromNumber, String fromTelCode, String otherFullNumber, String toNumber,
                     String toTelCode, String ownFullNumber, String content, Long timeStamp,
                     int status, String hostId, String media, String voice, boolean isFromSystem,
                     String highlightTarget, String highlightText, String mediaLocal, String voiceLocal,
                     boolean isVoiceMail, String msgType, String unKnownMedia, String speech) {
        this.id = id;
        this.roomId = roomId;
        this.isMySelf = isMySelf;
        this.isFree = isFree;
        this.fromNumber = fromNumber;
        this.fromTelCode = fromTelCode;
        this.otherFullNumber = otherFullNumber;
        this.toNumber = toNumber;
        this.toTelCode = toTelCode;
        this.ownFullNumber = ownFullNumber;
        this.content = content;
        this.timeStamp = timeStamp;
        this.status = status;
        this.hostId = hostId;
        this.media = media;
        this.voice = voice;
        this.isFromSystem = isFromSystem;
        this.highlightTarget = highlightTarget;
        this.highlightText = highlightText;
        this.mediaLocal = mediaLocal;
        this.voiceLocal = voiceLocal;
        this.isVoiceMail = isVoiceMail;
        this.msgType = msgType;
        this.unKnownMedia = unKnownMedia;
        this.speech = speech;
    }

    /**
     * Repeats the field initializers. roomId gets its empty string from its initializer, while id
     * and hostId stay null.
     */
    public MessageVO() {
        this.isMySelf = false;
        this.isFree = false;
        this.fromNumber = "";
        this.fromTelCode = "";
        this.otherFullNumber = "";
        this.toNumber = "";
        this.toTelCode = "";
        this.ownFullNumber = "";
        this.content = "";
        this.timeStamp = 0L;
        this.status = -1;
        this.media = "";
        this.voice = "";
        this.isFromSystem = false;
        this.highlightTarget = "";
        this.highlightText = "";
        this.mediaLocal = "";
        this.voiceLocal = "";
        this.isVoiceMail = false;
        this.msgType = "";
        this.unKnownMedia = "";
        this.speech = "";
    }

    /**
     * First resets every field to its default, then overwrites only the fields the parcel carries.
     * Reads must follow the exact order of writeToParcel: id, roomId, two flag bytes, fromNumber,
     * fromTelCode, toNumber, toTelCode, content, a marker byte plus an optional long for
     * timeStamp, then status, hostId and media. Reading out of order shifts every later read.
     * otherFullNumber, ownFullNumber, voice, isFromSystem, both highlight fields, mediaLocal,
     * voiceLocal, isVoiceMail, msgType, unKnownMedia and speech are not read, so they keep the
     * defaults set above.
     */
    protected MessageVO(Parcel in) {
        this.isMySelf = false;
        this.isFree = false;
        this.fromNumber = "";
        this.fromTelCode = "";
        this.otherFullNumber = "";
        this.toNumber = "";
        this.toTelCode = "";
        this.ownFullNumber = "";
        this.content = "";
        this.timeStamp = 0L;
        this.status = -1;
        this.media = "";
        this.voice = "";
        this.isFromSystem = false;
        this.highlightTarget = "";
        this.highlightText = "";
        this.mediaLocal = "";
        this.voiceLocal = "";
        this.isVoiceMail = false;
        this.msgType = "";
        this.unKnownMedia = "";
        this.speech = "";
        this.id = in.readString();
        this.roomId = in.readString();
        // Each boolean travels as one byte. Any non-zero value reads as true, matching the 1 or 0
        // that writeToParcel stores.
        this.isMySelf = in.readByte() != 0;
        this.isFree = in.readByte() != 0;
        this.fromNumber = in.readString();
        this.fromTelCode = in.readString();
        this.toNumber = in.readString();
        this.toTelCode = in.readString();
        this.content = in.readString();
        // A zero marker means the sender's timeStamp was null and no long follows; otherwise the
        // long comes next. For example, a timestamp of 1000 arrives as marker 1 followed by the
        // long 1000.
        if (in.readByte() == 0) {
            this.timeStamp = null;
        } else {
            this.timeStamp = in.readLong();
        }
        this.status = in.readInt();
        this.hostId = in.readString();
        this.media = in.readString();
    }

    public String getVoiceLocal() {
        return this.voiceLocal;
    }

    public void setVoiceLocal(String voiceLocal) {
        this.voiceLocal = voiceLocal;
    }

    public boolean getIsMySelf() {
        return this.isMySelf;
    }

    public void setIsMySelf(boolean isMySelf) {
        this.isMySelf = isMySelf;
    }

    /**
     * Second accessor pair for isMySelf. It shares the field with getIsMySelf and setIsMySelf, so
     * a value set through either pair is visible through both.
     */
    public boolean getMySelf() {
        return this.isMySelf;
    }

    public void setMySelf(boolean isMySelf) {
        this.isMySelf = isMySelf;
    }

    public boolean getIsFree() {
        return this.isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean getFree() {
        return this.isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns a boxed Long that is null after unparcelling a message whose timeStamp was null.
     * Unboxing it without a check then throws NullPointerException.
     */
    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHostId() {
        return this.hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getOtherFullNumber() {
        return this.otherFullNumber;
    }

    public void setOtherFullNumber(String otherFullNumber) {
        this.otherFullNumber = otherFullNumber;
    }

    public String getFromNumber() {
        return this.fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getToNumber() {
        return this.toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public String getFromTelCode() {
        return this.fromTelCode;
    }

    public void setFromTelCode(String fromTelCode) {
        this.fromTelCode = fromTelCode;
    }

    public String getToTelCode() {
        return this.toTelCode;
    }

    public void setToTelCode(String toTelCode) {
        this.toTelCode = toTelCode;
    }

    public String getOwnFullNumber() {
        return this.ownFullNumber;
    }

    public void setOwnFullNumber(String ownFullNumber) {
        this.ownFullNumber = ownFullNumber;
    }

    public String getMedia() {
        return this.media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getVoice() {
        return this.voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public boolean getFromSystem() {
        return this.isFromSystem;
    }

    public void setFromSystem(boolean isFromSystem) {
        this.isFromSystem = isFromSystem;
    }

    public String getHighlightTarget() {
        return this.highlightTarget;
    }

    public void setHighlightTarget(String highlightTarget) {
        this.highlightTarget = highlightTarget;
    }

    public String getHighlightText() {
        return this.highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public String getMediaLocal() {
        return this.mediaLocal;
    }

    public void setMediaLocal(String mediaLocal) {
        this.mediaLocal = mediaLocal;
    }

    /**
     * Reads the same field as getFromSystem.
     */
    public boolean getIsFromSystem() {
        return this.isFromSystem;
    }

    public void setIsFromSystem(boolean isFromSystem) {
        this.isFromSystem = isFromSystem;
    }

    public boolean getIsVoiceMail() {
        return this.isVoiceMail;
    }

    public void setIsVoiceMail(boolean isVoiceMail) {
        this.isVoiceMail = isVoiceMail;
    }

    public boolean getVoiceMail() {
        return this.isVoiceMail;
    }

    public void setVoiceMail(boolean isVoiceMail) {
        this.isVoiceMail = isVoiceMail;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getUnKnownMedia() {
        return this.unKnownMedia;
    }

    public void setUnKnownMedia(String unKnownMedia) {
        this.unKnownMedia = unKnownMedia;
    }

    public String getSpeech() {
        return this.speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.roomId);
        dest.writeByte(this.isMySelf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.fromNumber);
        dest.writeString(this.fromTelCode);
        dest.writeString(this.toNumber);
        dest.writeString(this.toTelCode);
        dest.writeString(this.content);
        if (this.timeStamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.timeStamp);
        }
        dest.writeInt(this.status);
        dest.writeString(this.hostId);
        dest.writeString(this.media);
    }
}
