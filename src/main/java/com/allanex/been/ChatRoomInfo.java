/*
 * Describes a chat room by an id and start and end time strings; equals and hashCode both rest on
 * roomId alone.
 */
package com.allanex.been;

/**
 * 聊天室基本信息
 */
public class ChatRoomInfo {

    //聊天室id
    public String roomId = "";
    //开始时间
    public String startTime = "";
    //结束时间
    public String endTime = "";

    public ChatRoomInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatRoomInfo) {
            ChatRoomInfo o = (ChatRoomInfo) obj;
            // Times are ignored, so rooms with the same id and different times are equal; a null
            // roomId on the argument throws here, although hashCode copes with null.
            return o.roomId.equals(roomId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return roomId == null ? 0 : roomId.hashCode();
    }

    public ChatRoomInfo(String id, String start, String end) {
        this.roomId = id;
        this.startTime = start;
        this.endTime = end;
    }


}
