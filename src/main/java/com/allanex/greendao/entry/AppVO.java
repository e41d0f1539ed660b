/*
 * Holds one app entry with a nullable Long id, several text fields, a sort value and a history
 * flag, all reached through plain getters and setters. The no-argument constructor sets every text
 * field to an empty string, so only the id starts null. The full constructor stores its arguments
 * as given, nulls included. clone builds a fresh object through the no-argument constructor and
 * then copies every field except id.
 */
package com.allanex.greendao.entry;

public class AppVO implements Cloneable {

    /**
     * Package-private, so other classes in the same package can read or assign it without setId.
     * It is null after the no-argument constructor and in every clone.
     */
    Long id;
    private String app;
    private String cnName;
    private String doc_type;
    private String enName;
    private String name;
    private int sort;
    private boolean isHistory;

    public AppVO(Long id, String app, String cnName, String doc_type,
                 String enName, String name, int sort, boolean isHistory) {
        this.id = id;
        this.app = app;
        this.cnName = cnName;
        this.doc_type = doc_type;
        this.enName = enName;
        this.name = name;
        this.sort = sort;
        this.isHistory = isHistory;
    }

    public AppVO() {
        this.app = "";
        this.cnName = "";
        this.doc_type = "";
        this.enName = "";
        this.name = "";
        this.sort = 0;
        this.isHistory = false;
    }

    @Override
    public AppVO clone() {
        AppVO tMyCountry = new AppVO();
        tMyCountry.app = this.app;
        tMyCountry.cnName = this.cnName;
        tMyCountry.doc_type = this.doc_type;
        tMyCountry.enName = this.enName;
        tMyCountry.name = this.name;
        tMyCountry.sort = this.sort;
        tMyCountry.isHistory = this.isHistory;
        return tMyCountry;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApp() {
        return this.app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getDoc_type() {
        return this.doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getEnName() {
        return this.enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getIsHistory() {
        return this.isHistory;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public String toString() {
        return "AppVO{" +
                "id=" + id +
                ", app='" + app + '\'' +
                ", cnName='" + cnName + '\'' +
                ", doc_type='" + doc_type + '\'' +
                ", enName='" + enName + '\'' +
                ", name='" + name + '\'' +
                ", sort=" + sort +
                ", isHistory=" + isHistory +
                '}';
    }

}
