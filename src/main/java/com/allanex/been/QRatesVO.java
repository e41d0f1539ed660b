package com.allanex.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The rate of a call to destNum: rates per minute, seconds the balance allows, and the lines to
 * choose from with the default one. Parcelable, as it is handed to the line and call screens.
 */
public class QRatesVO implements Parcelable {
    public String telCode = "";
    public String destNum = "";
    public float rates = 0f;
    public long seconds = 0;
    public String watchAdsHint = "";
    public String tryHighRateHint = "";
    private int defaultLine = 0;
    private List<RatesItem> lines = new ArrayList<>();

    public int getDefaultLine() {
        return defaultLine;
    }

    public List<RatesItem> getLines() {
        return lines;
    }

    public static final Creator<QRatesVO> CREATOR = new Creator<QRatesVO>() {
        @Override
        public QRatesVO createFromParcel(Parcel source) {
            QRatesVO vo = new QRatesVO();
            vo.telCode = source.readString();
            vo.destNum = source.readString();
            vo.rates = source.readFloat();
            vo.seconds = source.readLong();
            vo.watchAdsHint = source.readString();
            vo.tryHighRateHint = source.readString();
            vo.defaultLine = source.readInt();
            vo.lines = source.createTypedArrayList(RatesItem.CREATOR);
            return vo;
        }

        @Override
        public QRatesVO[] newArray(int size) {
            return new QRatesVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(telCode);
        dest.writeString(destNum);
        dest.writeFloat(rates);
        dest.writeLong(seconds);
        dest.writeString(watchAdsHint);
        dest.writeString(tryHighRateHint);
        dest.writeInt(defaultLine);
        dest.writeTypedList(lines);
    }
}
