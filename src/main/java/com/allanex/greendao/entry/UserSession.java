package com.allanex.greendao.entry;

/**
 * The signed-in account, the one row of "USER_SESSION" (see UserSessionDao). An empty CALLPIN
 * means no account yet; PHONE is the full number, NATIVE_PHONE the number without TELE_CODE, and
 * nativeBalance the last balance the server reported.
 */
public class UserSession {
    public String ID = "";
    public String CALLPIN = "";
    public String PHONE = "";
    public String EMAIL = "";
    public String TELE_CODE = "";
    public String NATIVE_PHONE = "";
    public String STATE = "";
    private String nativeBalance = "0";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCALLPIN() {
        return CALLPIN;
    }

    /** The call pin under the name most message queries use. */
    public String getCallPIN() {
        return CALLPIN;
    }

    public void setCALLPIN(String CALLPIN) {
        this.CALLPIN = CALLPIN;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getTELE_CODE() {
        return TELE_CODE;
    }

    public void setTELE_CODE(String TELE_CODE) {
        this.TELE_CODE = TELE_CODE;
    }

    public String getNATIVE_PHONE() {
        return NATIVE_PHONE;
    }

    public void setNATIVE_PHONE(String NATIVE_PHONE) {
        this.NATIVE_PHONE = NATIVE_PHONE;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getNativeBalance() {
        return nativeBalance;
    }

    /** The balance under the names the balance screens use. */
    public String getBalance2() {
        return nativeBalance;
    }

    public String getBalance() {
        return nativeBalance;
    }

    public void setNativeBalance(String nativeBalance) {
        this.nativeBalance = nativeBalance;
    }
}
