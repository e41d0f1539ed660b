/*
 * Holds a country entry with a code, name, telephone code, history flag and nullable Long id. The
 * no-argument constructor fills the three strings with empty text. clone builds a new instance
 * through that constructor and copies every field except id, so the copy's id is null.
 */
package com.allanex.greendao.entry;

public class CountryVO implements Cloneable {
    /**
     * Package-private, so same-package code can set it directly without setId.
     */
    Long id;
    private String code;
    private String name;
    private String telCode;
    private boolean isHistory;

    @Override
    public CountryVO clone() {
        CountryVO tMyCountry = new CountryVO();
        tMyCountry.code = this.code;
        tMyCountry.name = this.name;
        tMyCountry.telCode = this.telCode;
        tMyCountry.isHistory = this.isHistory;
        return tMyCountry;
    }

    public CountryVO() {
        this.code = "";
        this.name = "";
        this.telCode = "";
        this.isHistory = false;
    }

    public CountryVO(Long id, String code, String name, String telCode, boolean isHistory) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.telCode = telCode;
        this.isHistory = isHistory;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelCode() {
        return this.telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public boolean getIsHistory() {
        return this.isHistory;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public String toString() {
        return "CountryVO{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", telCode='" + telCode + '\'' +
                ", isHistory=" + isHistory +
                '}';
    }

}
