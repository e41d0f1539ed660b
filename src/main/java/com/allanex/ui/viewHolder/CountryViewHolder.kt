/*
 * Binds one country row showing its name and dial code, styled by whether the country is selected
 * or from history, and hands the CountryEntity to a ValueCallback when tapped. create inflates the
 * binding, and bind refills it each time the holder is reused.
 */
package com.allanex.ui.viewHolder

import app.binding.SimpleTextBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.CountryEntity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback

class CountryViewHolder(activity: BaseActivity, view: SimpleTextBinding) : BaseViewHolder<SimpleTextBinding>(activity, view) {

    companion object Factory {
        fun create(activity: BaseActivity): CountryViewHolder {
            return CountryViewHolder(activity, SimpleTextBinding.inflate(activity.layoutInflater))
        }
    }

    fun bind(countryVO: CountryEntity, position: Int, onClickCallback: ValueCallback<CountryEntity>) {
        LogUtils.i("CountryVO $countryVO")
        val res = ResourceUtils
        itemView.textView.addAdjuster(RippleRevealAdjuster(res.getColorById(R.color.v)))
        itemView.textView.setShowState(countryVO.isHistory)

        // Each branch sets text color, fill, second show state and drawable tint, so a recycled
        // row never keeps the other state's styling.
        if (countryVO.isSelect) {
            itemView.textView.setTextColor(res.getColorById(R.color.V))
            itemView.textView.setSolid(res.getColorById(R.color.r))
            itemView.textView.setShowState2(true)
            itemView.textView.setDrawableTint(res.getColorById(R.color.V))
        } else {
            itemView.textView.setTextColor(res.getColorById(R.color.p))
            itemView.textView.setSolid(res.getColorById(R.color.V))
            itemView.textView.setShowState2(false)
            itemView.textView.setDrawableTint(res.getColorById(R.color.t))
        }

        // For name Chile and telCode 56 the label reads Chile(+56).
        itemView.textView.setText(String.format("%s(+%s)", countryVO.name, countryVO.telCode))
        itemView.textView.setOnClickListener {
            LogUtils.i("OnClickListener")
            // The lambda captures the entity bound in this call, so the callback receives this
            // row's country.
            onClickCallback.onValueSelected(countryVO)
        }
    }
}
