/*
 * Records one call-history entry with a nullable Long id. It holds host id, contact name,
 * destination country, phone number, a direction flag, duration, time, a display string and an
 * Integer status. The fields are package-private, so same-package code can use them without the
 * accessors. The no-argument constructor keeps the initializers: empty strings, outgoing true and
 * zeros. The full constructor stores whatever it receives, including nulls for the boxed fields.
 */
package com.allanex.greendao.entry;

public class RecentVO {
    Long id;

    String hostId = "";

    String name = "";
    String destCountry = "";
    String phone = "";
    boolean isOutCalling = true; //是否是拨出电话
    Long duringTime = 0L; //通话时长

    Long timeStamp = 0L;//通话发生时间
    String displayInCallDialer = "";
    /**
     * Boxed Integer, so the full constructor or setStatus can leave it null, and callers that
     * unbox it must handle that case.
     */
    Integer status = 0;

    public RecentVO(Long id, String hostId, String name, String destCountry, String phone,
            boolean isOutCalling, Long duringTime, Long timeStamp, String displayInCallDialer,
            Integer status) {
        this.id = id;
        this.hostId = hostId;
        this.name = name;
        this.destCountry = destCountry;
        this.phone = phone;
        this.isOutCalling = isOutCalling;
        this.duringTime = duringTime;
        this.timeStamp = timeStamp;
        this.displayInCallDialer = displayInCallDialer;
        this.status = status;
    }

    /**
     * Leaves id null and every other field at its initializer. A fresh entry therefore reads as an
     * outgoing call with zero duration and time 0.
     */
    public RecentVO() {
    }

    public String getDestCountry() {
        return destCountry;
    }

    public void setDestCountry(String destCountry) {
        this.destCountry = destCountry;
    }

    public String getDisplayInCallDialer() {
        return displayInCallDialer;
    }

    public void setDisplayInCallDialer(String displayInCallDialer) {
        this.displayInCallDialer = displayInCallDialer;
    }

    /**
     * Returns the boxed value, which is null whenever the full constructor or setDuringTime
     * received null.
     */
    public Long getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(Long duringTime) {
        this.duringTime = duringTime;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsOutCalling() {
        return isOutCalling;
    }

    public void setIsOutCalling(boolean isOutCalling) {
        this.isOutCalling = isOutCalling;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RecentVO{" +
                "id=" + id +
                ", hostId='" + hostId + '\'' +
                ", name='" + name + '\'' +
                ", destCountry='" + destCountry + '\'' +
                ", phone='" + phone + '\'' +
                ", isOutCalling=" + isOutCalling +
                ", duringTime=" + duringTime +
                ", timeStamp=" + timeStamp +
                ", displayInCallDialer='" + displayInCallDialer + '\'' +
                ", status=" + status +
                '}';
    }

    public void setId(Long id) {
        this.id = id;
    }
}
