/*
 * Binds a contact row in a list, choosing among three cases by the contact's display name. Two
 * special rows are recognised when the name equals a resource string, and these open the invite or
 * register screen. Every other row is an ordinary contact. A tap on an ordinary contact either
 * flips the expand flag stored on the ContactVO or starts a call lookup through callPhone. The
 * list of sub-numbers is built only inside bindContact, so a toggle shows up only once the row is
 * bound again after onPositionClick.
 */
package com.allanex.ui.viewHolder

import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.OperationBinding
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.AccountInfo
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.AccountSelectListener
import io.reactivex.Observable
import logging.Logger

/**
 * Wraps an OperationBinding; the activity is kept by BaseViewHolder and used here to launch
 * screens and run the account lookup.
 */
class ContactViewHolder(activity: BaseActivity, view: OperationBinding) :
    BaseViewHolder<OperationBinding>(activity, view) {

    companion object FACTORY {
        fun create(activity: BaseActivity): ContactViewHolder {
            val binding = OperationBinding.inflate(activity.layoutInflater)
            return ContactViewHolder(activity, binding)
        }
    }

    /**
     * Callbacks from the owner of the list: a position to re-render after an expand toggle, and
     * the listener that receives the account chosen for a call.
     */
    interface ContactListener {
        fun onPositionClick(position: Int)
        fun getCallNewPhone(): AccountSelectListener?
    }

    /**
     * Views are recycled between rows, so each branch sets padding, colours, state icon and click
     * listener again rather than relying on earlier values.
     */
    fun bindContact(contact: ContactVO, callNewPhone: ContactListener?, position: Int) {
        itemView.operationHolder.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        itemView.operationHolder.text = contact.name
        itemView.operationHolder.setPadding(
            ResourceUtils.getDimenPixelSize(R.dimen.C),
            0,
            ResourceUtils.getDimenPixelSize(R.dimen.t),
            0
        )
        // Default listener does nothing; replaced below for the clickable rows.
        itemView.operationHolder.setOnClickListener {
        }
        // Drops sub-number views left over from a previous bind, so the two special rows always
        // show an empty sub-list.
        itemView.linearContent.removeAllViews()
        // The first special row is matched against the R.string.F9 format filled with R.string.K8,
        // so the name must equal that formatted result exactly.
        if (contact.name==String.format(ResourceUtils.getStringById(R.string.F9),ResourceUtils.getStringById(R.string.K8))) {
            itemView.operationHolder.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.C), 0, 0, 0)
            itemView.operationHolder.setTextColor(ResourceUtils.getColorById(R.color.B))
            itemView.operationHolder.setShowState(false)
            itemView.operationHolder.setBackgroundColor(ResourceUtils.getColorById(R.color.V))
            itemView.operationHolder.setOnClickListener {
                InviteFriendActivity.launcher.start(activity)
            }
        } else if (contact.name == ResourceUtils.getStringById(R.string.O)) {
            itemView.operationHolder.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.C), 0, 0, 0)
            itemView.operationHolder.setTextColor(ResourceUtils.getColorById(R.color.B))
            itemView.operationHolder.setShowState(false)
            itemView.operationHolder.setBackgroundColor(ResourceUtils.getColorById(R.color.V))
            itemView.operationHolder.setOnClickListener {
                RegisterActivity.launcher.start(activity, ResourceUtils.getStringById(R.string.sa))
            }
        } else {
            itemView.operationHolder.setTextColor(ResourceUtils.getColorById(R.color.p))
            itemView.operationHolder.setBackgroundColor(ResourceUtils.getColorById(R.color.U))
            if (contact.canChat) {
                itemView.operationHolder.setShowState(true)
                itemView.operationHolder.setDrawable(ScreenUtils.getChatDrawable())
            } else {
                itemView.operationHolder.setShowState(false)
            }
            itemView.operationHolder.setOnClickListener {
                // The flag toggles only when more than one number is listed. A multiContact with a
                // null or one-entry list falls through and calls contact.phone directly.
                if (contact.multiContact && (contact.multiContactList?.size ?: 0) > 1) {
                    contact.showingMultiContact = !contact.showingMultiContact
                    callNewPhone?.onPositionClick(position)
                } else {
                    callPhone(contact.phone, callNewPhone?.getCallNewPhone())
                }
            }
            // The sub-list is built whenever the expanded flag is set and the list has at least
            // one entry, even though a single entry never lets the tap toggle the flag.
            if (contact.showingMultiContact && contact.multiContactList?.isNotEmpty()==true) {
                itemView.linearContent.removeAllViews()
                // One LayoutParams with full width and fixed height R.dimen.J is shared by every
                // added sub-number view.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourceUtils.getDimenPixelSize(R.dimen.J)
                )
                contact.multiContactList?.forEach { subContact->
                    val v = LayoutInflater
                        .from(activity)
                        .inflate(R.layout.K0, null)
                    val superText = v.findViewById<SuperTextView>(R.id.S4)
                    superText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.u)))
                    superText.text = subContact.phone
                    if (subContact.canChat) {
                        superText.setShowState(true)
                        superText.setDrawable(ScreenUtils.getChatDrawable())
                    } else {
                        superText.setShowState(false)
                    }
                    superText.setOnClickListener {
                        // A tap on a sub-number looks up that number, not the parent contact's
                        // phone.
                        callPhone(subContact.phone, callNewPhone?.getCallNewPhone())
                    }
                    itemView.linearContent.addView(
                        v,
                        params
                    )
                }
            } else {
                itemView.linearContent.removeAllViews()
            }
        }
    }

    /**
     * Looks up phone among the cached accounts and hands the listener an AccountInfo. When an
     * account matches, that account is passed and its country is selected first. With no match, or
     * if the lookup fails, a new AccountInfo(phone) is passed instead, so the listener gets an
     * account in every case.
     */
    private fun callPhone(phone: String, callNewPhone: AccountSelectListener?) {
        activity.subscribeAutoReset(
            "newNumber",
            Observable.create<List<AccountInfo>> {
                it.onNext(PingMeApplication.instance.cacheDaoManager.getAccountList())
            }
                .map { accountInfoList ->
                    var account: AccountInfo? = null
                    // Stops at the first account whose phone matches; later duplicates are never
                    // considered.
                    for (info in accountInfoList) {
                        if (info.phone == phone) {
                            account = info
                            // Selects the country before the account is emitted, so it is already
                            // set when onAccountSelected runs.
                            CountryUtils.selectCountryByTelCode(info.telCode)
                            LogUtils.i("info $info")
                            break
                        }
                    }
                    if (account != null) {
                        account
                    } else {
                        AccountInfo(phone)
                    }
                },
            {
                callNewPhone?.onAccountSelected(it)
            },
            {
                Logger.e(it)
                // The error path still selects an account for the raw number rather than leaving
                // the listener without a result.
                callNewPhone?.onAccountSelected(AccountInfo(phone))
            },
            true
        )
    }
}
