package com.allanex.been;

/**
 * A number offered for verification codes; numberType 1 or 2, subStatus 0 while it is subscribed.
 */
public class Number {
    public String phone = "";
    public String telCode = "";
    public String name = "";
    public String app = "";
    public String code = "";
    public boolean canGetNumber = false;
    public int numberType = 1;
    public int subStatus = 0;
    public String subRent = "";
    public String codeRate = "";
    public String nextPaymentDate = "";
    public String tip = "";

    public String getPhone() {
        return phone;
    }
}
