package com.allanex.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

abstract class UpdateNotifyingFragmentAdapter(
    fm: FragmentManager,
    private val onUpdateFinishedListener: OnUpdateFinishedListener
) : androidx.fragment.app.n_2(fm) {
    private var updated = false

    override fun c(container: ViewGroup) {
        super.c(container)
        // onUpdateFinished fires only once, on the first call to c, after the superclass has run.
        if (!updated) {
            onUpdateFinishedListener.onUpdateFinished()
            updated = true
        }
    }

    interface OnUpdateFinishedListener {
        fun onUpdateFinished()
    }
}
