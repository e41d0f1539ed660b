package com.allanex.been;

/**
 * One subscription record of a virtual number; type 100 can be restored while planId is set.
 */
public class Subscription {
    private String _id = "";
    private String date = "";
    private String phone = "";
    private String telCode = "";
    private String planId = "";
    private int type = 0;
    private double charge = 0;

    public String get_id() {
        return _id;
    }

    public String getDate() {
        return date;
    }

    public String getPhone() {
        return phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getPlanId() {
        return planId;
    }

    public int getType() {
        return type;
    }

    public double getCharge() {
        return charge;
    }
}
