package com.allanex.been;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of call rates by country.
 */
public class CountryRatesList {
    private List<CountryRatesVO> countryRateList = new ArrayList<>();

    public List<CountryRatesVO> getCountryRateList() {
        return countryRateList;
    }

    public void setCountryRateList(List<CountryRatesVO> countryRateList) {
        this.countryRateList = countryRateList;
    }
}
