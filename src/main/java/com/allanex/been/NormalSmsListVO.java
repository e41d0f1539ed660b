package com.allanex.been;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of paid SMS; isRegister is false until the account may use SMS, startDate is the time
 * the page was fetched from.
 */
public class NormalSmsListVO {
    public List<SmsVO> smsList = new ArrayList<>();
    public boolean isRegister = false;
    public int totalRows = 0;
    private String startDate = "";

    public List<SmsVO> getSmsList() {
        return smsList;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
