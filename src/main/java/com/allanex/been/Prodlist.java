package com.allanex.been;

/**
 * A product of a payment method: type 1 has a fixed amount, type 2 lets the user pick an amount
 * between customStart and customEnd, priced at rate per unit.
 */
public class Prodlist {
    private String pid = "";
    private int type = 0;
    private String amount = "";
    private double rate = 0;
    private int customStart = 0;
    private int customEnd = 0;
    private boolean check = false;
    private boolean selected = false;
    private Descs descs = new Descs();

    public String getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public double getRate() {
        return rate;
    }

    public int getCustomStart() {
        return customStart;
    }

    public int getCustomEnd() {
        return customEnd;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** Whether the server picks this product by default. */
    public boolean getSelected() {
        return selected;
    }

    public Descs getDescs() {
        return descs;
    }

    /**
     * The texts shown on the product.
     */
    public static class Descs {
        public String title = "";
        public String subTitle = "";
        public String tip = "";
    }
}
