/*
 * Shows one of five record lists at a time: calls, payments, subscriptions, SMS or verification
 * phones. When none has data, it shows a single placeholder row instead. getItemViewType ignores
 * the position and picks the first non-empty list in a fixed priority order, so every row has the
 * same type, and getItemCount, onCreateViewHolder and onBindViewHolder all follow that choice. The
 * set methods replace a list and redraw everything, the add methods append and animate only when
 * that list was already visible, and removeCall and removeSms delete one row. Holder events are
 * wrapped on each bind and passed on to the listener fields.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.Call
import com.allanex.been.Payment
import com.allanex.been.SmsVO
import com.allanex.been.Subscription
import com.allanex.been.VerificationPhone
import com.allanex.ui.viewHolder.CallViewHolder
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.PaymentViewHolder
import com.allanex.ui.viewHolder.PhoneHistoryViewHolder
import com.allanex.ui.viewHolder.SmsViewHolder2
import com.allanex.ui.viewHolder.SubscriptionViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.ValueCallback

class MixedRecordAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type ids, one per list. viewTypeEmpty marks the placeholder row and is
     * kept apart from the five list types.
     */
    private val viewTypeCall = 0x01
    private val viewTypePayment = 0x02
    private val viewTypeSubscription = 0x03
    private val viewTypeSms = 0x04
    private val viewTypeVerification = 0x05
    private val viewTypeEmpty = 0xFF

    /**
     * Each list stays null until it is set or first appended to. A null list and an empty list
     * both count as empty for display, but the placeholder text picks the first list that is not
     * null.
     */
    private var calls: MutableList<Call>? = null
    private var payments: MutableList<Payment>? = null
    private var subscriptions: MutableList<Subscription>? = null
    private var verificationPhones: MutableList<VerificationPhone>? = null
    private var smsList: MutableList<SmsVO>? = null

    /**
     * These are read when an event fires, not when a row is bound, so a listener set after binding
     * still receives events. While a listener is null, its events are dropped.
     */
    private var callListener: EditableItemListener<Call>? = null
    private var smsListener: EditableItemListener<SmsVO>? = null
    private var reSubscribeListener: ValueCallback<Subscription>? = null
    private var reVerificationListener: ValueCallback<VerificationPhone>? = null

    /**
     * Returns null when the list is null or empty, or when position is not below its size.
     * Removing the last call redraws everything, because the view type then switches to another
     * list or the placeholder. Otherwise the rows after position are rebound so the index captured
     * in their listener matches again. Example: with 5 calls, removing position 1 reports a
     * removal at 1 and a change of 3 rows starting at 1.
     */
    fun removeCall(position: Int): Call? {
        if (!isCallEmpty()) {
            if (calls!!.size > position) {
                val item = calls!!.removeAt(position)
                if (calls!!.isEmpty()) {
                    notifyDataSetChanged()
                    return item
                }
                this.notifyItemRemoved(position)
                notifyItemRangeChanged(position, calls!!.size - position)
                return item
            }
        }
        return null
    }

    /**
     * Follows the same steps as removeCall, applied to smsList.
     */
    fun removeSms(position: Int): SmsVO? {
        if (!isSmsEmpty()) {
            if (smsList!!.size > position) {
                val item = smsList!!.removeAt(position)
                if (smsList!!.isEmpty()) {
                    notifyDataSetChanged()
                    return item
                }
                this.notifyItemRemoved(position)
                notifyItemRangeChanged(position, smsList!!.size - position)
                return item
            }
        }
        return null
    }

    /**
     * These treat a null list as empty, which matches how getItemViewType skips null lists.
     */
    fun isCallEmpty(): Boolean {
        return calls?.isEmpty() ?: true
    }

    fun isPaymentEmpty(): Boolean {
        return payments?.isEmpty() ?: true
    }

    fun isSmsEmpty(): Boolean{
        return smsList?.isEmpty()?:true
    }

    fun isSubscriptionEmpty(): Boolean{
        return subscriptions?.isEmpty()?:true
    }

    fun isVerificationPhoneEmpty(): Boolean{
        return verificationPhones?.isEmpty()?:true
    }

    /**
     * Stores the caller's list object itself, so later removals and appends through this adapter
     * also change that list. Because calls come first in the priority order, a non-empty list here
     * hides whichever list was showing.
     */
    fun setCalls(calls: MutableList<Call>) {
        this.calls = calls
        notifyDataSetChanged()
    }

    /**
     * wasShown must be read before addAll, because afterwards getItemViewType would report calls
     * in any case. If calls were already visible, only the new range is inserted: 10 existing plus
     * 5 new gives an insertion of 5 at position 10. Otherwise the visible type may change, so
     * everything is redrawn. An empty input does nothing and leaves a null list null.
     */
    fun addCalls(list: List<Call>) {
        if (list.isNotEmpty()) {
            if (this.calls == null) {
                this.calls = ArrayList<Call>()
            }
            val wasShown = getItemViewType(0) == viewTypeCall
            this.calls!!.addAll(list)
            if (wasShown) {
                notifyItemRangeInserted(this.calls!!.size - list.size, list.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Works like addCalls. While calls are non-empty, payments stay hidden, so wasShown is false
     * and a full redraw runs even though the screen content stays the same.
     */
    fun addPayments(list: List<Payment>) {
        if (list.isNotEmpty()) {
            if (this.payments == null) {
                this.payments = ArrayList()
            }
            val wasShown = getItemViewType(0) == viewTypePayment
            this.payments!!.addAll(list)
            if (wasShown) {
                notifyItemRangeInserted(this.payments!!.size - list.size, list.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Works like addCalls for smsList. It becomes visible only when calls, payments and
     * subscriptions are all empty.
     */
    fun addSmsList(smss: List<SmsVO>) {
        if (smss.isNotEmpty()) {
            if (this.smsList == null) {
                this.smsList = ArrayList()
            }
            val wasShown = getItemViewType(0) == viewTypeSms
            this.smsList!!.addAll(smss)
            if (wasShown) {
                notifyItemRangeInserted(this.smsList!!.size - smss.size, smss.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    fun addSubscriptions(list: List<Subscription>) {
        if (list.isNotEmpty()) {
            if (this.subscriptions == null) {
                this.subscriptions = mutableListOf()
            }
            val wasShown = getItemViewType(0) == viewTypeSubscription
            this.subscriptions!!.addAll(list)
            if (wasShown) {
                notifyItemRangeInserted(this.subscriptions!!.size - list.size, list.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Works like addCalls. Verification phones come last in the priority order, so they show only
     * when every other list is empty.
     */
    fun addVerificationPhones(list: List<VerificationPhone>){
        if (list.isNotEmpty()) {
            if (this.verificationPhones == null) {
                this.verificationPhones = mutableListOf()
            }
            val wasShown = getItemViewType(0) == viewTypeVerification
            this.verificationPhones!!.addAll(list)
            if (wasShown) {
                notifyItemRangeInserted(this.verificationPhones!!.size - list.size, list.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    fun setCallListener(listener: EditableItemListener<Call>) {
        this.callListener = listener
    }

    fun setSmsListener(listener: EditableItemListener<SmsVO>) {
        this.smsListener = listener
    }

    fun setReSubscribeListener(reSubMelteRexListener: ValueCallback<Subscription>) {
        this.reSubscribeListener = reSubMelteRexListener
    }

    fun setReVerificationListener(reVerificationPhoneListener: ValueCallback<VerificationPhone>) {
        this.reVerificationListener = reVerificationPhoneListener
    }

    /**
     * Passing an empty list still makes payments non-null, which affects which placeholder text is
     * chosen.
     */
    fun setPayments(payments: MutableList<Payment>) {
        this.payments = payments
        notifyDataSetChanged()
    }

    fun setSmsList(smss: MutableList<SmsVO>){
        this.smsList = smss
        notifyDataSetChanged()
    }

    fun setSubscriptions(subscriptions: MutableList<Subscription>) {
        this.subscriptions = subscriptions
        notifyDataSetChanged()
    }

    fun setVerificationPhones(verificationPhones: MutableList<VerificationPhone>){
        this.verificationPhones = verificationPhones
        notifyDataSetChanged()
    }

    /**
     * The !! operators hold because getItemViewType returns a list type only when that list is
     * non-null and non-empty. With no data, the single placeholder row is counted.
     */
    override fun getItemCount(): Int {
        // 所有列表的类型都相同
        return when (getItemViewType(0)) {
            viewTypeCall -> calls!!.size
            viewTypePayment -> payments!!.size
            viewTypeSubscription -> subscriptions!!.size
            viewTypeSms -> smsList!!.size
            viewTypeVerification -> verificationPhones!!.size
            else -> 1
        }
    }

    /**
     * The position is ignored. Example: if calls is empty and payments holds 3 items, every row is
     * viewTypePayment and the count is 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            calls?.isNotEmpty() == true -> viewTypeCall
            payments?.isNotEmpty() == true -> viewTypePayment
            subscriptions?.isNotEmpty() == true -> viewTypeSubscription
            smsList?.isNotEmpty() == true  -> viewTypeSms
            verificationPhones?.isNotEmpty() == true -> viewTypeVerification
            else -> viewTypeEmpty
        }
    }

    /**
     * This dispatches on the adapter-wide type rather than on holder.itemViewType. The casts rely
     * on onCreateViewHolder having built holders for that same type, and every change that can
     * switch the type ends in notifyDataSetChanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") index: Int) {
        when (getItemViewType(0)) {
            viewTypeCall -> {
                val callHolder = (holder as CallViewHolder)
                // Removals and insertions pass on the position the holder reports, while updates
                // pass on the index captured at bind time.
                callHolder.bind(
                    calls!![index],
                    object : EditableItemListener<Call> {
                        override fun onItemRemoved(position: Int, m: Call) {
                            callListener?.onItemRemoved(position, m)
                        }

                        override fun onItemUpdated(position: Int, m: Call) {
                            callListener?.onItemUpdated(index, m)
                        }

                        override fun onItemInserted(position: Int, m: Call) {
                            callListener?.onItemInserted(position, m)
                        }
                    }
                )

            }

            viewTypePayment -> {
                val paymentHolder = holder as PaymentViewHolder
                paymentHolder.bindPayment(payments!![index])
            }
            viewTypeSubscription -> {
                val subscriptionHolder = holder as SubscriptionViewHolder
                // The holder's callback receives a subscription, which is forwarded to
                // reSubscribeListener.
                subscriptionHolder.bindSubscription(subscriptions!![index]){ m ->
                    reSubscribeListener?.onValueSelected(m)
                }
            }
            viewTypeSms -> {
                val smsHolder = (holder as SmsViewHolder2)
                // This wraps the SMS holder's events in the same way as calls: updates use the
                // bound index and the other events use the holder's position.
                smsHolder.bind(
                    smsList!![index],
                    object : EditableItemListener<SmsVO> {
                        override fun onItemRemoved(position: Int, m: SmsVO) {
                            smsListener?.onItemRemoved(position, m)
                        }

                        override fun onItemUpdated(position: Int, m: SmsVO) {
                            smsListener?.onItemUpdated(index, m)
                        }

                        override fun onItemInserted(position: Int, m: SmsVO) {
                            smsListener?.onItemInserted(position, m)
                        }

                    }
                )
            }

            viewTypeVerification ->{
                val phoneHolder = holder as PhoneHistoryViewHolder
                // The holder's selection callback is forwarded to reVerificationListener.
                phoneHolder.bind(verificationPhones!![index], object : ValueCallback<VerificationPhone>{
                    override fun onValueSelected(m: VerificationPhone) {
                        // 重新获取验证码
                        reVerificationListener?.onValueSelected(m)
                    }
                })
            }


            else -> {
                // The text is chosen by the first list that is not null, in the same order as
                // getItemViewType. A list that was set but is now empty therefore decides the
                // message, and when every list is null no text is bound.
                val textHolder = holder as IconTextViewHolder
                when {
                    calls != null -> {
                        textHolder.bindText(ResourceUtils.getStringById(R.string.W3))
                    }

                    payments != null -> {
                        textHolder.bindText(ResourceUtils.getStringById(R.string.a4))
                    }

                    subscriptions != null->{
                        textHolder.bindText(ResourceUtils.getStringById(R.string.e4))
                    }

                    smsList != null ->{
                        textHolder.bindText(ResourceUtils.getStringById(R.string.d4))
                    }

                    verificationPhones != null -> {
                        textHolder.bindText(ResourceUtils.getStringById(R.string.e4))
                    }
                    else -> {}
                }
            }
        }

    }

    /**
     * viewType comes from getItemViewType. Any value other than the five list types, including
     * viewTypeEmpty, gets an IconTextViewHolder, the only holder here that is created with the
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeCall -> CallViewHolder.FACTORY.create(activity)
            viewTypePayment -> PaymentViewHolder.FACTORY.create(activity)
            viewTypeSubscription -> SubscriptionViewHolder.FACTORY.create(activity)
            viewTypeSms -> SmsViewHolder2.FACTORY.create(activity)
            viewTypeVerification -> PhoneHistoryViewHolder.create(activity)
            else -> IconTextViewHolder.factory.create(activity, parent)
        }
    }
}
