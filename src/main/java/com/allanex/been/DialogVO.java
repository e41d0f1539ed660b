package com.allanex.been;

/**
 * One message of a chat room as the server returns it; direction is "in" or "out", and
 * isSystemNotice is "YES" for a notice from the service.
 */
public class DialogVO {
    public String smsId = "";
    public String direction = "";
    public String text = "";
    public String media = "";
    public String date = "";
    public String highlightText = "";
    public String highlightTarget = "";
    private String isSystemNotice = "";

    public String isSystemNotice() {
        return isSystemNotice;
    }
}
