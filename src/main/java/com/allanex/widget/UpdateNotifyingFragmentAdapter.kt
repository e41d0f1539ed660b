package com.allanex.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

abstract class UpdateNotifyingFragmentAdapter(
    fm: FragmentManager,
    private val onUpdateFinishedListener: OnUpdateFinishedListener
) : androidx.fragment.app.FragmentPagerAdapter(fm) {
    private var updated = false

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        // onUpdateFinished fires only once, on the first call to finishUpdate, after the superclass has run.
        if (!updated) {
            onUpdateFinishedListener.onUpdateFinished()
            updated = true
        }
    }

    interface OnUpdateFinishedListener {
        fun onUpdateFinished()
    }
}
