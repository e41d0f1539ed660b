/*
 * Fills one phone-number card in one of two modes, chosen by isShowDelete. In delete mode only the
 * delete container shows, with a selection icon, and the whole card is clickable. In normal mode
 * the header, the status label and the number button styling depend on NumberType, the list
 * position, the selection flag and two UserSettingsPrefs reads. Both modes forward clicks to the
 * same ViewCallback, which receives the card root in delete mode and the number button in normal
 * mode, so it can tell them apart by the view.
 */
package com.allanex.ui.viewHolder

import android.view.View
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback
import app.binding.FrameCardBinding

class PhoneNumberViewHolder(
    activity: BaseActivity,
    view: FrameCardBinding
) : BaseViewHolder<FrameCardBinding>(activity, view) {

    /**
     * Picks the header and status-label rules in bind's normal mode; Anonymous gets a header on
     * the first row only and never a status label.
     */
    enum class NumberType {
        Myself,         // 是我自己的号码
        NewPhoneNumber, // 是一个新的号码
        Anonymous,
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): PhoneNumberViewHolder {
            val view: FrameCardBinding =
                FrameCardBinding.inflate(activity.layoutInflater)

            return PhoneNumberViewHolder(activity, view)
        }
    }

    /**
     * Both dispatch helpers only forward the view; which one runs depends on the listener attached
     * in bind.
     */
    private fun dispatchNumberClick(
        clickListener: ViewCallback,
        v: View
    ) {
        clickListener.onViewClick(v)
    }

    private fun dispatchDeleteClick(
        clickListener: ViewCallback,
        v: View
    ) {
        clickListener.onViewClick(v)
    }

    fun bind(
        number: String,
        monthRent: String,
        isShowDelete: Boolean,
        isSelected: Boolean,
        type: NumberType,
        clickListener: ViewCallback,
    ) {

        if (isShowDelete) {
            itemView.normalContainer.visibility = View.GONE
            itemView.deleteContainer.visibility = View.VISIBLE

            if (isSelected) {
                itemView.selectIcon
                    .setDrawable(R.mipmap.g4)
            } else {
                itemView.selectIcon
                    .setDrawable(R.drawable.U)
            }

            itemView.deleteNumberText.text = number
            itemView.deleteMonthRentText.text = monthRent

            itemView.root
                .setOnClickListener { view: View ->
                    dispatchDeleteClick(clickListener, view)
                }
            // Delete mode always uses the R.color.p text color whatever the selection; only the
            // icon reflects isSelected.
            itemView.deleteNumberText.setTextColor(ResourceUtils.getColorById(R.color.p))
            itemView.deleteMonthRentText.setTextColor(ResourceUtils.getColorById(R.color.p))
        } else {
            itemView.normalContainer.visibility = View.VISIBLE
            itemView.deleteContainer.visibility = View.GONE

            // Both are hidden on every normal-mode bind so a reused holder does not keep a label
            // from an earlier item; the NewPhoneNumber branch may show the label again.
            itemView.extraView.visibility = View.GONE
            itemView.statusLabel.visibility = View.GONE

            when (type) {
                NumberType.Myself -> {
                    itemView.headerView.visibility = View.VISIBLE
                }
                NumberType.NewPhoneNumber -> {
                    // getLayoutPosition() is the holder's current row, so only the row at position
                    // 0 gets the header.
                    if (getLayoutPosition() == 0) {
                        itemView.headerView.visibility = View.VISIBLE
                    } else {
                        itemView.headerView.visibility = View.GONE
                    }

                    // The label shows if either preference is on. With both on, the voicemail text
                    // wins because it is assigned last. With both off, the text is left as it was.
                    if (!UserSettingsPrefs.isForwardMissedCall() && !UserSettingsPrefs.getVoiceMail()) {
                        itemView.statusLabel.visibility = View.GONE
                    } else {
                        itemView.statusLabel.visibility = View.VISIBLE
                        if (isSelected) {
                            itemView.statusLabel.setTextColor(ResourceUtils.getColorById(R.color.V))
                        } else {
                            itemView.statusLabel.setTextColor(ResourceUtils.getColorById(R.color.r))
                        }
                    }

                    if (UserSettingsPrefs.isForwardMissedCall()) {
                        itemView.statusLabel.text =
                            ResourceUtils.getStringById(R.string.z9)
                    }

                    if (UserSettingsPrefs.getVoiceMail()) {
                        itemView.statusLabel.text =
                            ResourceUtils.getStringById(R.string.o3)
                    }
                }
                NumberType.Anonymous -> {
                    if (getLayoutPosition() == 0) {
                        itemView.headerView.visibility = View.VISIBLE
                    } else {
                        itemView.headerView.visibility = View.GONE
                    }
                }
                else -> {
                }
            }

            itemView.numberButton.text = number
            itemView.monthRentText.text = monthRent
            itemView.numberButton.addAdjuster(RippleRevealAdjuster(R.color.v))
            itemView.numberButton.setOnClickListener { view: View ->
                dispatchNumberClick(clickListener, view)
            }

            // Selected numbers get the R.color.V text, the R.mipmap.I background and show state
            // on; unselected ones get the R.color.p text and a background color that depends on
            // whether the type is Myself.
            if (isSelected) {
                itemView.numberButton.setTextColor(ResourceUtils.getColorById(R.color.V))
                itemView.monthRentText.setTextColor(ResourceUtils.getColorById(R.color.V))
                itemView.numberButton.setShowState(true)
                itemView.numberButton.setBackgroundResource(R.mipmap.I)
            } else {
                itemView.numberButton.setTextColor(ResourceUtils.getColorById(R.color.p))
                itemView.monthRentText.setTextColor(ResourceUtils.getColorById(R.color.p))
                itemView.numberButton.setShowState(false)

                if (type == NumberType.Myself) {
                    itemView.numberButton.setBackgroundResource(R.color.g)
                } else {
                    itemView.numberButton.setBackgroundResource(R.color.V)
                }
            }
        }
    }
}
