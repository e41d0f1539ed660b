/*
 * Shows SMS messages held in a NormalSmsListVO as one of three row kinds: a single progress row
 * while isRegister is false, a single hint row when registered but empty, or one SmsViewHolder per
 * message. loadSms merges incoming messages with the current ones off the main thread and stores
 * the sorted result as registered; resetSms returns to the progress state. With no NormalSmsListVO
 * yet there are no rows.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.NormalSmsListVO
import com.allanex.been.SmsVO
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.SmsViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener

import logging.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.HashSet

class SmsListAdapter(
    private val activity: BaseActivity,
    private val listener: EditableItemListener<SmsVO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var smsListVo: NormalSmsListVO? = null
    private val typeSms = 1
    private val typeProgress = 2
    private val typeEmpty = 3

    fun clearSms() {
        // Clears the messages without notifying the RecyclerView, so the rows on screen stay until
        // the next notify call.
        smsListVo?.smsList?.clear()
    }

    fun removeSms(roomId: String) {
        val localSmsList = smsListVo?.smsList ?: return
        for (i in localSmsList.indices) {
            val vo = localSmsList[i]
            // The room id is fromTelCode + fromPhone, then "_Free_" or "_SMS_" by isFree, then
            // toTelCode + toPhone; codes 886 and 1 with phones 912 and 555, not free, give
            // "886912_SMS_1555".
            val curRoomId = StringBuffer(vo.fromTelCode).apply {
                append(vo.fromPhone)
                if (vo.isFree) {
                    append("_Free_")
                } else {
                    append("_SMS_")
                }
                append(vo.toTelCode)
                append(vo.toPhone)
            }.toString()
            curRoomId.apply {
                if (this == roomId) {
                    // Only the first match is removed, and the method returns right after, so the
                    // loop never indexes the shortened list.
                    localSmsList.removeAt(i)
                    if (localSmsList.isEmpty()) {
                        // The placeholder row takes the place of the removed one.
                        notifyDataSetChanged()
                        return
                    }
                    notifyItemRemoved(i)
                    // Rows after i are rebound because each SmsViewHolder's listener captures the
                    // position it was bound at.
                    notifyItemRangeChanged(i, localSmsList.size - i)
                    return
                }
            }
        }
    }

    fun removeSmsAt(position: Int): SmsVO? {
        // Rows are removable only once loadSms has set isRegister, which also means smsListVo is
        // non-null for the next line.
        if (smsListVo?.isRegister != true) {
            return null
        }
        val smsList = smsListVo?.smsList!!
        // Out-of-range positions, negative ones included, return null with nothing changed.
        if (smsList.size <= position || -1 == position || position < 0) {
            return null
        } else {
            val smsVO = smsList.removeAt(position)
            if (smsList.isEmpty()) {
                // The placeholder row takes the place of the removed one.
                notifyDataSetChanged()
                return smsVO
            }
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, smsList.size - position)
            return smsVO
        }
    }

    fun resetSms() {
        if (null == smsListVo) {
            smsListVo = NormalSmsListVO()
        }
        // With isRegister false the list shows one progress row until loadSms completes.
        smsListVo?.isRegister = false
        smsListVo?.let { it.smsList.clear() }
        notifyDataSetChanged()
    }

    /**
     * The merge runs on the scheduler given to subscribeOn; the result is stored and redrawn on
     * the one given to observeOn; the list is redrawn on error too.
     */
    fun loadSms(list: List<SmsVO>) {
        // toList copies the current messages on the calling thread, so the merge works on a
        // snapshot while smsList may still change.
        val current = smsListVo?.smsList?.toList().orEmpty()
        Observable.create<Any> {
            mergeSms(list + current, it)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (null == smsListVo) {
                        smsListVo = NormalSmsListVO()
                    }
                    smsListVo?.isRegister = true
                    @Suppress("UNCHECKED_CAST")
                    smsListVo?.smsList = it as MutableList<SmsVO>
                    notifyDataSetChanged()
                }, { error ->
                    Logger.e(error)
                    // On failure smsListVo is left as it was.
                    notifyDataSetChanged()
                }
            )
    }

    /**
     * The HashSet drops equal SmsVO items. Incoming items are added first, so for duplicates the
     * incoming instance is kept. The result is sorted newest date first and emitted to replace
     * smsList.
     */
    private fun mergeSms(smsList: List<SmsVO>, emitter: ObservableEmitter<Any>) {
        val memorySet = HashSet<SmsVO>()
        memorySet.addAll(smsList)
        val memoryList = memorySet.toMutableList()
        memoryList.sortWith { vo1: SmsVO, vo2: SmsVO ->
            vo2.date.compareTo(vo1.date)
        }
        emitter.onNext(memoryList)
    }

    override fun getItemCount(): Int {
        return smsListVo?.let {
            // Unregistered lists and registered empty ones both show exactly one row.
            if (it.isRegister && !it.smsList.isNullOrEmpty()) {
                it.smsList.size
            } else {
                1
            }
        } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Progress wins over empty: an unregistered list is a progress row even while messages are
        // still held.
        if (smsListVo?.isRegister == false) {
            return typeProgress
        } else if (smsListVo?.smsList?.isEmpty() == true) {
            return typeEmpty
        }
        return typeSms
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Progress and empty rows are bound identically, with the same hint text and icon.
        if (getItemViewType(pos) == typeProgress) {
            (holder as IconTextViewHolder).bindTextWithSizedIcon(ResourceUtils.getStringById(R.string.sms_empty_hint), R.mipmap.ic_sms_empty, true)
        } else if (getItemViewType(pos) == typeEmpty) {
            (holder as IconTextViewHolder).bindTextWithSizedIcon(ResourceUtils.getStringById(R.string.sms_empty_hint), R.mipmap.ic_sms_empty, true)
        } else {
            (holder as SmsViewHolder).bind(smsListVo!!.smsList[pos], object : EditableItemListener<SmsVO> {
                // Removal and insertion report pos, the position at bind time, while updates
                // forward the position the holder passes in.
                override fun onItemRemoved(position: Int, m: SmsVO) {
                    listener.onItemRemoved(pos, m)
                }

                override fun onItemUpdated(position: Int, m: SmsVO) {
                    listener.onItemUpdated(position, m)
                }

                override fun onItemInserted(position: Int, m: SmsVO) {
                    listener.onItemInserted(pos, m)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType ignores its argument, so the holder kind follows the adapter's state at
        // creation time; progress and empty rows both use IconTextViewHolder.
        return if (getItemViewType(viewType) == typeProgress) {
            IconTextViewHolder.factory.create(activity, parent)
        } else if (getItemViewType(viewType) == typeEmpty) {
            IconTextViewHolder.factory.create(activity, parent)
        } else {
            SmsViewHolder.factory.create(activity)
        }
    }
}
