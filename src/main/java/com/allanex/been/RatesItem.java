package com.allanex.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The rate of one line (tariffId 114 internet, 116 cellular...).
 */
public class RatesItem implements Parcelable {
    public int tariffId = 0;
    public float rates = 0f;

    public int getTariffId() {
        return tariffId;
    }

    public static final Creator<RatesItem> CREATOR = new Creator<RatesItem>() {
        @Override
        public RatesItem createFromParcel(Parcel source) {
            RatesItem item = new RatesItem();
            item.tariffId = source.readInt();
            item.rates = source.readFloat();
            return item;
        }

        @Override
        public RatesItem[] newArray(int size) {
            return new RatesItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tariffId);
        dest.writeFloat(rates);
    }
}
