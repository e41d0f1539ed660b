/*
 * Binds a contact row with the name, the phone number with the first match of the search key
 * colored, and a chat icon shown only for contacts that can chat. A tap parses the number through
 * AppInfoHelper and takes one of three paths before calling the adapter's OnContactSelectListener.
 * A parsed number on a contact that cannot chat selects the country by its calling code and passes
 * the national number on. A chat-capable contact has its tel code applied and passes the stored
 * phone. Anything else passes the phone unchanged with the second argument true.
 */
package com.allanex.ui.viewHolder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import app.binding.NameActionBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.ContactVO
import com.allanex.ui.adapter.RecentContactAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.CountryUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import textutils.TextUtils2

class ContactViewHolder2(activity: BaseActivity, itemView: NameActionBinding, private val listener: RecentContactAdapter.OnContactSelectListener) : BaseViewHolder<NameActionBinding>(activity, itemView) {


    companion object creator {
        fun create(activity: BaseActivity, listener: RecentContactAdapter.OnContactSelectListener): ContactViewHolder2 {
            return ContactViewHolder2(activity, NameActionBinding.inflate(activity.layoutInflater), listener)
        }
    }

    fun bind(contact: ContactVO, searchKey: String) {
        LogUtils.w(contact)
        val res = ResourceUtils
        itemView.actionView.addAdjuster(RippleRevealAdjuster(res.getColorById(R.color.v)))
        itemView.nameView.setText(contact.name)
        var phone = contact.phone
        val spannableString = SpannableString(phone)
        // Only the first occurrence is colored: for phone 5551234 and key 123, indexOf gives 3 and
        // the span covers indexes 3 to 6. A blank key or no match shows the plain number.
        if (TextUtils2.hasText(searchKey)) {
            if (phone.contains(searchKey)) {
                val i = phone.indexOf(searchKey)
                spannableString.setSpan(ForegroundColorSpan(res.getColorById(R.color.r)), i, i + searchKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.actionView.setText(spannableString)
            } else {
                itemView.actionView.setText(phone)
            }
        } else {
            itemView.actionView.setText(phone)
        }
        // A parsed national number replaces phone for later clicks as well
        itemView.actionView.setOnClickListener {
            val validNumber = AppInfoHelper.parsePhoneNumber(phone)
            // A chat-capable contact never takes this branch, even when parsing succeeds, so
            // canChat effectively decides first.
            if (validNumber != null && !contact.canChat) {
                phone = validNumber.nationalNumber.toString()
                val code = validNumber.countryCode
                LogUtils.i("code $code")
                CountryUtils.selectCountryByTelCode(code.toString())
                listener.onContactSelected(phone, false, false)
            } else {
                if (contact.canChat) {
                    LogUtils.w(contact)
                    ProfileDialogHelper.applyTelCodeForPhone(phone)
                    listener.onContactSelected(phone, false, false)
                } else {
                    LogUtils.i("no found validNumber $phone")
                    listener.onContactSelected(phone, true, false)
                }
            }
        }
        // Visibility is set in both branches so a recycled row from a chat contact does not keep
        // the icon.
        if (contact.canChat) {
            itemView.imageView.setImageResource(ScreenUtils.getChatIcon())
            itemView.imageView.visibility = View.VISIBLE
        } else {
            itemView.imageView.visibility = View.GONE
        }
    }
}
