/*
 * Implements createView by inflating the subclass's ViewBinding with the host activity's inflater
 * and returning its root. When the host reports a tinted status bar, a view with id S6 in that
 * layout is resized to the status bar height.
 */
package com.allanex.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.allanex.R
import com.allanex.utils.ScreenUtils

abstract class BaseViewBindingFragment<V : ViewBinding> : BaseFragment() {

    lateinit var  mBinding: V

    val binding: V get() = mBinding

    override fun createView(): View {

        mBinding = createBinding(mActivity.layoutInflater)

        if (mActivity.isStatusBarTinted()) {
            val statusBar = mBinding.root.findViewById<View>(R.id.S6)

            // Layouts without that view are returned unchanged.
            if (statusBar != null) {
                val params = statusBar.layoutParams
                params.height = ScreenUtils.getStatusBarHeight()
                statusBar.layoutParams = params
            }
        }

        return mBinding.root
    }

    abstract fun createBinding(inflater: LayoutInflater) : V

}
