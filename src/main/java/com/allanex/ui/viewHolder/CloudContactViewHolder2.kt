/*
 * Binds one cloud-contact row of a list and handles its taps. bindCloudContact chooses one of
 * three row styles by comparing the contact's name with resource strings: an invite row, a
 * register row, or a normal contact whose numbers can be expanded into child rows. The click and
 * long-click handlers are lambdas in the companion that receive the holder explicitly. Tapping a
 * single number runs callAccount, which reads the stored account list through an Observable,
 * resolves the matching account and hands it to the callback's AccountSelectListener. A long press
 * opens a popup whose actions report back through the DeletableItemListener.
 */
package com.allanex.ui.viewHolder

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.AccountInfo
import com.allanex.been.PhoneInfo
import com.allanex.greendao.entry.CloudContact
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.AccountSelectListener
import com.allanex.widget.DeletableItemListener
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import app.binding.OperationBinding
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import logging.Logger

class CloudContactViewHolder2(
        activity: BaseActivity,
        view: OperationBinding
) : BaseViewHolder<OperationBinding>(activity, view) {

    /**
     * Supplied by the caller: onItemClick lets it redraw a row after its expanded state flips, and
     * callNewPhone receives the account chosen for a number.
     */
    interface CloudContactCallback {

        fun onItemClick(position: Int)

        val callNewPhone: AccountSelectListener?
    }

    /**
     * Every bind first resets text, padding, click handlers and child rows, so nothing from an
     * earlier bind of this holder survives, and each branch below then overrides what it needs.
     * position is only forwarded to onItemClick, and listener is only used by the long-press menu
     * of a normal contact.
     */
    fun bindCloudContact(cloudContact: CloudContact, callNewPhone: CloudContactCallback?, position: Int, listener: DeletableItemListener<CloudContact>) {
        LogUtils.w(cloudContact)
        val res = ResourceUtils
        itemView.operationHolder.addAdjuster(RippleRevealAdjuster(res.getColorById(R.color.v)))
        itemView.operationHolder.setText(cloudContact.name)
        itemView.operationHolder.setPadding(res.getDimenPixelSize(R.dimen.C), 0,
                res.getDimenPixelSize(R.dimen.t), 0)
        itemView.operationHolder.setOnClickListener { onEmptyClick(it) }
        itemView.operationHolder.setOnLongClickListener(null)
        itemView.linearContent.removeAllViews()
        // Special rows are recognised by name: a name equal to string F9 formatted with K8 becomes
        // the invite row, and a name equal to string O becomes the register row. Neither gets a
        // chat icon, a long-press menu or phone rows.
        if (cloudContact.name == String.format(res.getStringById(R.string.F9), res.getStringById(R.string.K8))) {
            itemView.operationHolder.setPadding(res.getDimenPixelSize(R.dimen.C), 0, 0, 0)
            itemView.operationHolder.setTextColor(res.getColorById(R.color.B))
            itemView.operationHolder.setShowState(false)
            itemView.operationHolder.setBackgroundColor(res.getColorById(R.color.V))
            itemView.operationHolder.setOnClickListener { onInviteClick(this, it) }
        } else if (cloudContact.name == res.getStringById(R.string.O)) {
            itemView.operationHolder.setPadding(res.getDimenPixelSize(R.dimen.C), 0, 0, 0)
            itemView.operationHolder.setTextColor(res.getColorById(R.color.B))
            itemView.operationHolder.setShowState(false)
            itemView.operationHolder.setBackgroundColor(res.getColorById(R.color.V))
            itemView.operationHolder.setOnClickListener { onRegisterClick(this, it) }
        } else {
            itemView.operationHolder.setTextColor(res.getColorById(R.color.p))
            itemView.operationHolder.setBackgroundColor(res.getColorById(R.color.U))
            // isCanChat only toggles the chat drawable; the click behaviour is the same either
            // way.
            if (cloudContact.isCanChat) {
                itemView.operationHolder.setShowState(true)
                itemView.operationHolder.setDrawable(ScreenUtils.getChatDrawable())
            } else {
                itemView.operationHolder.setShowState(false)
            }
            itemView.operationHolder.setOnClickListener { onContactClick(cloudContact, callNewPhone, position, this, it) }
            itemView.operationHolder.setOnLongClickListener { onContactLongClick(this, listener, cloudContact, it) }
            // Phone rows appear only while the contact is expanded and has at least one number;
            // onContactClick flips isShowingMultiContact and then asks the callback to redraw this
            // position.
            if (cloudContact.isShowingMultiContact && cloudContact.phoneList != null
                    && !cloudContact.phoneList.isEmpty()) {

                itemView.linearContent.removeAllViews()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.getDimenPixelSize(R.dimen.J))
                for (info in cloudContact.phoneList) {
                    LogUtils.w(info)
                    // A fresh row is inflated for each number on every bind, and all rows were
                    // removed above, so the child count equals phoneList.size.
                    val phone = LayoutInflater.from(activity).inflate(R.layout.K0, null)
                    val phoneTv = phone.findViewById<SuperTextView>(R.id.S4)
                    phoneTv.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.u)))
                    phoneTv.text = info.phone
                    if (info.canChat) {
                        phoneTv.setShowState(true)
                        phoneTv.setDrawable(ScreenUtils.getChatDrawable())
                    } else {
                        phoneTv.setShowState(false)
                    }
                    // Tapping a child row calls that exact number and skips the expand logic of
                    // the parent row.
                    phoneTv.setOnClickListener { onPhoneClick(this, info, callNewPhone, it) }
                    itemView.linearContent.addView(phone, params)
                }
            } else {
                itemView.linearContent.removeAllViews()
            }
        }
    }

    /**
     * Popup action that reports the contact through onItemDeleted (edit). The index passed is always 0,
     * not the adapter position.
     */
    private class ContactClickListener(val listener: DeletableItemListener<CloudContact>,
                                       val cloudContact: CloudContact) : ViewCallback {
        override fun onViewClick(view: View) {
            listener.onItemDeleted(0, cloudContact)
        }
    }

    /**
     * Popup action that shows a confirmation dialog. onItemUpdated (delete) runs only from the Q0 button's
     * callback.
     */
    private class DeleteContactListener(val holder: CloudContactViewHolder2,
                                        val listener: DeletableItemListener<CloudContact>,
                                        val cloudContact: CloudContact) : ViewCallback {
        override fun onViewClick(view: View) {
            val onDeleteConfirmed = DialogInterface.OnClickListener { dialog, which ->
                listener.onItemUpdated(0, cloudContact)
                dialog.dismiss()
            }

            MessageDialogBuilder(holder.activity)
                    .setMessageRes(R.string.U0)
                    .setNegativeButton(R.string.Q0,
                            onDeleteConfirmed, true)
                    .setPositiveButton(R.string.S8)
                    .create()
                    .show()
        }
    }

    companion object FACTORY {

        /**
         * Inflates the binding with no parent view, so the row's layout params come from whichever
         * container later adds it.
         */
        fun create(activity: BaseActivity): CloudContactViewHolder2 {
            val view = activity.layoutInflater.let {
                OperationBinding.inflate(it)
            }
            return CloudContactViewHolder2(activity, view)
        }

        private val onEmptyClick: (View) -> Unit = {}

        /**
         * Handlers take the holder as their first argument because the companion has no instance
         * of its own; the holder supplies the activity used to start screens.
         */
        private val onInviteClick: (CloudContactViewHolder2, View) -> Unit = { curried, view ->
            InviteFriendActivity.start(curried.activity)
        }

        private val onRegisterClick: (CloudContactViewHolder2, View) -> Unit = { curried, view ->
            RegisterActivity.start(curried.activity,
                    ResourceUtils.getStringById(R.string.sa))
        }

        /**
         * Behaviour depends on the number count. With more than one number, the tap toggles the
         * expanded state and calls onItemClick so the row is redrawn with or without child rows.
         * With exactly one, that number is called at once. A null or empty phoneList, or a null
         * first entry, does nothing. Example: two numbers, collapsed, becomes expanded.
         */
        private val onContactClick: (CloudContact, CloudContactCallback?, Int, CloudContactViewHolder2, View) -> Unit = contactClick@{ contact, callback, position, curried, view ->
            if (contact.phoneList != null && contact.phoneList.size > 1) {
                contact.isShowingMultiContact = !contact.isShowingMultiContact
                callback?.onItemClick(position)
            } else if (contact.phoneList != null && contact.phoneList.size == 1) {
                val info = contact.phoneList[0] ?: return@contactClick
                curried.callAccount(AccountInfo(info.phone, info.telCode), callback?.callNewPhone)
            }
        }

        /**
         * The six location values are left, top, right and bottom of the row in window
         * coordinates, plus the last touch point stored by operationHolder. Returning true
         * consumes the long press, so no click follows it.
         */
        private val onContactLongClick: (CloudContactViewHolder2, DeletableItemListener<CloudContact>, CloudContact, View) -> Boolean = { curried, listener, cloudContact, view ->
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            PopupMenuBuilder(curried.activity)
                    .setLocation(intArrayOf(location[0], location[1],
                            location[0] + view.measuredWidth, location[1] + view.measuredHeight,
                            curried.itemView.operationHolder.touchX, curried.itemView.operationHolder.touchY
                    ))
                    .addItem(TipConfig(R.string.o9, ContactClickListener(listener, cloudContact), false))
                    .addItem(TipConfig(R.string.Q0, DeleteContactListener(curried, listener, cloudContact), true))
                    .build()
                    .show()
            true
        }

        private val onPhoneClick: (CloudContactViewHolder2, PhoneInfo, CloudContactCallback?, View) -> Unit = { curried, info, callback, view ->
            curried.callAccount(AccountInfo(info.phone, info.telCode), callback?.callNewPhone)
        }

        /**
         * Returns the first stored account whose phone equals the given one and selects its
         * telCode's country. With no match, it selects the given account's country and returns
         * that account unchanged. Example: given phone 555 with code 44 and a stored 555 with code
         * 1, the result is the stored account and the country for code 1.
         */
        private class AccountLookupFunction(val account: AccountInfo) : (List<AccountInfo>) -> AccountInfo {
            override fun invoke(it: List<AccountInfo>): AccountInfo {
                it.forEach { info ->
                    if (info.phone == account.phone) {
                        CountryUtils.selectCountryByTelCode(info.telCode)
                        LogUtils.i("info $info")
                        return info
                    }
                }
                LogUtils.i("account $account")
                CountryUtils.selectCountryByTelCode(account.telCode)
                return account
            }
        }

        /**
         * With a null listener the resolved account is dropped.
         */
        private class CallNewPhoneFunction(val callNewPhone: AccountSelectListener?) : (AccountInfo) -> Unit {
            override fun invoke(p1: AccountInfo) {
                callNewPhone?.onAccountSelected(p1)
            }
        }
    }

    // Prefers the stored account with the same phone number; falls back to the given one on error
    private fun callAccount(account: AccountInfo, callNewPhone: AccountSelectListener?) {
        // subscribeAccount emits the stored list, mapAccount resolves it through lookup, and
        // consumeAccount passes the result to the listener. Any error goes to onAccountError. The
        // subscription is registered with the activity under the key newNumber.
        val lookup = AccountLookupFunction(account)
        val onAccount = CallNewPhoneFunction(callNewPhone)
        activity.subscribeAutoReset("newNumber",
                Observable.create<List<AccountInfo>> { subscribeAccount(it) }.map { mapAccount(lookup, it) },
                { consumeAccount(onAccount, it) }, { onAccountError(callNewPhone, account, it) }, true)
    }

    private fun subscribeAccount(result: ObservableEmitter<List<AccountInfo>>) {
        // Runs inside Observable.create, so the cache read happens only when the activity
        // subscribes, not when callAccount builds the chain.
        result.onNext(PingMeApplication.get().cacheDaoManager.getAccountList())
    }

    private fun mapAccount(call: (List<AccountInfo>) -> AccountInfo, accounts: List<AccountInfo>): AccountInfo {
        return call(accounts)
    }

    private fun consumeAccount(call: (AccountInfo) -> Unit, account: AccountInfo) {
        call(account)
    }

    /**
     * The unresolved account is still delivered, so tapping a number yields a selection even when
     * the lookup chain fails.
     */
    private fun onAccountError(callNewPhone: AccountSelectListener?, account: AccountInfo, error: Throwable) {
        Logger.e(error)
        callNewPhone?.onAccountSelected(account)
    }
}
