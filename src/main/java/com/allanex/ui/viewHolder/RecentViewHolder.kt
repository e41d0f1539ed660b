/*
 * Binds one recent-call row and handles taps on it. bind may first rewrite the stored phone into a
 * "+code number" form and save that entity through the recent manager. It then derives the country
 * code again to build the badge text, and picks the avatar, the name or add-contact view, the
 * duration text, the direction icon and the missed-call colours. A tap on the operation holder
 * hands the number to the contact-select listener, sometimes after saving a new selected country.
 * A long press opens a popup menu whose items report back through the EditableItemListener given
 * to bind, and holders are built through create.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import app.binding.ItemRowBinding2
import app.contacts.LocaleUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.UserSettingsInfo
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.ui.adapter.RecentContactAdapter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import textutils.TextUtils2

/**
 * The two adapter listeners live as long as the holder does, while the EditableItemListener is
 * passed into each bind call and captured by that bind's long-click handler.
 */
class RecentViewHolder(
    activity: BaseActivity,
    itemView: ItemRowBinding2,
    private val listener: RecentContactAdapter.OnContactSelectListener,
    private val onAddClickListener: RecentContactAdapter.OnAddClickListener
) :
    BaseViewHolder<ItemRowBinding2>(activity, itemView) {

    @SuppressLint("DefaultLocale")
    fun bind(recentVO: RecentVO, listener: EditableItemListener<RecentVO>) {
        LogUtils.w(recentVO)

        //号码自动加上区号前缀
        if (!recentVO.phone.contains(" ") || !recentVO.phone.contains("+")) {
            // Numbers that contain Latin letters, such as "Anonymous", and numbers that begin with
            // a space are left untouched.
            if (!LocaleUtils.containsLatinLetter(recentVO.phone) && !recentVO.phone.startsWith(" ")) {
                val zoneCode =
                    FormatUtils.toInternationalNumber(recentVO.phone, recentVO.destCountry)
                recentVO.phone = "+" + zoneCode + " " + recentVO.phone.trim().replace(" ", "")
                //更新
                PingMeApplication.getInstance().recentManager.update(recentVO)
            }
        }

        // The code is derived again here because rows skipped above still need it for display. It
        // stays empty for lettered or space-leading numbers, and in that case the prefix removal
        // below only trims the phone.
        var zoneCode = ""
        if (!LocaleUtils.containsLatinLetter(recentVO.phone) && !recentVO.phone.startsWith(" ")) {
            zoneCode = FormatUtils.toInternationalNumber(recentVO.phone, recentVO.destCountry)
        }

        // With the plus removed, "+1 5551234" becomes "1 5551234". It starts with "1", so the code
        // is stripped and the rest trimmed to "5551234", which the badge later shows as
        // "(+1)5551234".
        var phone = recentVO.phone
        phone = phone.replace("+", "")

        if (phone.startsWith(zoneCode)) {
            phone = phone.removePrefix(zoneCode).trim()
        }

        // A row with a name shows rowText and hides nameText, so nameText serves as the
        // add-contact control only for rows without a name.
        if (!FormatUtils.isEmptyText(recentVO.name)) {
            // The avatar letter is the name's first character, except that a leading "(" is shown
            // as "U". A first character that FormatUtils flags as an invalid XML char gives the
            // default avatar with no letter.
            if (!FormatUtils.isInvalidXmlChar(recentVO.name[0])) {
                val initial = recentVO.name.subSequence(0, 1).toString()
                if (initial == "(") {
                    mItemView.confirmButton.setText("U")
                } else {
                    mItemView.confirmButton.setText(initial)
                }

                mItemView.confirmButton.setDrawable(ResourceUtils.getDrawableById(R.drawable.p))
            } else {
                mItemView.confirmButton.setText("")
                AppSystemUtils.setDefaultAvatar(mItemView.confirmButton)
            }
            mItemView.rowText.setText(recentVO.name)
            mItemView.rowText.setVisibility(View.VISIBLE)
            mItemView.nameText.setVisibility(View.GONE)
        } else {
            mItemView.confirmButton.setText("")
            AppSystemUtils.setDefaultAvatar(mItemView.confirmButton)

            mItemView.rowText.setVisibility(View.GONE)
            // Rows without a name offer nameText unless the trimmed phone is exactly "Anonymous".
            mItemView.nameText.setVisibility(if ("Anonymous" == recentVO.phone.trim()) View.GONE else View.VISIBLE)

            // The tap passes the on-screen position of nameText and the row to the add-click
            // listener.
            mItemView.nameText.setOnClickListener { view: View -> onAddClick(recentVO, this, view) }
        }

        // The app config's enableContacts flag overrides the choice above and hides nameText
        // whatever the row holds.
        if (!PingMeApplication.getInstance().cacheDaoManager.getAppConfig().enableContacts) {
            mItemView.nameText.setVisibility(View.GONE)
        }

        if ("Anonymous" == recentVO.phone.trim()) {
            mItemView.badgeText.setText("Anonymous")
        } else {
            mItemView.badgeText.setText("(+" + zoneCode + ")" + phone)
        }
        mItemView.detailText.setText(FormatUtils.formatRelativeTime(recentVO.timeStamp))

        // A duration of zero or less on an incoming call gets the r3 string, a duration of -1001
        // gets d0, and any other value is formatted as a duration. That last case includes zero or
        // other negative values on outgoing calls.
        if (recentVO.duringTime <= 0 && !recentVO.isOutCalling) {
            mItemView.idText.setText(ResourceUtils.getStringById(com.allanex.R.string.r3))
        } else {
            if (recentVO.duringTime == -1001L) {
                mItemView.idText.setText(ResourceUtils.getStringById(com.allanex.R.string.d0))
            } else {
                mItemView.idText.setText(FormatUtils.formatDuration(recentVO.duringTime))
            }
        }


        // The direction icon depends only on isOutCalling, not on the duration.
        if (recentVO.isOutCalling) {
            mItemView.actionButton.setDrawable(R.mipmap.B3)
        } else {
            mItemView.actionButton.setDrawable(R.mipmap.o0)
        }

        // These listeners capture this bind's recentVO, so each rebind replaces them with
        // listeners for the new row.
        mItemView.operationHolder.setOnClickListener { view: View -> onCallClick(recentVO, this, view) }
        mItemView.operationHolder.setLongClickListener { view: View -> onLongClick(recentVO, this, listener, view)
        }

        //未接来电的文字颜色
        if (recentVO.duringTime <= 0 && !recentVO.isOutCalling) {
            // This uses the same missed-call test as the duration text, so rowText, badgeText and
            // idText all switch to colour O together. Both branches set all three views, so a
            // reused row never keeps the colour from an earlier bind.
            mItemView.rowText.setTextColor(ResourceUtils.getColorById(com.allanex.R.color.O))
            mItemView.badgeText.setTextColor(ResourceUtils.getColorById(com.allanex.R.color.O))
            mItemView.idText.setTextColor(ResourceUtils.getColorById(com.allanex.R.color.O))
        } else {
            mItemView.rowText.setTextColor(ResourceUtils.getColorById(com.allanex.R.color.p))
            mItemView.badgeText.setTextColor(ResourceUtils.getColorById(com.allanex.R.color.p))
            mItemView.idText.setTextColor(ResourceUtils.getColorById(com.allanex.R.color.p))
        }
    }

    /**
     * The factory and the click handlers sit here and take the holder as a parameter, because
     * companion code has no holder instance of its own.
     */
    companion object factory {
        fun create(
            activity: BaseActivity,
            listener: RecentContactAdapter.OnContactSelectListener,
            onAddClickListener: RecentContactAdapter.OnAddClickListener
        ): RecentViewHolder {
            val binding: ItemRowBinding2 = ItemRowBinding2.inflate(activity.getLayoutInflater())
            return RecentViewHolder(activity, binding, listener, onAddClickListener)
        }

        /**
         * The -1 values are overwritten by getLocationOnScreen, which fills in x and y of nameText
         * before they go to the adapter's add-click listener.
         */
        private fun onAddClick(recentVO: RecentVO, holder: RecentViewHolder, view: View) {
            LogUtils.i("add recentVO $recentVO")
            val location = intArrayOf(-1, -1)
            view.getLocationOnScreen(location)
            holder.onAddClickListener.onAddClick(location, recentVO)
        }


        /**
         * A number that contains Latin letters makes the tap do nothing, so lettered entries such
         * as "Anonymous" never reach the listener.
         */
        private fun onCallClick(recentVO: RecentVO, holder: RecentViewHolder, view: View) {
            //有字母格式名字处理
            if (LocaleUtils.containsLatinLetter(recentVO.phone)) {
                return
            }

            // The part after the first space is used, so "+1 5551234" gives "5551234", while an
            // unprefixed "5551234" is used whole.
            val parts = recentVO.phone.split(" ").toTypedArray()
            val phone = if (parts.size > 1) parts[1] else parts[0]
            LogUtils.i("phone $phone")

            val userSettingsPrefs = UserSettingsPrefs
            val userSettingsInfo: UserSettingsInfo = userSettingsPrefs.getUserSettingsInfo()
            // If the row's country is non-empty and differs from the saved selection, the
            // selection is saved first and the listener gets false as its second argument;
            // otherwise it gets true. The third argument is false in both branches.
            if (userSettingsInfo.MY_SELECT_COUNTRY != recentVO.destCountry && TextUtils2.isNotEmpty(
                    recentVO.destCountry
                )
            ) {
                userSettingsInfo.MY_SELECT_COUNTRY = recentVO.destCountry
                //重置国家
                userSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                holder.listener.onContactSelected(phone, false, false)
            } else {
                holder.listener.onContactSelected(phone, true, false)
            }
        }

        /**
         * Returns true on both paths, so the long press is consumed. The menu is anchored by the
         * view's rectangle in window coordinates plus the last touch point recorded by
         * operationHolder.
         */
        private fun onLongClick(
            recentVO: RecentVO,
            holder: RecentViewHolder,
            listener: EditableItemListener<RecentVO>,
            view: View
        ): Boolean {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val parts: Array<String> = recentVO.phone.split(" ").toTypedArray()
            val phone = if (parts.size > 1) parts[1] else parts[0]
            LogUtils.i("phone $phone")

            // If any cached phone-list entry contains the row's number, the z7/Q0 menu is shown
            // and the method returns. With no match, or an empty list, the P/Q0 menu further down
            // is used. Matching is by substring, so "5551234" also matches "15551234".
            for (p in PingMeApplication.getInstance().cacheDaoManager.getPhoneList()) {
                if (p.contains(phone)) {
                    PopupMenuBuilder(holder.activity)
                        .setLocation(
                            intArrayOf(
                                location[0],
                                location[1],
                                location[0] + view.getMeasuredWidth(),
                                location[1] + view.getMeasuredHeight(),
                                holder.mItemView.operationHolder.touchX,
                                holder.mItemView.operationHolder.touchY
                            )
                        )
                        .addItem(TipConfig(com.allanex.R.string.z7, object : ViewCallback {
                            override fun onViewClick(view: View) {
                                // The z7 item opens a y7 confirmation dialog. Only the negative
                                // button carries a callback, and the S8 positive button is passed
                                // no callback here.
                                MessageDialogBuilder(holder.activity)
                                    .setMessageRes(com.allanex.R.string.y7)
                                    .setNegativeButton(
                                        com.allanex.R.string.z7,
                                        { dialog: DialogInterface, which: Int ->
                                            onDeleteConfirm(
                                                listener,
                                                holder,
                                                recentVO,
                                                dialog,
                                                which
                                            )
                                        },
                                        false
                                    )
                                    .setPositiveButton(com.allanex.R.string.S8)
                                    .create().show()
                            }

                            // Reports the row through onItemInserted with the holder's current
                            // position, then dismisses the dialog.
                            private fun onDeleteConfirm(listener: EditableItemListener<RecentVO>, holder: RecentViewHolder, recentVO: RecentVO, dialog: DialogInterface, which: Int) {
                                listener.onItemInserted(holder.getPosition(), recentVO)
                                dialog.dismiss()
                            }
                        }, false))
                        .addItem(TipConfig(com.allanex.R.string.Q0, object : ViewCallback {
                            override fun onViewClick(view: View) {
                                // The Q0 item reports the row through onItemUpdated straight away,
                                // with no dialog, in both menus.
                                listener.onItemUpdated(holder.getPosition(), recentVO)
                            }
                        }, true))
                        .build().show()
                    return true
                }
            }

            PopupMenuBuilder(holder.activity)
                .setLocation(
                    intArrayOf(
                        location[0],
                        location[1],
                        location[0] + view.getMeasuredWidth(),
                        location[1] + view.getMeasuredHeight(),
                        holder.mItemView.operationHolder.touchX,
                        holder.mItemView.operationHolder.touchY
                    )
                )
                .addItem(TipConfig(com.allanex.R.string.P, object : ViewCallback {
                    override fun onViewClick(view: View) {
                        // The P item opens a Q confirmation dialog. Its negative button is built
                        // with true as the last flag, where the z7 dialog passes false.
                        MessageDialogBuilder(holder.activity)
                            .setMessageRes(com.allanex.R.string.Q)
                            .setNegativeButton(
                                com.allanex.R.string.P,
                                { dialog: DialogInterface, which: Int ->
                                    onBlockConfirm(
                                        listener,
                                        holder,
                                        recentVO,
                                        dialog,
                                        which
                                    )
                                },
                                true
                            )
                            .setPositiveButton(com.allanex.R.string.S8)
                            .create().show()
                    }

                    // Reports the row through onItemRemoved with the holder's current position,
                    // then dismisses the dialog.
                    private fun onBlockConfirm(listener: EditableItemListener<RecentVO>, holder: RecentViewHolder, recentVO: RecentVO, dialog: DialogInterface, which: Int) {
                        listener.onItemRemoved(holder.getPosition(), recentVO)
                        dialog.dismiss()
                    }
                }, false))
                .addItem(TipConfig(com.allanex.R.string.Q0, object : ViewCallback {
                    override fun onViewClick(view: View) {
                        listener.onItemUpdated(holder.getPosition(), recentVO)
                    }
                }, true))
                .build().show()
            // The fallback menu is shown for every number that no cached phone-list entry
            // contains.
            return true
        }
    }
}
