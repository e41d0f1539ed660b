/*
 * Hands a fixed list of already-built fragments to a pager by position, passing the
 * update-finished listener on to UpdateNotifyingFragmentAdapter.
 */
package com.allanex.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseFragment
import com.allanex.widget.UpdateNotifyingFragmentAdapter

class FragmentListPagerAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>, onUpdateFinishedListener: UpdateNotifyingFragmentAdapter.OnUpdateFinishedListener) : UpdateNotifyingFragmentAdapter(fm, onUpdateFinishedListener) {
    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Logs the position, then returns the same fragment instance for that position each time
     * instead of creating a new one.
     */
    override fun getItem(position: Int): Fragment {
        LogUtils.i("position : " + position)
        return fragments[position]
    }
}
