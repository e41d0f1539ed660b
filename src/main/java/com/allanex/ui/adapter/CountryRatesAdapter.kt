/*
 * Lists CountryRatesVO entries under one fixed header row, so position 0 is the header and
 * position n shows rates[n - 1]. getItemViewType picks the row kind from the position alone, and
 * both onCreateViewHolder and onBindViewHolder branch on that kind. Rates are either replaced as a
 * whole or appended with a ranged insert notice.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.CountryRatesVO
import com.allanex.ui.viewHolder.CountryRatesViewHolder
import com.allanex.ui.viewHolder.RateViewHolder

class CountryRatesAdapter(
    private val activity: BaseActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var rates = mutableListOf<CountryRatesVO>()
    private var typeHeader = 0
    private val typeItem = 1

    /**
     * The extra row is the header, so an empty rates list still shows one row.
     */
    override fun getItemCount() = rates.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val type = getItemViewType(position)) {
            // The header holder is only cast; no data is bound to it.
            typeHeader -> {
                (holder as RateViewHolder)
            }
            typeItem -> {
                (holder as CountryRatesViewHolder).bindRates(rates[position - 1])
            }
            else -> {
                throw IllegalStateException("not found viewType: $type")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeHeader) {
            RateViewHolder.create(activity)
        } else if (viewType == typeItem) {
            CountryRatesViewHolder.factory.create(activity)
        } else {
            throw IllegalStateException("not found viewType: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            typeHeader
        } else {
            typeItem
        }
    }

    fun addRates(m: List<CountryRatesVO>) {
        if (m.isNotEmpty()) {
            rates.addAll(m)
            // Positions shift by one for the header: with 3 rates and 2 added, size is 5 and the
            // first new row is 5 - 2 + 1 = 4.
            notifyItemRangeInserted(rates.size - m.size + 1, m.size)
        }
    }

    fun setRates(r: MutableList<CountryRatesVO>) {
        rates = r
        notifyDataSetChanged()
    }
}
