/*
 * Supplies a RecyclerView with a fixed grid of twelve keys, and each holder binds its key by
 * position to the shared listener. When outShow is true, the holder at position 9 also shows the
 * balance string.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.base.BaseActivity
import com.allanex.ui.viewHolder.KeyPadViewHolder

// 拨号键盘 12 个按键的 Adapter
class KeyPadAdapter(
    private val activity: BaseActivity,
    private val onKeyPadListener: OnKeyPadListener,
    private val outShow: Boolean
) : RecyclerView.Adapter<KeyPadViewHolder>() {

    private var balance = "0.00"

    lateinit var balanceHolder: KeyPadViewHolder

    /**
     * Only position 9 is rebound, so the new balance appears without redrawing the other keys.
     * When outShow is false, the rebind leaves the balance hidden.
     */
    fun setBalance(balance: String) {
        this.balance = balance
        notifyItemChanged(9)
    }

    override fun getItemCount(): Int {
        return 12
    }

    override fun onBindViewHolder(holder: KeyPadViewHolder, position: Int) {
        holder.bindKey(position, onKeyPadListener)
        if(position == 9){
            if(outShow){
                holder.setBalance(balance)
                balanceHolder = holder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyPadViewHolder {
        return KeyPadViewHolder.factory.create(activity, outShow)
    }

    interface OnKeyPadListener {
        fun onClear()
        fun onDigit(number: Int)
        fun onSign(sign: String)
        fun onDone()
    }

}
