/*
 * Shows a fixed list of App items in a RecyclerView with one AppViewHolder per row, passing each
 * row's app, its position and the shared click callback to the holder.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.App
import com.allanex.ui.viewHolder.AppViewHolder
import com.allanex.widget.ValueCallback

class AppListAdapter(private val activity: BaseActivity, private var appList: List<App>, private val mOnClickCallback: ValueCallback<App>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {//建立自定的adapter繼承RecyclerView的adapter

    //取得資料總儲存量
    override fun getItemCount(): Int {
        return appList.size
    }

    //Dataset的每一個項目之view
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val app = appList[pos]
        (holder as AppViewHolder).bind(app, pos, mOnClickCallback)
    }

    //建立儲存view的viewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // parent and viewType are ignored, so every holder is built from the activity alone.
        return AppViewHolder.FACTORY.create(activity)
    }
}
