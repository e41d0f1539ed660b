/*
 * Binds one number card whose layout is set by two inputs: the NumberType and whether the app
 * string is empty. The type decides the footer, the action row, the footer drawable and the text.
 * A non-empty app then switches the card to an app layout that shows either a counter button or a
 * status badge, depending on subStatus. Otherwise, selection and delete state drive the bottom
 * bar, the subtitle, a tag read from UserSettingsPrefs and the button colours. Delete state also
 * picks the swipe position of the row.
 */
package com.allanex.ui.viewHolder

import android.view.View
import app.binding.ItemCardBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.MelteRex
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.ui.activity.VerifyAppHelperActivity
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

class MelteRexViewHolder(activity: BaseActivity, view: ItemCardBinding) :
    BaseViewHolder<ItemCardBinding>(activity, view) {
    companion object {
        fun create(activity: BaseActivity): MelteRexViewHolder {
            val binding = ItemCardBinding.inflate(activity.layoutInflater)
            return MelteRexViewHolder(activity, binding)
        }
    }

    /**
     * Myself and Anonymous cards show a disabled footer drawable; NewPhoneNumber cards get the
     * enabled delete or action drawable and a click callback.
     */
    enum class NumberType {
        Myself, NewPhoneNumber, Anonymous
    }

    fun bindNumber(
        melteRex: MelteRex?,
        number: String,
        monthRent: String,
        isSelected: Boolean,
        type: NumberType,
        clickListener: ViewCallback,
        isShowDelete: Boolean,
        isDeleteIndex: Boolean,
        app: String,
        subStatus: Int
    ) {
        // The avatar starts hidden on every bind and is shown again only in the app branch below.
        itemView.avatar.visibility = View.GONE
        // True only for the purchasable (NewPhoneNumber) rows.
        val footerVisible: Boolean
        when (type) {
            NumberType.Myself -> {
                footerVisible = false
                itemView.footer.visibility = View.VISIBLE
                itemView.actionRow.visibility = View.GONE
                itemView.footerButton.setShowState2(true)
                itemView.footerText.setDrawable(R.drawable.h)
                itemView.footerText.isEnabled = false
                itemView.footerButton.text = number
                itemView.footerButton.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.K), 0, 0, 0)
            }
            NumberType.Anonymous -> {
                footerVisible = false
                itemView.footer.visibility = View.GONE
                itemView.actionRow.visibility = View.GONE
                // Anonymous cards show the R.string.m label instead of the number.
                itemView.footerButton.text = ResourceUtils.getStringById(R.string.m)
                itemView.footerButton.setShowState2(true)
                itemView.footerText.setDrawable(R.drawable.h)
                itemView.footerText.isEnabled = false
                itemView.footerButton.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.K), 0, 0, 0)
            }
            else -> {
                footerVisible = true
                itemView.footerButton.setShowState2(false)
                itemView.footerButton.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.C), 0, 0, 0)
                itemView.footerButton.text = number
                // monthRent must hold two parts joined by "@@@". For example "A@@@B" puts "A" on
                // the status badge and "B" on the primary button. Without the separator,
                // statusText[1] throws an index error.
                val statusText = monthRent.split("@@@")
                itemView.statusBadge.text = statusText[0]
                itemView.primaryButton.text = statusText[1]
                // The delete-index row gets the R.mipmap.x1 drawable; other rows get R.drawable.U.
                if (isDeleteIndex) {
                    itemView.footerText.setDrawable(R.mipmap.x1)
                } else {
                    itemView.footerText.setDrawable(R.drawable.U)
                }
                if (isShowDelete) {
                    itemView.counterText.solid = ResourceUtils.getColorById(R.color.b)
                } else {
                    itemView.counterText.solid = ResourceUtils.getColorById(R.color.R)
                }
                itemView.footerText.isEnabled = true
                itemView.footerText.setOnClickListener {
                    clickListener.onViewClick(it)
                }
            }
        }
        // A non-empty app, as judged by FormatUtils.isEmptyText, replaces the selection layout:
        // the bottom bar is hidden and the title and avatar are shown.
        if (!FormatUtils.isEmptyText(app)) {
            itemView.bottomBar.visibility = View.GONE
            itemView.footerButton.setShowState(false)
            itemView.titleText.visibility = View.VISIBLE
            itemView.titleText.text = app
            itemView.avatar.visibility = View.VISIBLE
            itemView.footerButton.solid = ResourceUtils.getColorById(R.color.V)
            itemView.footerButton.setTextColor(ResourceUtils.getColorById(R.color.p))
            // subStatus 0 shows the "+" counter button and hides the badge; any other value shows
            // the badge instead.
            if (subStatus==0){
                itemView.counterText.visibility = View.VISIBLE
                itemView.counterText.text = "+ ${ResourceUtils.getStringById(R.string.M6)}"
                itemView.counterText.setOnClickListener {
                    // Counter taps are ignored while delete mode is shown.
                    if (isShowDelete){
                        return@setOnClickListener
                    }
                    clickListener.onViewClick(it)
                }
                itemView.statusBadge.visibility = View.GONE
            }else{
                itemView.counterText.visibility = View.GONE
                itemView.statusBadge.visibility = View.VISIBLE
            }
        } else {
            itemView.counterText.visibility = View.GONE
            itemView.footerButton.setShowState(true)
            itemView.avatarFrame.setOnClickListener {
                // The delete-index row ignores taps on the avatar frame.
                if (isDeleteIndex) {
                    return@setOnClickListener
                } else {
                    clickListener.onViewClick(it)
                }
            }
            // The bottom bar is shown if the card is selected or if it is a NewPhoneNumber card.
            // The subtitle follows selection, and the time tag applies only to NewPhoneNumber
            // cards.
            if (isSelected || footerVisible) {
                itemView.bottomBar.visibility = View.VISIBLE
                if (isSelected) {
                    itemView.subtitleText.visibility = View.VISIBLE
                } else {
                    itemView.subtitleText.visibility = View.GONE
                }
                if (footerVisible) {
                    // The tag is visible if either preference is on. When both are on, the
                    // voicemail block runs last, so its text and colour win.
                    if (!UserSettingsPrefs.getForwardMissedCallTag() && !UserSettingsPrefs.getVoiceMail()) {
                        itemView.timeText.visibility = View.INVISIBLE
                    } else {
                        itemView.timeText.visibility = View.VISIBLE
                    }
                    if (UserSettingsPrefs.getForwardMissedCallTag()) {
                        itemView.timeText.text = ResourceUtils.getStringById(R.string.z9)
                        itemView.timeText.setTextColor(ResourceUtils.getColorById(R.color.r))
                        itemView.timeText.strokeColor = ResourceUtils.getColorById(R.color.r)
                    }
                    if (UserSettingsPrefs.getVoiceMail()) {
                        itemView.timeText.text = ResourceUtils.getStringById(R.string.o3)
                        itemView.timeText.setTextColor(ResourceUtils.getColorById(R.color.T))
                        itemView.timeText.strokeColor = ResourceUtils.getColorById(R.color.T)
                    }
                } else {
                    itemView.timeText.visibility = View.INVISIBLE
                }
            } else {
                itemView.bottomBar.visibility = View.GONE
            }
            // Delete mode hides the subtitle even on a selected card, overriding the setting
            // above.
            if (isShowDelete) {
                itemView.subtitleText.visibility = View.GONE
            }
            // The selected highlight applies only outside delete mode. In delete mode the T
            // drawable is used, and the time tag is hidden again even if a preference turned it
            // on.
            if (isSelected && !isShowDelete) {
                itemView.footerButton.solid = ResourceUtils.getColorById(R.color.l)
                itemView.footerButton.setTextColor(ResourceUtils.getColorById(R.color.V))
                itemView.footerButton.setDrawable(R.drawable.n)
            } else {
                itemView.footerButton.solid = ResourceUtils.getColorById(R.color.V)
                itemView.footerButton.setTextColor(ResourceUtils.getColorById(R.color.p))
                if (isShowDelete) {
                    itemView.footerButton.setDrawable(R.drawable.T)
                    itemView.timeText.visibility = View.INVISIBLE
                } else {
                    itemView.footerButton.setDrawable(R.drawable.U)
                }
            }
        }
        // The avatar click opens the verify helper with the stored code and app and with telCode
        // and phone joined, for example "1" and "5550100" become "15550100".
        if (melteRex != null) {
            itemView.avatar.setOnClickListener {
                VerifyAppHelperActivity.start(
                    activity,
                    melteRex.code,
                    melteRex.app,
                    "${melteRex.telCode}${melteRex.phone}",
                    melteRex.numberType,
                    melteRex.appName
                )
            }
        }
        // Delete mode sets swipe position 0, and every other card is set to position 1.
        if (isShowDelete) {
            itemView.swipeRow.swipe(0)
        } else {
            itemView.swipeRow.swipe(1)
        }
    }
}
