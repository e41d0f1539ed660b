/*
 * Shows one record summary row: the time, a name label, an avatar built from the record's tag or a
 * default one, the number with an optional country code, and a localised count line. Tapping the
 * price text opens RecordListActivity for the record's roomId.
 */
package com.allanex.ui.viewHolder

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.RecordBriefVO
import com.allanex.ui.activity.RecordListActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import app.binding.DetailRowBinding
import app.contacts.LocaleUtils

class RecordViewHolder(
    activity: BaseActivity,
    itemView: DetailRowBinding
) : BaseViewHolder<DetailRowBinding>(activity, itemView) {

    fun bind(data: RecordBriefVO) {
        LogUtils.w(data)

        mItemView.priceText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.w)))
        mItemView.dateText.text = data.time

        // With no name, the count label is hidden and the avatar falls back to the default. The
        // avatar text is cleared first so that no old tag stays on a reused row.
        when {
            FormatUtils.isEmptyText(data.name) -> {
                mItemView.countText.visibility = View.GONE
                mItemView.title.text = ""
                AppSystemUtils.setDefaultAvatar(mItemView.title)
            }
            else -> {
                mItemView.countText.visibility = View.VISIBLE
                mItemView.countText.text = data.name
                // The non-empty check must come first so that tag[0] cannot throw on an empty tag.
                // The tag is used as the avatar only when its first character is a valid XML
                // character.
                if (FormatUtils.isEmptyText(data.tag).not() && FormatUtils.isInvalidXmlChar(data.tag[0]).not()) {
                    mItemView.title.setDrawable(R.drawable.p)
                    mItemView.title.text = data.tag
                } else {
                    mItemView.title.text = ""
                    AppSystemUtils.setDefaultAvatar(mItemView.title)
                }
            }
        }
        when {
            // Without a country code the number is shown bare; with telCode "44" and number
            // "2071234" the text is "(+44)2071234".
            FormatUtils.isEmptyText(data.telCode) -> mItemView.statusText.text = data.number
            else -> mItemView.statusText.text = "(+${data.telCode})${data.number}"
        }

        // The string resource has a {value} placeholder that is replaced by the count. For a count
        // of 3 outside the default locale, an "s" is then appended; a count of 1, or the default
        // locale, leaves the text unchanged.
        var title = ResourceUtils.getStringById(R.string.y5).replace("{value}", data.count.toString())
        if (data.count > 1 && LocaleUtils.isDefaultLocale().not()) {
            title += "s"
        }
        mItemView.titleText.text = title
        mItemView.priceText.setOnClickListener { view -> onRecordClick(view, data)  }

    }

    private fun onRecordClick(view: View, data: RecordBriefVO) {
        RecordListActivity.start(activity, data.roomId)
    }

    companion object {
        fun create(activity: BaseActivity): RecordViewHolder {
            return RecordViewHolder(activity, DetailRowBinding.inflate(activity.layoutInflater))
        }
    }

}
