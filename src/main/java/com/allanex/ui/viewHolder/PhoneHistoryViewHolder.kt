/*
 * Fills a history row for one VerificationPhone: the number with its country code, the name, the
 * charge, the localised date, and a subtitle chosen by the record's type. A restore action appears
 * only for type 100 records that have a next payment date. Tapping it hands the record to an
 * optional ValueCallback.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.VerificationPhone
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback
import app.binding.OperationPanelBinding
import textutils.TextUtils2

class PhoneHistoryViewHolder(
    activity: BaseActivity,
    view: OperationPanelBinding
) : BaseViewHolder<OperationPanelBinding>(activity, view) {

    @SuppressLint("SetTextI18n")
    fun bind(vo: VerificationPhone, listener: ValueCallback<VerificationPhone>?) {
        LogUtils.w(vo)
        val telCode = vo.telCode
        // The stored phone may begin with the country code; removing it keeps the code from
        // printing twice, so telCode "1" and phone "15551234" give "(+1)5551234".
        val phone = vo.phone.removePrefix(vo.telCode)
        LogUtils.i(phone, telCode)
        mItemView.actionLabel.text = "(+${telCode})$phone"
        // Both views are hidden first, so a reused row shows the status text only when the type
        // 100 check below turns it on again.
        mItemView.operationHolder.visibility = View.GONE
        mItemView.statusText.visibility = View.GONE

        // Types other than 100, 2 and 1 leave the subtitle text as it was.
        when (vo.type) {
            100 -> {
                mItemView.subtitleText.text = ResourceUtils.getStringById(R.string.T8)
                if (TextUtils2.isNotEmpty(vo.nextPaymentDate)) {
                    mItemView.statusText.visibility = View.VISIBLE
                    mItemView.statusText.setOnClickListener { v -> onRestoreClick(listener, vo, v) }
                }
            }
            2 -> mItemView.subtitleText.text = ResourceUtils.getStringById(R.string.x3)
            1 -> mItemView.subtitleText.text = ResourceUtils.getStringById(R.string.mb)
        }

        mItemView.titleText.text = vo.name
        mItemView.actionHint.text = "$" + FormatUtils.formatTwoDecimalsFromString(vo.charge.toString())
        mItemView.footerText.text = FormatUtils.utcToLocal(vo.date)
    }

    private fun onRestoreClick(luContanct: ValueCallback<VerificationPhone>?, vo: VerificationPhone, view: View) {
        LogUtils.i("restore")
        // The listener is nullable, so with no callback the tap is only logged.
        luContanct?.onValueSelected(vo)
    }

    companion object {
        fun create(activity: BaseActivity): PhoneHistoryViewHolder {
            return PhoneHistoryViewHolder(
                activity,
                OperationPanelBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
