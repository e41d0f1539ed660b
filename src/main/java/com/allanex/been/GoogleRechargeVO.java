package com.allanex.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a validated store purchase: the amount paid, the gift on top and the balance before
 * and after. Parcelable, as it is handed on in the recharge broadcast.
 */
public class GoogleRechargeVO implements Parcelable {
    public String amount = "";
    public String gift = "";
    public String aftercredit = "";
    public String beforecredit = "";

    public String getAftercredit() {
        return aftercredit;
    }

    public void setAftercredit(String aftercredit) {
        this.aftercredit = aftercredit;
    }

    public String getBeforecredit() {
        return beforecredit;
    }

    public void setBeforecredit(String beforecredit) {
        this.beforecredit = beforecredit;
    }

    public static final Creator<GoogleRechargeVO> CREATOR = new Creator<GoogleRechargeVO>() {
        @Override
        public GoogleRechargeVO createFromParcel(Parcel source) {
            GoogleRechargeVO vo = new GoogleRechargeVO();
            vo.amount = source.readString();
            vo.gift = source.readString();
            vo.aftercredit = source.readString();
            vo.beforecredit = source.readString();
            return vo;
        }

        @Override
        public GoogleRechargeVO[] newArray(int size) {
            return new GoogleRechargeVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(gift);
        dest.writeString(aftercredit);
        dest.writeString(beforecredit);
    }
}
