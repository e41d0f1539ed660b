/*
 * Renders one country row in a country picker and handles its selection. bindWithListener fills
 * the label, the flag and the selected check mark, and wires the click. A click first persists the
 * choice in UserSettingsPrefs. It then either hands the country to a listener or, with no
 * listener, updates the cached selected-country list and finishes the hosting
 * SelectCountryActivity with the choice as its result.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.content.Intent
import app.binding.RelativeSwitchBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.CountryInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.SelectCountryActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils

class CountrySelectViewHolder(
    activity: BaseActivity,
    itemView: RelativeSwitchBinding,
) : BaseViewHolder<RelativeSwitchBinding>(activity, itemView) {

    fun bind(countryInfo: CountryInfo, mySelectedCountryShortName: String) {
        bindWithListener(countryInfo, mySelectedCountryShortName, null)
    }

    @SuppressLint("SetTextI18n")
    fun bindWithListener(
        countryInfo: CountryInfo,
        mySelectedCountryShortName: String,
        listener: OnCountrySelectedListener?,
    ) {
        val country = ResourceUtils.getStringById(countryInfo.nameRes)
        // The label is the localised name plus the dialling code, e.g. a telCode of 44 gives "Name
        // (+44)".
        itemView.rightButton.text = "$country (+${countryInfo.telCode})"
        itemView.rightButton.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        itemView.rightButton.setOnClickListener { onCountryItemClick(countryInfo, listener) }

        val drawable = ResourceUtils.getDrawableById(countryInfo.nationalFlagRes)
        itemView.leftButton.setDrawable(drawable)

        // The check mark drawable y1 is always set, but it is shown only when this row's shortName
        // equals the passed selected short name.
        var showState2 = false
        if (countryInfo.shortName == mySelectedCountryShortName) {
            showState2 = true
        }
        itemView.rightButton.setShowState2(showState2)
        itemView.rightButton.setDrawable2(ResourceUtils.getDrawableById(R.mipmap.y1))
    }

    fun onCountryItemClick(countryInfo: CountryInfo, listener: OnCountrySelectedListener?) {
        // 保存最后选择的国家
        UserSettingsPrefs.myUserSettingsInfo.apply {
            MY_SELECT_COUNTRY = countryInfo.shortName
        }.also {
            UserSettingsPrefs.saveUserSettingsInfo(it)
        }

        // A null listener means the default picker flow, which requires the host activity to be
        // SelectCountryActivity, or the cast below throws.
        if (listener == null) {
            // 获取国家列表
            val list = PingMeApplication.getInstance().cacheDaoManager.selectedCountryList

            // 增加国家=国家,避免引用导致修改
            val cloneCountryInfo = CountryInfo.clone(countryInfo)
            // The clone carries sortKey "*" and goes to index 0, so distinctBy, which keeps the
            // first entry per shortName, keeps it and drops any older copy of the same country.
            cloneCountryInfo.sortKey = "*"
            list.add(0, cloneCountryInfo)

            // 国家列表去重
            PingMeApplication.getInstance().cacheDaoManager.storeSelectedCountryList(list.distinctBy { it.shortName } as MutableList<CountryInfo>)

            // 返回最后选择的国家
            val intent = Intent()
            // The result extra holds the original countryInfo, not the marked clone.
            intent.putExtra("CountryInfo", countryInfo)
            val selectCountryActivity = activity as SelectCountryActivity
            selectCountryActivity.finishWithResult(intent)
        } else {
            listener.onCountrySelected(countryInfo)
        }
    }

    interface OnCountrySelectedListener {
        fun onCountrySelected(countryInfo: CountryInfo)
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): CountrySelectViewHolder {
            val binding = RelativeSwitchBinding.inflate(activity.layoutInflater)
            return CountrySelectViewHolder(activity, binding)
        }
    }
}
