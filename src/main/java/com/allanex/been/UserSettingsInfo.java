package com.allanex.been;

/**
 * The user's settings as UserSettingsPrefs stores them: the country picked, the caller id shown
 * and whether calls go out anonymous, invite texts and check-in times.
 */
public class UserSettingsInfo {
    public String MY_SELECT_COUNTRY = "";
    public String MY_CALLER_ID = "";
    public boolean SET_ANONYMOUS = false;
    public String INVITE_GIF = "0";
    public String INVITER_TIP = "";
    public long LAST_CHECK_IN_TIME = 0L;
    public long LAST_SHOW_PROFILE_DIALOG = 0L;
    public boolean SHOULD_REMAIN_TO_CHECKIN = true;

    public String getMY_SELECT_COUNTRY() {
        return MY_SELECT_COUNTRY;
    }

    public void setMY_SELECT_COUNTRY(String MY_SELECT_COUNTRY) {
        this.MY_SELECT_COUNTRY = MY_SELECT_COUNTRY;
    }

    public String getMY_CALLER_ID() {
        return MY_CALLER_ID;
    }

    public void setMY_CALLER_ID(String MY_CALLER_ID) {
        this.MY_CALLER_ID = MY_CALLER_ID;
    }

    public boolean getSET_ANONYMOUS() {
        return SET_ANONYMOUS;
    }

    public void setSET_ANONYMOUS(boolean SET_ANONYMOUS) {
        this.SET_ANONYMOUS = SET_ANONYMOUS;
    }

    public void setINVITE_GIF(String INVITE_GIF) {
        this.INVITE_GIF = INVITE_GIF;
    }

    public void setINVITER_TIP(String INVITER_TIP) {
        this.INVITER_TIP = INVITER_TIP;
    }
}
