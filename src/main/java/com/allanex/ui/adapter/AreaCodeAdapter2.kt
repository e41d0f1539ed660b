/*
 * Drives one RecyclerView in which the user picks a country, a number type, a province and an area
 * code from a nested tree, then picks a phone number from a list given to setNewNumbers.
 * SelectionState holds one index for each tree level and a single level value that says which list
 * is open. Every count, view type and binding is recomputed from that state, so each change is
 * followed by notifyDataSetChanged. Item clicks update the indexes, copy the names into
 * areaCodeData.default and report the new path through dispatchSelection. confirmSelection acts
 * only on numbers that setNewNumbers delivered after that report.
 */
package com.allanex.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.NewNumberVO
import com.allanex.ui.activity.ChoosePlanActivity
import com.allanex.ui.viewHolder.ActionButtonViewHolder
import com.allanex.ui.viewHolder.GenericTitleViewHolder
import com.allanex.ui.viewHolder.NumberViewHolder
import com.allanex.ui.viewHolder.TextViewHolder
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

/**
 * listener hears about every change of the selected path; activity is used to build view holders
 * and as the context for the profile check and the plan launch.
 */
class AreaCodeAdapter2(private val activity: BaseActivity, private val listener: SelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SelectionListener {
        /**
         * Receives the selected country's telCode and code, the type name and the area code
         * string, all read at the current SelectionState indexes.
         */
        fun onAreaCodeSelected(telCode: String, code: String, type: String, areaCode: String)
    }
    /**
     * Each index must stay in range of the list it points into, because rows, headers and
     * dispatchSelection index the tree with them directly.
     */
    class SelectionState {
        /**
         * Which list is open: -1 none, 0 countries, 1 types, 2 provinces, 3 area codes. Because
         * this is one value, opening a list closes any other.
         */
        var level: Int=-1
        var countryIndex: Int = 0
        var numberIndex: Int = 0
        var typeIndex: Int=0
        var provinceIndex: Int=0
        var areaCodeIndex: Int=0
    }

    /**
     * View type codes give each group its own hex digit: headers in bits 0–3, tree items in bits
     * 4–7, numbers in bits 8–11 and the footer in bits 16–19. onBindViewHolder and
     * onCreateViewHolder mask with 0xf, 0xf0, 0xf00 and 0xf0000 to find the group, so a new code
     * must stay inside its group's digit.
     */
    private val countryHeaderType = 0x1

    private val typeHeaderType = 0x2

    private val provinceHeaderType = 0x3

    private val areaCodeHeaderType = 0x4

    private val countryItemType = 0x10

    private val typeItemType = 0x20

    private val provinceItemType = 0x30

    private val areaCodeItemType = 0x40

    private val numberItemType = 0x100

    private val footerType = 0x10000

    //data
    private var areaCodeData = AreaCodeTreeVO()

    private var selection = SelectionState()

    /**
     * Numbers shown as selectable rows after the tree; setNewNumbers replaces the whole value.
     */
    private var newNumbers = NewNumberVO()

    /**
     * True only between setNewNumbers and the next dispatchSelection. confirmSelection returns
     * while it is false, so a confirm made after a selection change does nothing until new numbers
     * arrive.
     */
    private var numbersPending = false

    /**
     * Points countryIndex at the first country whose name equals data.default.country. With no
     * match the index keeps its old value (0 on a new adapter), and the type, province and area
     * code indexes are left unchanged.
     */
    fun setAreaCodeData(data: AreaCodeTreeVO) {
        for (i in data.areaCodeTree.countrys.indices) {
            if (data.areaCodeTree.countrys[i].name==data.default.country) {
                selection.countryIndex = i
                break
            }
        }
        areaCodeData = data
        // Runs after the assignment because it reads the new tree. The tree must hold a type, a
        // province and an area code at the current indexes here.
        dispatchSelection()
        notifyDataSetChanged()
    }

    /**
     * Resets numberIndex to the first row so the highlight stays in range of the new list, and
     * marks these numbers as current for confirmSelection.
     */
    fun setNewNumbers(newNumberVO: NewNumberVO) {
        numbersPending = true
        newNumbers = newNumberVO
        selection.numberIndex = 0
        notifyDataSetChanged()
    }

    /**
     * Clears numbersPending before reporting, so numbers already on screen can't be confirmed
     * until setNewNumbers runs again. The same path is then logged.
     */
    fun dispatchSelection() {
        numbersPending = false
        listener.onAreaCodeSelected(
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode,
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].code,
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name,
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex]
            )
        LogUtils.i(
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode, areaCodeData.areaCodeTree.countrys[selection.countryIndex].code,
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name,
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex]
        )
    }

    /**
     * Opens plan selection for the highlighted number. It returns early when no numbers have
     * arrived since the last dispatchSelection, or when the list is empty.
     */
    fun confirmSelection() {
        if (!numbersPending) {
            return
        }
        if (newNumbers.numbers.size==0) {
            return
        }
        val country=areaCodeData.areaCodeTree.countrys[selection.countryIndex]
        LogUtils.w(country)

        // The launch waits for ProfileDialogHelper's callback. The country is captured before the
        // call, but typeIndex and numberIndex are read when the callback runs.
        ProfileDialogHelper.checkProfileForActivity(
            areaCodeData.profileStatus,
            areaCodeData.needSetPhone,
            activity
        ) { result ->
            when (result) {
                // Only result 0 launches; any other result does nothing here.
                0 -> {
                    ChoosePlanActivity.LAUNCHER.start(
                        activity, country.code,
                        country.type[selection.typeIndex].name,
                        country.telCode,
                        newNumbers.numbers[selection.numberIndex]
                    )
                }
            }
        }
    }

    /**
     * Counts country rows, not a header: the full country list while level is 0, otherwise none.
     */
    private fun countryHeaderCount(): Int {
        return when (selection.level) {
            0 -> areaCodeData.areaCodeTree.countrys.size
            else -> 0
        }
    }

    /**
     * Returns 0 or 1 and acts as the presence flag for the type header row. A country with exactly
     * one type gets no type header, and any other size, including 0, gets one.
     */
    private fun countryDividerCount(): Int {
        return when (areaCodeData.areaCodeTree.countrys[selection.countryIndex].type.size) {
            1 -> 0
            else -> 1
        }
    }

    /**
     * Type rows appear only at level 1.
     */
    private fun typeCount(): Int {
        LogUtils.i(selection.level)
        return when (selection.level) {
            1 -> {
                areaCodeData.areaCodeTree.countrys[selection.countryIndex].type.size
            }
            else -> 0
        }
    }

    /**
     * Presence flag for the province header row, based on the selected type's province count;
     * exactly one province hides it.
     */
    private fun typeDividerCount(): Int {
        return when (areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces.size) {
            1 -> 0
            else -> 1
        }
    }

    /**
     * Province rows appear at level 2. They are left out when the list is empty or its first entry
     * is named "United Kingdom" or "Toll-Free". In that case the header can still show, but
     * tapping it opens an empty list.
     */
    private fun provinceCount(): Int {
        return when (selection.level) {
            2 -> {
                val provinces=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces
                if (provinces.isEmpty()) {
                    0
                } else {
                    if (provinces[0].name=="United Kingdom" ||provinces[0].name=="Toll-Free" ) {
                        0
                    } else  {
                        provinces.size
                    }
                }
            }
            else -> 0
        }
    }

    /**
     * Presence flag for the area code header row. It reads provinces[provinceIndex], so that
     * province must exist even when province rows are left out.
     */
    private fun provinceAreaDividerCount(): Int {
        return when (areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes.size) {
            1 -> 0
            else -> 1
        }
    }

    /**
     * Area code rows appear only at level 3.
     */
    private fun areaCodeItemCount(): Int {
        return when (selection.level) {
            3 -> {
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes.size

            }
            else -> 0
        }

    }

    private fun numberCount(): Int {
        return newNumbers.numbers.size
    }

    /**
     * One footer row when newNumbers.isEmpty() is true, otherwise none. The inner return leaves
     * the function with the same value.
     */
    private fun footerCount(): Int {
        return when {
            newNumbers.isEmpty() -> {
                return 1
            }
            else -> 0
        }
    }

    /**
     * An empty country list gives no rows, so no tree lookup runs. Otherwise the count is the
     * fixed country header plus every section count.
     */
    override fun getItemCount(): Int {
        return when (areaCodeData.areaCodeTree.countrys.isEmpty()) {
            true -> 0
            false -> {
                // Example: two types, three provinces, five area codes, level -1, four numbers and
                // no footer give 0+1+1+0+1+0+1+0+4+0 = 8 rows. Position 0 is the country header, 1
                // to 3 are the type, province and area code headers, and 4 to 7 are numbers.
                countryHeaderCount()+1+countryDividerCount()+typeCount()+typeDividerCount()+provinceCount()+provinceAreaDividerCount()+areaCodeItemCount()+numberCount()+footerCount()
            }
        }
    }



    /**
     * Walks the sections in order, testing each against the running total of the sections before
     * it; the first match wins. When a header flag is 0, its equality test lands on a position an
     * earlier branch already claimed, so that header never appears. In the getItemCount example at
     * level 3, positions 4–8 are area code rows (4 < 3+5+1) and the numbers move to 9–12.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> countryHeaderType
            else -> {
                when {
                    // Country rows take positions 1 up to the country count, right after the fixed
                    // header at 0.
                    countryHeaderCount() > 0 && position < countryHeaderCount() + 1 -> countryItemType
                    position==countryHeaderCount() +countryDividerCount() -> typeHeaderType
                    typeCount() > 0 && position <countryHeaderCount() +countryDividerCount()+ typeCount() + 1 -> typeItemType
                    position == countryHeaderCount() +countryDividerCount()+  typeCount() + typeDividerCount() -> provinceHeaderType
                    provinceCount() > 0 && position < countryHeaderCount() + countryDividerCount()+ typeCount() + typeDividerCount()+ provinceCount() + 1 -> provinceItemType
                    position == countryHeaderCount() +countryDividerCount()+ typeCount() + typeDividerCount()+ provinceCount() + provinceAreaDividerCount() -> areaCodeHeaderType
                    areaCodeItemCount() > 0 && position < countryHeaderCount() +countryDividerCount()+ typeCount() + typeDividerCount()+ provinceCount() + provinceAreaDividerCount()+ areaCodeItemCount() + 1 -> areaCodeItemType
                    numberCount() > 0 && position < countryHeaderCount() +countryDividerCount()+ typeCount() + typeDividerCount()+ provinceCount() + provinceAreaDividerCount()+ areaCodeItemCount()+ numberCount() + 1 -> numberItemType
                    // The footer sits right after the last number row. A position that matches
                    // nothing gets the base class default, 0, which fits no group mask.
                    footerCount() > 0 && position == countryHeaderCount()+countryDividerCount() + typeCount() + typeDividerCount()+ provinceCount() + provinceAreaDividerCount()+ areaCodeItemCount()+ numberCount() + 1 -> footerType
                    else -> super.getItemViewType(position)
                }
            }
        }
    }

    /**
     * Looks up the type again and tries the masks in the order header, item, number, footer. Every
     * branch returns after binding, so one group handles each row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType and 0xf) {
            countryHeaderType  -> {
                (holder as GenericTitleViewHolder<*>).showDialog(R.string.g6,areaCodeData.areaCodeTree.countrys[selection.countryIndex].name+" (+"+areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode+")",object :
                    ViewCallback {
                    // Tapping a header toggles its own list: if that list is open it closes to -1,
                    // otherwise it opens and replaces whichever list was open.
                    override fun onViewClick(view: View) {
                        if(selection.level==0){
                            selection.level=-1
                        } else{
                            selection.level=0
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
            typeHeaderType -> {
                (holder as GenericTitleViewHolder<*>).showDialog(R.string.h6,areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name,object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        if(selection.level==1){
                            selection.level=-1
                        } else{
                            selection.level=1
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
            provinceHeaderType -> {
                (holder as GenericTitleViewHolder<*>).showDialog(R.string.f6,areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].name,object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        if(selection.level==2){
                            selection.level=-1
                        } else{
                            selection.level=2
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
            areaCodeHeaderType-> {
                (holder as GenericTitleViewHolder<*>).showDialog(R.string.c6,areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex],object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        if(selection.level==3){
                            selection.level=-1
                        } else{
                            selection.level=3
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
        }
        when (viewType and 0xf0) {
            countryItemType -> {
                // Country rows start at position 1, so the country index is the position minus the
                // header row.
                val data=position-1
                (holder as ActionButtonViewHolder).bind(areaCodeData.areaCodeTree.countrys[data].name, object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        // Any pick closes the list. Only a different country resets the lower
                        // indexes to 0, sets areaCodeData.default to that country's first type,
                        // province and area code, and reports the change. Those first entries must
                        // exist.
                        selection.level=-1
                        if(selection.countryIndex!=data) {
                            selection.countryIndex = data
                            selection.typeIndex=0
                            selection.provinceIndex=0
                            selection.areaCodeIndex=0
                            areaCodeData.default.country=areaCodeData.areaCodeTree.countrys[data].name
                            areaCodeData.default.telCode=areaCodeData.areaCodeTree.countrys[data].telCode
                            areaCodeData.default.type=areaCodeData.areaCodeTree.countrys[data].type[0].name
                            areaCodeData.default.province=areaCodeData.areaCodeTree.countrys[data].type[0].provinces[0].name
                            areaCodeData.default.areaCode=areaCodeData.areaCodeTree.countrys[data].type[0].provinces[0].areaCodes[0]
                            dispatchSelection()
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
            typeItemType ->{
                // Subtracts the rows above the type list. At level 1 countryHeaderCount is 0, so
                // with the type header at 1 the first type row, position 2, maps to 2-1-0-1 = 0.
                val data=position-1-countryHeaderCount()-countryDividerCount()
                (holder as ActionButtonViewHolder).bind(areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[data].name, object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        selection.level=-1
                        if(selection.typeIndex!=data) {
                            selection.typeIndex=data
                            selection.provinceIndex=0
                            selection.areaCodeIndex=0
                            areaCodeData.default.type=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[data].name
                            areaCodeData.default.province=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[data].provinces[0].name
                            areaCodeData.default.areaCode=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[data].provinces[0].areaCodes[0]
                            dispatchSelection()
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
            provinceItemType ->{
                // At level 2, with both earlier header flags set to 1, the first province row is
                // position 3, which maps to 3-1-0-0-1-1 = 0.
                val data=position-1-countryHeaderCount()-typeCount()-countryDividerCount()-typeDividerCount()
                (holder as ActionButtonViewHolder).bind(areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[data].name, object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        selection.level=-1
                        if(selection.provinceIndex!=data) {
                            selection.provinceIndex=data
                            selection.areaCodeIndex=0
                            areaCodeData.default.province=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[data].name
                            areaCodeData.default.areaCode=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[data].areaCodes[0]
                            dispatchSelection()
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
            areaCodeItemType ->{
                // In the getItemCount example at level 3, position 4 maps to 4-1-0-1-0-1-0-1 = 0.
                val data=position-1-countryHeaderCount()-countryDividerCount()-typeCount() -typeDividerCount()-provinceCount() -provinceAreaDividerCount()
                (holder as ActionButtonViewHolder).bind(areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[data], object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        selection.level=-1
                        // A new area code changes only the leaf, so default.areaCode is the only
                        // default field rewritten before reporting.
                        if(selection.areaCodeIndex!=data) {
                            selection.areaCodeIndex=data
                            areaCodeData.default.areaCode=areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[data]
                            dispatchSelection()
                        }
                        notifyDataSetChanged()
                    }
                })
                return
            }
        }
        when (viewType and 0xf00) {
            numberItemType -> {
                // Number rows follow all tree sections; the first row after them gets index 0. The
                // text is prefixed with the country's telCode, and the holder also receives the
                // highlight flag and a first-row flag.
                val data=position-1-countryHeaderCount()-countryDividerCount()-typeCount() -typeDividerCount()-provinceCount() -provinceAreaDividerCount()-areaCodeItemCount()

                (holder as NumberViewHolder).bind("(+"+areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode+") "+newNumbers.numbers[data].toString(),selection.numberIndex == data,data == 0,object :
                    ViewCallback {
                    override fun onViewClick(view: View) {
                        // Picking a number only moves the highlight. It is not reported to the
                        // listener, and confirmSelection reads numberIndex later.
                        if(selection.numberIndex!=data) {
                            selection.numberIndex=data
                            notifyDataSetChanged()
                        }
                    }
                })
                return
            }
        }
        // The footer only shows a fixed string resource and has no click handling.
        when (viewType and 0xf0000) {
            footerType -> {
               (holder as TextViewHolder).bindText( ResourceUtils.getStringById(R.string.U3))
                return
            }
        }
    }

    /**
     * Builds a holder by trying each group mask in turn through chained elvis operators; a block
     * yields null when its digit doesn't match and passes to the next. All header codes share one
     * holder class and all tree item codes share another, so the exact code matters only when
     * binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: BaseViewHolder<*>
        holder = when(viewType and 0xf) {
            countryHeaderType -> {
                GenericTitleViewHolder.create(activity)
            }
            typeHeaderType -> {
                GenericTitleViewHolder.create(activity)
            }
            provinceHeaderType -> {
                GenericTitleViewHolder.create(activity)
            }
            areaCodeHeaderType -> {
                GenericTitleViewHolder.create(activity)
            }
            else -> null
        } ?: when (viewType and 0xf0) {
            countryItemType -> {
                ActionButtonViewHolder.create(activity)
            }
            typeItemType  -> {
                ActionButtonViewHolder.create(activity)
            }
            provinceItemType  -> {
                ActionButtonViewHolder.create(activity)
            }
            areaCodeItemType  -> {
                ActionButtonViewHolder.create(activity)
            }
            else -> null
        } ?: when (viewType and 0xf00) {
            numberItemType -> {
                NumberViewHolder.create(activity)
            }
            else -> null
        } ?:when (viewType and 0xf0000) {
            // A type that fits no group, such as 0, reaches the exception here.
            footerType -> {
                TextViewHolder.create(activity)
            }
            else ->{throw IllegalStateException("viewType not found: $viewType")}
        }
        return holder
    }
}
