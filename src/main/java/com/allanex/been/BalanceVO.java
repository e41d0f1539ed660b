package com.allanex.been;

public class BalanceVO {
    private String balance = "0";

    public String getBalance() {
        return balance;
    }
}
