/*
 * Inflates a subclass-supplied ViewBinding in initContentView and makes its root the content view.
 * binding and mBinding throw until initContentView has run.
 */
package com.allanex.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity<V : ViewBinding> : BaseActivity() {

    lateinit var  mBinding: V

    val binding: V get() = mBinding

    override fun initContentView() {

        mBinding = createBinding(getLayoutInflater())
        setContentView(mBinding.root)
    }

    abstract fun createBinding(layoutInflater: LayoutInflater): V

}
