package com.allanex.been;

/**
 * One SMS or free message as listed per conversation. from and to are full numbers, direction is
 * "in" or "out", isSystemNotice is "YES" for a notice from the service. Two entries are equal when
 * they belong to the same room.
 */
public class SmsVO {
    public String smsId = "";
    public String accountId = "";
    public String from = "";
    public String fromTelCode = "";
    public String fromPhone = "";
    public String to = "";
    public String toTelCode = "";
    public String toPhone = "";
    public String otherFullNumber = "";
    public String ownFullNumber = "";
    public String contactName = "";
    public String direction = "";
    public String text = "";
    public String media = "";
    public String date = "";
    public String type = "";
    public String highlightText = "";
    public String highlightTarget = "";
    public String isSystemNotice = "";
    public double charge = 0;
    public int segments = 0;
    public int newMessageCount = 0;
    private boolean isFree = false;

    public boolean isFree() {
        return isFree;
    }

    public boolean getFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String isSystemNotice() {
        return isSystemNotice;
    }

    public String getSystemNotice() {
        return isSystemNotice;
    }

    public void setSystemNotice(String systemNotice) {
        isSystemNotice = systemNotice;
    }

    /**
     * The room this message belongs to, named as the message store names rooms: the other
     * party's number, "_Free_" or "_SMS_", then the own number.
     */
    public String getRoomId() {
        String type = isFree ? "_Free_" : "_SMS_";
        return "out".equals(direction) ? to + type + from : from + type + to;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SmsVO && getRoomId().equals(((SmsVO) obj).getRoomId());
    }

    @Override
    public int hashCode() {
        return getRoomId().hashCode();
    }
}
