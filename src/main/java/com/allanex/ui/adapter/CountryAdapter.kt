/*
 * Shows CountryInfo rows through CountrySelectViewHolder, checking each against the country saved
 * in user settings. It also gives sortKey grouping helpers for section headers and letter jumps.
 * setData replaces the list and notifies RecyclerView, and the helpers index that same list.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.CountryInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.ui.viewHolder.CountrySelectViewHolder

import java.util.Locale

class CountryAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<CountrySelectViewHolder>() {
    private var countries: List<CountryInfo> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CountrySelectViewHolder {
        return CountrySelectViewHolder.FACTORY.create(activity)
    }

    fun setData(data: List<CountryInfo>) {
        countries = data
        notifyDataSetChanged()
    }

    /**
     * Read once when the adapter is built, so a later change to the setting does not reach this
     * instance.
     */
    private val selectedCountry: String = UserSettingsPrefs.getInstance().MY_SELECT_COUNTRY

    /**
     * Returns the key only at the first row of each group: keys [A, A, B] give "A", null, "B".
     */
    fun getSectionName(position: Int): String? {
        return if (countries.isEmpty())
            null
        else if (position == 0)
            countries[0].sortKey
        else if (countries[position].sortKey != countries[position - 1].sortKey)
            countries[position].sortKey
        else
            null
    }

    fun getSortKeyAt(position: Int): String {
        return countries[position].sortKey
    }

    /**
     * True when the following row has the same key; position 0 and the last row always give false.
     */
    fun isSameSectionAsNext(position: Int): Boolean {
        return if (countries.isEmpty()) {
            false
        } else if (position >= countries.size - 1 || position == 0) {
            false
        } else {
            countries[position].sortKey == countries[position + 1].sortKey
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    fun getPositionForLetter(letter: String): Int {
        val len = countries.size
        for (i in 0 until len) {
            val sortKey = countries[i].sortKey
            // The letter is uppercased with the default locale before the exact comparison, so "b"
            // finds the first row whose key is "B".
            if (sortKey == letter.uppercase(Locale.getDefault())) {
                return i
            }
        }
        return -1
    }

    override fun onBindViewHolder(
        holder: CountrySelectViewHolder,
        position: Int
    ) {
        holder.bind(countries[position], selectedCountry)
    }
}
