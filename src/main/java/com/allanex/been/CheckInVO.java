package com.allanex.been;

/**
 * The answer to a check-in: the bonus text and the balance after it.
 */
public class CheckInVO {
    public String bonusHint = "";
    private String aftercredit = "0";

    public String getAftercredit() {
        return aftercredit;
    }
}
