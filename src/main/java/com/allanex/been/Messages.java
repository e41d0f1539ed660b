package com.allanex.been;

/**
 * A stored message or call entry; Recents copies every field of it except the id.
 */
public class Messages {
    private String destNum;
    private String destCountry;
    private String direction;
    private long duration;
    private String deliverState;
    private String myself;
    private String peer;
    private String type;
    private long timestamp;
    private String message;
    private String callStatus;
    private String mediaFile;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private String reserved4;
    private String reserved5;
    private String reserved6;
    private String reserved7;
    private String reserved8;
    private String reserved9;
    private String reserved10;

    public String getDestNum() {
        return destNum;
    }

    public String getDestCountry() {
        return destCountry;
    }

    public String getDirection() {
        return direction;
    }

    public long getDuration() {
        return duration;
    }

    public String getDeliverState() {
        return deliverState;
    }

    public String getMyself() {
        return myself;
    }

    public String getPeer() {
        return peer;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public String getReserved4() {
        return reserved4;
    }

    public String getReserved5() {
        return reserved5;
    }

    public String getReserved6() {
        return reserved6;
    }

    public String getReserved7() {
        return reserved7;
    }

    public String getReserved8() {
        return reserved8;
    }

    public String getReserved9() {
        return reserved9;
    }

    public String getReserved10() {
        return reserved10;
    }
}
