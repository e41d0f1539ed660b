/*
 * A thin row holder that hands all binding work to one NumberItemBinder kept in the companion
 * object, so every PhoneSelectViewHolder shares that single binder instance. create asks the same
 * binder to inflate the ItemCardBinding2. bind passes every argument through unchanged and adds
 * this row's binding so the binder knows which views to fill.
 */
package com.allanex.ui.viewHolder

import binders.NumberCellBinder as SelectorBinder
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.Number
import com.allanex.widget.ViewCallback
import app.binding.ItemCardBinding2
import numbercell.NumberItemBinder

class PhoneSelectViewHolder(
    activity: BaseActivity,
    view: ItemCardBinding2
) : BaseViewHolder<ItemCardBinding2>(activity, view) {

    fun bind(
        phone: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewCallback,
        clickListener2: ViewCallback,
        tip: String,
        subStatus: Int,
        number: Number,
        showSearch: Boolean
    ) {
        selectorHelper.bind(
            phone,
            isSelected,
            isShowTitle,
            clickListener,
            clickListener2,
            tip,
            subStatus,
            mItemView,
            number,
            showSearch
        )
    }

    companion object {

        /**
         * This binder is created once with the companion object and never replaced, so any state
         * it keeps is shared by all rows.
         */
        private val selectorHelper: SelectorBinder<ItemCardBinding2> = NumberItemBinder()

        fun getSelector(): SelectorBinder<ItemCardBinding2> {
            return selectorHelper
        }

        fun create(activity: BaseActivity): PhoneSelectViewHolder {
            return PhoneSelectViewHolder(activity, getSelector().inflate(activity.layoutInflater))
        }
    }

}
