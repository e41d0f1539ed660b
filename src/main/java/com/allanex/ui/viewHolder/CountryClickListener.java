/*
 * Forwards a click on a country row to the view holder. Each instance captures one CountryInfo and
 * the selection callback. onClick passes both to onCountryItemClick, so each row needs its own
 * listener to report the right country.
 */
package com.allanex.ui.viewHolder;

import android.view.View;

import com.allanex.been.CountryInfo;

public final class CountryClickListener implements View.OnClickListener {

	public final CountrySelectViewHolder adapter;

	public final CountryInfo country;

	public final CountrySelectViewHolder.OnCountrySelectedListener countrySelectedListener;

	public CountryClickListener(CountryInfo country, CountrySelectViewHolder.OnCountrySelectedListener countrySelectedListener, CountrySelectViewHolder adapter) {
		this.country = country;
		this.adapter = adapter;
		this.countrySelectedListener = countrySelectedListener;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.onCountryItemClick(this.country, this.countrySelectedListener);
	}
}
