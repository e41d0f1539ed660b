/*
 * Mutable value object for one record: host and room ids, an in-call flag, from/to tel codes and
 * numbers, a file name, a target name, a creation time, a Long length value and an id. Fields are
 * public and also reachable through plain getters and setters. Only getTag derives anything,
 * turning toName into a one-character label.
 */
package com.allanex.greendao.entry;

import com.allanex.utils.FormatUtils;

public class RecordVO {

  /**
   * String fields start as "" so a no-arg instance returns empty strings, but the all-args
   * constructor stores whatever it is given, null included.
   */
  public String hostId = "";
  public String roomId = "";
  public boolean isInCall = false;
  public String fromTelCode = "";
  public String toTelCode = "";
  public String fromNumber = "";
  public String toNumber = "";
  public String fileName = "";
  public String toName = "";
  public String createTime = "";
  /**
   * No initializer here: the no-arg constructor sets this to -1 while id stays null.
   */
  public Long recordLong;
  public Long id;

  /**
   * Parameters start with id, unlike the field order, and each argument is copied unchanged.
   */
  public RecordVO(Long id, String hostId, String roomId, boolean isInCall, String fromTelCode,
      String toTelCode, String fromNumber, String toNumber,
      String fileName, String toName, String createTime, Long recordLong) {
    this.id = id;
    this.hostId = hostId;
    this.roomId = roomId;
    this.isInCall = isInCall;
    this.fromTelCode = fromTelCode;
    this.toTelCode = toTelCode;
    this.fromNumber = fromNumber;
    this.toNumber = toNumber;
    this.fileName = fileName;
    this.toName = toName;
    this.createTime = createTime;
    this.recordLong = recordLong;
  }

  public String getCreateTime() {
    return createTime;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFromNumber() {
    return fromNumber;
  }

  public String getFromTelCode() {
    return fromTelCode;
  }

  public String getHostId() {
    return hostId;
  }

  public Long getId() {
    return this.id;
  }

  public boolean getIsInCall() {
    return this.isInCall;
  }

  public Long getRecordLong() {
    return recordLong;
  }

  public String getRoomId() {
    return roomId;
  }

  /**
   * Three cases: text FormatUtils judges empty gives "", text starting with "(" gives "U",
   * anything else gives its first character unchanged, e.g. "bob" gives "b" and "(x)" gives "U".
   */
  public String getTag() {
    if (FormatUtils.Companion.isEmptyText(toName)) {
      return "";
    } else {
      if (toName.startsWith("(")) {
        return "U";
      } else {
        return String.valueOf(toName.charAt(0));
      }
    }
  }

  public String getToName() {
    return toName;
  }

  public String getToNumber() {
    return toNumber;
  }

  public String getToTelCode() {
    return toTelCode;
  }


  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setFromNumber(String fromNumber) {
    this.fromNumber = fromNumber;
  }

  public void setFromTelCode(String fromTelCode) {
    this.fromTelCode = fromTelCode;
  }

  public void setHostId(String hostId) {
    this.hostId = hostId;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setIsInCall(boolean isInCall) {
    this.isInCall = isInCall;
  }

  public void setRecordLong(Long recordLong) {
    this.recordLong = recordLong;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setToName(String toName) {
    this.toName = toName;
  }

  public void setToNumber(String toNumber) {
    this.toNumber = toNumber;
  }

  public void setToTelCode(String toTelCode) {
    this.toTelCode = toTelCode;
  }

  /**
   * Leaves the string defaults "", isInCall false and id null.
   */
  public RecordVO() {
    this.recordLong = -1L;
  }
}
