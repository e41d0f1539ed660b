/*
 * Shows a list of key strings, each bound by an AccountPresenter holder that gets the row's key
 * and position plus the click listener and name shared by all rows.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.base.BaseActivity
import holder.AccountPresenter

class KeyListAdapter(
        private val activity: BaseActivity,
        private val keys: ArrayList<String>,
        private val onClickListener: AccountPresenter.OnAccountClickListener,
        private val name: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // keys is read directly, so changes the caller makes to it appear only after a notify
        // call.
        return keys.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AccountPresenter).bindAccount(keys[position], onClickListener, position, name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AccountPresenter.FACTORY.create(activity)
    }
}
