/*
 * Shows one row per CountryEntity, binding each row with its entity, its position and the shared
 * callback, which the holder receives for handling taps.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.CountryEntity
import com.allanex.ui.viewHolder.CountryViewHolder
import com.allanex.widget.ValueCallback

class CountryListAdapter(
    private val activity: BaseActivity,
    private var countries: List<CountryEntity>,
    private val callback: ValueCallback<CountryEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = countries[position]
        val countryViewHolder = holder as CountryViewHolder
        countryViewHolder.bind(entity, position, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is not used; every row gets a CountryViewHolder built from the activity,
        // whatever the view type.
        return CountryViewHolder.create(activity)
    }
}
