/*
 * Shows one CountryRatesVO as a four-text row that create builds and bindRates fills.
 */
package com.allanex.ui.viewHolder

import app.binding.FourTextBinding
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.CountryRatesVO

class CountryRatesViewHolder(
    activity: BaseActivity,
    view: FourTextBinding,
) : BaseViewHolder<FourTextBinding>(activity, view) {

    /**
     * Texts are not filled in field order: the second gets the economic rate and the fourth the
     * common rate.
     */
    fun bindRates(vo: CountryRatesVO) {
        itemView.textFirst.text = vo.description
        itemView.textThird.text = vo.countryCode
        itemView.textFourth.text = vo.commonLineRate
        itemView.textSecond.text = vo.economicLineRate
    }

    companion object factory {

        /**
         * Inflates the binding with the activity's layout inflater and no parent view.
         */
        fun create(activity: BaseActivity): CountryRatesViewHolder {
            return CountryRatesViewHolder(
                activity,
                FourTextBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
