package com.allanex.been;

/**
 * Call rates to one country; an empty rate is shown as "--".
 */
public class CountryRatesVO {
    private String countryCode = "";
    private String description = "";
    private String commonLineRate = "";
    private String economicLineRate = "";

    public String getCountryCode() {
        return countryCode;
    }

    public String getDescription() {
        return description;
    }

    public String getCommonLineRate() {
        return commonLineRate;
    }

    public void setCommonLineRate(String commonLineRate) {
        this.commonLineRate = commonLineRate;
    }

    public String getEconomicLineRate() {
        return economicLineRate;
    }

    public void setEconomicLineRate(String economicLineRate) {
        this.economicLineRate = economicLineRate;
    }
}
