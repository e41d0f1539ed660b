package com.allanex.been;

/**
 * The bonus credited for registering, and the balance with it.
 */
public class RegisterBonusVO {
    private String bonus;
    private String balance = "0";

    public String getBonus() {
        return bonus;
    }

    public String getBalance() {
        return balance;
    }
}
