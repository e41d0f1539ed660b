package com.allanex.been;

/**
 * Device and client details sent with every request. DEFAULT_INDEX is -1 until a payment type was
 * picked.
 */
public class UserSystemInfo {
    public String APP_VERSION = "";
    public String MODEL = "";
    public String PLATFORM = "";
    public String SYSTEM_VERSION = "";
    public String UNIQUE_DEVICE_ID = "";
    public String ANDROID_ID = "";
    public String WLAN_MAC = "";
    public String BT_MAC = "";
    public String IMEI = "";
    public String CLIENT_NAME = "";
    public String LANGUAGECODE = "";
    public String COUNTRYCODE = "";
    public int DEFAULT_INDEX = -1;

    public String getUNIQUE_DEVICE_ID() {
        return UNIQUE_DEVICE_ID;
    }

    public String getLANGUAGECODE() {
        return LANGUAGECODE;
    }

    @Override
    public String toString() {
        return "UserSystemInfo{APP_VERSION='" + APP_VERSION + "', MODEL='" + MODEL + "', PLATFORM='" + PLATFORM
                + "', SYSTEM_VERSION='" + SYSTEM_VERSION + "', UNIQUE_DEVICE_ID='" + UNIQUE_DEVICE_ID
                + "', ANDROID_ID='" + ANDROID_ID + "', WLAN_MAC='" + WLAN_MAC + "', BT_MAC='" + BT_MAC
                + "', IMEI='" + IMEI + "', CLIENT_NAME='" + CLIENT_NAME + "', LANGUAGECODE='" + LANGUAGECODE
                + "', COUNTRYCODE='" + COUNTRYCODE + "', DEFAULT_INDEX=" + DEFAULT_INDEX + '}';
    }
}
