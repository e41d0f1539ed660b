package com.allanex.been;

import java.util.ArrayList;
import java.util.List;

/**
 * A way to recharge (type "googlewallet", "etherPay"...) with the products it sells; url is the
 * payment page, check marks the method picked on screen.
 */
public class PaymentMethod {
    private String type = "";
    private String title = "";
    private String subTitle = "";
    private String url = "";
    private boolean needSetPhone = false;
    private boolean check = false;
    private List<Prodlist> prodList = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean getNeedSetPhone() {
        return needSetPhone;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<Prodlist> getProdList() {
        return prodList;
    }
}
