package com.allanex.been;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handshake answer: the account, its SIP credentials, its virtual numbers, the products and
 * payment methods, the switches the server sets for this client, and links. It is cached as JSON
 * by JsonCacheManager.
 */
public class HandShakingVO {
    private String id = "";
    private String callpin = "";
    private String phone = "";
    private String telCode = "";
    private String status = "";
    private String email = "";
    private String sipserver2 = "";
    private String sipaccount2 = "";
    private String sippasswd2 = "";
    private String sipTransport2 = "";
    private List<String> melteRexList = new ArrayList<>();
    public Map<String, List<String>> smsTelCodeMap = new HashMap<>();
    public List<Prodlist> prodlist = new ArrayList<>();
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private AdUnitID adUnits = new AdUnitID();
    public boolean isMembership = false;
    public boolean canRecord = false;
    public boolean canAnonymous = false;
    public boolean canVerification = false;
    public boolean enableContacts = false;
    public boolean enablePhoneContacts = false;
    public boolean needRefreshProdList = false;
    public boolean portPhone = false;
    public boolean enableEsimPopup = false;
    private boolean isnewaccount = false;
    private boolean enableBackupDomains = false;
    public String needforceupgrade = "";
    public String upgradelink = "";
    public String smsHelperUrl = "";
    public String ratesLink = "";
    public String privacylink = "";
    public String conditionsLink = "";
    public String csemail = "";
    public String ratingHint = "";
    public String socialMediaMatrixUrl = "";
    public String esimUrl = "";
    public EsimTip esimTip = new EsimTip();
    private String webChatGuideUrl = "";
    public TapjoyAdUnits tapjoyAdUnits = new TapjoyAdUnits();
    private NewMsg newMsg = new NewMsg();

    public String getId() {
        return id;
    }

    public String getCallpin() {
        return callpin;
    }

    public String getPhone() {
        return phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getSipserver2() {
        return sipserver2;
    }

    public String getSipaccount2() {
        return sipaccount2;
    }

    public String getSippasswd2() {
        return sippasswd2;
    }

    public String getSipTransport2() {
        return sipTransport2;
    }

    public List<String> getMelteRexList() {
        return melteRexList;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public AdUnitID getAdUnits() {
        return adUnits;
    }

    public boolean getEnableBackupDomains() {
        return enableBackupDomains;
    }

    public boolean getCanAnonymous() {
        return canAnonymous;
    }

    public NewMsg getNewMsg() {
        return newMsg;
    }

    public boolean getIsnewaccount() {
        return isnewaccount;
    }

    public String getSmsHelperUrl() {
        return smsHelperUrl;
    }

    public String getWebChatGuideUrl() {
        return webChatGuideUrl;
    }

    /**
     * The dialog shown to existing accounts about eSIM data plans.
     */
    public static class EsimTip {
        public String dataTitle = "";
        public String dataTip = "";
    }

    /**
     * The Tapjoy app id and the names of its placements.
     */
    public static class TapjoyAdUnits {
        public String tapjoyId = "";
        public String missionName = "";
        public String checkInName = "";
        public String videoName = "";
    }

    /**
     * A notice from the service: a higher msgId is a new one, and the same one is shown again with
     * probability repeatRate.
     */
    public static class NewMsg {
        private int msgId = 0;
        private String text = "";
        private String link = "";
        private int linkType = 0;
        private double repeatRate = 0;

        public int getMsgId() {
            return msgId;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        public int getLinkType() {
            return linkType;
        }

        public double getRepeatRate() {
            return repeatRate;
        }
    }
}
