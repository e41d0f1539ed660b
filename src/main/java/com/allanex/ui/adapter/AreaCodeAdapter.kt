/*
 * Drives a number picker list: optional title rows for country, province and area code, then one
 * row per offered number, then a text row when newNumber.isEmpty() is true. setAreaCodeData loads
 * the country list, picks the default country and calls dispatchSelection, which hands the chosen
 * telCode, code, type name and area code to PhoneSelectListener. Numbers arrive through
 * setNewNumber, which redraws the list. Picking a different title value through one of the three
 * view listeners resets the indices below it and dispatches again. openChoosePlan then starts
 * ChoosePlanActivityWePhone with the current country, type and selected number.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.Country
import com.allanex.been.NewNumberVO
import com.allanex.been.Province
import com.allanex.ui.activity.ChoosePlanActivityWePhone
import com.allanex.ui.viewHolder.NumberViewHolder
import com.allanex.ui.viewHolder.GenericTitleViewHolder
import com.allanex.ui.viewHolder.TextViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback2
import com.allanex.widget.ViewCallback

/**
 * Each row count is derived from countries, selection and newNumber on every call, so every index
 * in selection must point inside its list whenever the RecyclerView queries the adapter.
 */
@SuppressLint("NotifyDataSetChanged")
class AreaCodeAdapter(
    private val activity: BaseActivity,
    private val listener: PhoneSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Called with the current selection's values each time dispatchSelection runs.
     */
    interface PhoneSelectListener {
        fun onAreaCodeChosen(
            telCode: String,
            code: String,
            type: String,
            areaCode: String
        )
    }

    /**
     * Each view listener shows a picker for the list it is given and reports the chosen position
     * through ValueCallback2. That position is stored as an index into the same list, so it must
     * be in range.
     */
    interface AreaCodeViewListener {
        fun showAreaCodes(areaCodes: List<String>, listener: ValueCallback2<Int>)
    }

    interface ProvinceViewListener {
        fun showProvinces(provinces: List<Province>, listener: ValueCallback2<Int>)
    }

    interface CountryViewListener {
        fun showCountries(countries: List<Country>, listener: ValueCallback2<Int>)
    }

    companion object

    /**
     * These stay null until the matching setter runs. With no listener set, tapping that title row
     * does nothing because of the safe call.
     */
    private var countryListener: CountryViewListener? = null
    private var provinceListener: ProvinceViewListener? = null
    private var areaCodeListener: AreaCodeViewListener? = null

    private var numberPending = false
    private var areaCodeTree: AreaCodeTreeVO = AreaCodeTreeVO()
    private var countries: List<Country> = emptyList()

    /**
     * Shared by dispatchSelection, openChoosePlan and the bind callbacks, so all of them read the
     * same choice.
     */
    val selection = AreaCodeSelection()

    private var newNumber: NewNumberVO = NewNumberVO()

    /**
     * The indices nest as
     * countries[countryIndex].type[typeIndex].provinces[provinceIndex].areaCodes[areaCodeIndex],
     * while numberIndex points into newNumber.numbers. All of them start at 0.
     */
    class AreaCodeSelection {
        var countryIndex: Int = 0
        var typeIndex: Int = 0
        var provinceIndex: Int = 0
        var areaCodeIndex: Int = 0
        var numberIndex: Int = 0
    }

    /**
     * Like the province and country counts, this returns 1 only when there is more than one
     * choice. With exactly one area code the row is hidden and index 0 is used.
     */
    private fun areaCodeRowCount(): Int {
        val country = countries[selection.countryIndex]
        val type = country.type[selection.typeIndex]
        val province = type.provinces[selection.provinceIndex]
        return if (province.areaCodes.size == 1) 0 else 1
    }

    private fun countryRowCount(): Int {
        return if (countries.size == 1) 0 else 1
    }

    private fun numberRowCount(): Int {
        return newNumber.numbers.size
    }

    private fun emptyRowCount(): Int {
        return if (newNumber.isEmpty()) 1 else 0
    }

    private fun provinceRowCount(): Int {
        val country = countries[selection.countryIndex]
        val type = country.type[selection.typeIndex]
        return if (type.provinces.size == 1) 0 else 1
    }

    /**
     * Clears numberPending so that openChoosePlan stays inert until setNewNumber runs again, then
     * reports the selection. It does not notify the adapter, so title rows are redrawn on the next
     * setNewNumber or number tap.
     */
    fun dispatchSelection() {
        numberPending = false
        val country = countries[selection.countryIndex]
        listener.onAreaCodeChosen(
            country.telCode,
            country.code,
            country.type[selection.typeIndex].name,
            country.type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex]
        )
    }

    fun openChoosePlan() {
        // Stays inert until setNewNumber has run since the last dispatchSelection and delivered
        // at least one number.
        if (!numberPending || newNumber.numbers.isEmpty()) return
        // type holds the selected Country here. Its name, code, telCode and current type name are
        // passed along with the number at numberIndex.
        val type = countries[selection.countryIndex]
        LogUtils.w(type)
        ChoosePlanActivityWePhone.start(
            activity,
            type.name,
            type.code,
            type.type[selection.typeIndex].name,
            type.telCode,
            newNumber.numbers[selection.numberIndex]
        )
    }

    /**
     * Needs at least one country, because dispatchSelection indexes countries directly. If no name
     * matches data.default.country, countryIndex keeps its previous value, which starts at 0, and
     * the other indices are not reset.
     */
    fun setAreaCodeData(data: AreaCodeTreeVO) {
        areaCodeTree = data
        countries = data.areaCodeTree.countrys

        // Select the default country
        for (i in countries.indices) {
            val country = countries[i]
            if (country.name == data.default.country) {
                selection.countryIndex = i
                break
            }
        }
        dispatchSelection()
    }

    /**
     * Redraws every row, since the number rows and the text row both depend on newNumber.
     */
    fun setNewNumber(newNumberVO: NewNumberVO) {
        numberPending = true
        newNumber = newNumberVO
        notifyDataSetChanged()
    }

    fun setAreaCodeViewListener(onAreaCodeViewListener: AreaCodeViewListener) {
        this.areaCodeListener = onAreaCodeViewListener
    }

    fun setCountryViewListener(onCountryViewListener: CountryViewListener) {
        this.countryListener = onCountryViewListener
    }

    fun setProvinceViewListener(onProvinceViewListener: ProvinceViewListener) {
        this.provinceListener = onProvinceViewListener
    }

    override fun getItemCount(): Int {
        // Returning early avoids indexing an empty countries list in the row counts. Example:
        // three countries, one province and two area codes with four numbers give 1 + 0 + 1 + 4
        // rows, plus emptyRowCount().
        if (countries.isEmpty()) return 0
        return countryRowCount() + provinceRowCount() + areaCodeRowCount() + numberRowCount() + emptyRowCount()
    }

    // View types: 0xf bits mark title rows (1 country, 3 province, 4 area code),
    // 0xf00 bits mark number rows, 0xf0000 bits mark the empty row
    override fun getItemViewType(position: Int): Int {
        // Positions are tested in order. In the example above, position 0 is the country row (1).
        // Position 1 is the area code row (4), because the province count is 0. Positions 2 to 5
        // are numbers (256), and anything later is the text row (65536).
        return if (countryRowCount() > 0 && position == 0) {
            1
        } else if (provinceRowCount() > 0 && position == countryRowCount()) {
            3
        } else if (areaCodeRowCount() > 0 && position == countryRowCount() + provinceRowCount()) {
            4
        } else if (numberRowCount() > 0 && position < countryRowCount() + provinceRowCount() + areaCodeRowCount() + numberRowCount()) {
            256
        } else {
            65536
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from the position, so the cast below matches the holder
        // class that onCreateViewHolder built for that type.
        val type = getItemViewType(position)
        val country = countries[selection.countryIndex]
        if ((type and 0xf) > 0) {
            val genericTitleViewHolder = holder as GenericTitleViewHolder<*>
            when (type) {
                1 -> {
                    genericTitleViewHolder.showDialog(R.string.g6,"${country.name} (+${country.telCode})",  object : ViewCallback {
                        override fun onViewClick(view: View) {
                            countryListener?.showCountries(countries, object : ValueCallback2<Int> {
                                override fun onValue(value: Int) {
                                    // Only a different choice dispatches; re-picking the current
                                    // value does nothing. Changing country resets the province,
                                    // area code and number indices so they start from the first
                                    // entry of the new country's lists.
                                    if (selection.countryIndex != value) {
                                        selection.countryIndex = value
                                        selection.provinceIndex = 0
                                        selection.areaCodeIndex = 0
                                        selection.numberIndex = 0
                                        dispatchSelection()
                                    }
                                }

                            })
                        }

                    })
                }
                3 -> {
                    val provinces = country.type[selection.typeIndex].provinces
                    val province = provinces[selection.provinceIndex]

                    genericTitleViewHolder.showDialog(R.string.f6, province.name, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            provinceListener?.showProvinces(provinces, object : ValueCallback2<Int> {
                                override fun onValue(value: Int) {
                                    if (selection.provinceIndex != value) {
                                        selection.provinceIndex = value
                                        selection.areaCodeIndex = 0
                                        selection.numberIndex = 0
                                        dispatchSelection()
                                    }
                                }

                            })
                        }

                    })
                }
                4 -> {
                    val areaCodes =
                        country.type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes
                    val areaCode = areaCodes[selection.areaCodeIndex]

                    genericTitleViewHolder.showDialog(R.string.c6, areaCode,  object : ViewCallback {
                        override fun onViewClick(view: View) {
                            areaCodeListener?.showAreaCodes(areaCodes, object : ValueCallback2<Int> {
                                override fun onValue(value: Int) {
                                    if (selection.areaCodeIndex != value) {
                                        selection.areaCodeIndex = value
                                        selection.numberIndex = 0
                                        dispatchSelection()
                                    }
                                }

                            })
                        }

                    })
                }
            }
        } else if ((type and 0xf00) > 0) {
            // Number rows start after the visible title rows, so subtracting their counts gives
            // the index into newNumber.numbers. For example, with the country and area code rows
            // shown, position 2 maps to number 0.
            val adjustPosition = position - countryRowCount() - provinceRowCount() - areaCodeRowCount()
            val numberViewHolder = holder as NumberViewHolder
            // The second argument highlights the selected number, and the third marks the first
            // number row.
            numberViewHolder.bind(
                "(+${country.telCode}) ${newNumber.numbers[adjustPosition]}",
                selection.numberIndex == adjustPosition,
                adjustPosition == 0,
                object : ViewCallback {
                    override fun onViewClick(view: View) {
                        // Tapping another number only moves numberIndex and redraws the list. It
                        // does not dispatch, so openChoosePlan picks up the new index.
                        if (selection.numberIndex != adjustPosition) {
                            selection.numberIndex = adjustPosition
                            notifyDataSetChanged()
                        }
                    }

                })

        } else if ((type and 0xf0000) > 0) {
            val textViewHolder = holder as TextViewHolder
            textViewHolder.bindText(ResourceUtils.getStringById(R.string.U3))
        }
    }

    /**
     * The parent is not used; the view type's bit group alone picks the holder class. Any value
     * outside those groups throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            (viewType and 0xf) > 0 -> {
                GenericTitleViewHolder.create(activity)
            }

            (viewType and 0xf00) > 0 -> {
                NumberViewHolder.create(activity)
            }

            (viewType and 0xf0000) > 0 -> {
                TextViewHolder.create(activity)
            }

            else -> {
                throw IllegalStateException("viewType not found: $viewType")
            }
        }
    }
}
