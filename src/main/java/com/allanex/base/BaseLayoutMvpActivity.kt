package com.allanex.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.coorchice.library.SuperTextView

/**
 * The older form of BaseMvpActivity, with the presenter as its only type parameter: the content
 * view is inflated from getLayoutId() and views are looked up by id. After the base set-up the
 * hooks run in this order: initTitle, initIndicator, initView, initListeners, then initData.
 */
abstract class BaseLayoutMvpActivity<T : Presenter<*>?> : BaseMvpActivity<T, ViewBinding>() {
    private val cachedViews = SparseArray<View>()

    abstract fun getLayoutId(): Int

    override fun createBinding(layoutInflater: LayoutInflater): ViewBinding {
        val root = layoutInflater.inflate(getLayoutId(), null)
        return ViewBinding { root }
    }

    override fun initViews() {
        super.initViews()
        initTitle()
        initIndicator()
        initView()
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        initListeners()
    }

    protected open fun initTitle() {}

    protected open fun initIndicator() {}

    protected open fun initView() {}

    protected open fun initListeners() {}

    /** Kept for the screens that override them; this base reads neither. */
    protected open fun isStatusBarDark(): Boolean = false

    protected open fun isSwipeEnabled(): Boolean = false

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) =
        onError(throwable, returnCode, message)

    /** The older name of handleError. */
    open fun onError(throwable: Throwable, code: Int, message: String) =
        super.handleError(throwable, code, message)

    /** findViewById, remembered per id. */
    fun getCachedView(id: Int): View? =
        cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews.put(id, it) }

    fun getBackView(): SuperTextView? = backButton

    fun getLeftTitleView(): SuperTextView? = backButton
}
