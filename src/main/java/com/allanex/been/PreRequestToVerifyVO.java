package com.allanex.been;

/**
 * Which ways of verifying a phone number the country allows.
 */
public class PreRequestToVerifyVO {
    private boolean sms = false;
    private boolean voiceCall = false;

    public boolean getSms() {
        return sms;
    }

    public boolean getVoiceCall() {
        return voiceCall;
    }
}
