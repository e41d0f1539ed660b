/*
 * Runs a fragment through a small status machine so that subclasses get one onInit for each
 * created view and an onShown each time the fragment becomes visible. onCreateView caches the host
 * activity, calls onBeforeViewCreated and then createView. onViewCreated then runs initView and
 * bindEvents. Both onResume and setUserVisibleHint(true) lead to dispatchInitAndShown, which calls
 * onInit only while the status is VIEW_CREATED and then always calls onShown.
 */
package com.allanex.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.allanex.init.PingMeApplication
import io.reactivex.Observer
import logging.Logger

abstract class BaseFragment : Fragment() {

    companion object {
        private const val STATUS_UNINITIALIZED = 0
        private const val STATUS_VIEW_CREATED = 1
        private const val STATUS_INITIALIZED = 2
    }

    /**
     * onCreateView sets this to VIEW_CREATED and the first dispatch raises it to INITIALIZED. When
     * the view is recreated, it drops back to VIEW_CREATED, so onInit runs again for the new view.
     */
    private var status = STATUS_UNINITIALIZED

    protected val isInitialized: Boolean
        get() = status >= STATUS_INITIALIZED

    protected val isUserVisible: Boolean
        get() = userVisible

    private var userVisible = false

    /**
     * Starts true and is set true again on every pause. The first resume and each resume after a
     * pause therefore dispatch, but a second onResume without an onPause between them does not.
     */
    private var pendingShow = true

    private var observers: Map<String, Observer<*>> = HashMap()

    protected lateinit var mActivity: BaseActivity

    protected val baseActivity: BaseActivity
        @JvmName("baseActivityOrThrow") get() = mActivity

    protected fun getBaseActivity(): BaseActivity = mActivity

    protected val fragmentContext: BaseActivity
        get() = mActivity

    abstract fun createView(): View
    abstract fun bindEvents()
    protected open fun onBeforeViewCreated() {

    }

    protected val isSessionValid: Boolean
        get() = PingMeApplication.getInstance().userSessionManager.isValid

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.debug("%s onCreateView", javaClass.simpleName)
        // Fails with a cast exception unless the host is a BaseActivity. Every accessor of
        // mActivity throws if it is read before this line has run.
        mActivity = activity as BaseActivity
        onBeforeViewCreated()
        status = STATUS_VIEW_CREATED
        return createView()
    }

    override fun onPause() {
        super.onPause()
        pendingShow = true
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("%s onResume", javaClass.simpleName)
        // userVisibleHint defaults to true, so a plain fragment dispatches on resume. A page whose
        // hint was set to false waits for setUserVisibleHint(true).
        if (pendingShow && userVisibleHint) {
            dispatchInitAndShown()
        }

        pendingShow = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("%s onViewCreated", javaClass.simpleName)
        initView()
        bindEvents()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debug("%s setUserVisibleHint $isVisibleToUser", javaClass.simpleName)
        userVisible = isVisibleToUser
        // This can arrive before onCreateView. In that case the status is still UNINITIALIZED, so
        // onInit is skipped and onShown only logs a warning.
        if (isVisibleToUser) {
            dispatchInitAndShown()
        }
    }

    protected open fun initView() {
        Logger.debug("%s initView", this.javaClass.simpleName)
    }

    private fun dispatchInitAndShown() {
        Logger.debug("%s dispatchInitAndShown", javaClass.simpleName)
        if (status == STATUS_VIEW_CREATED) {
            Logger.debug("%s onInit", javaClass.simpleName)
            onInit()
            status = STATUS_INITIALIZED
        }
        onShown()
    }

    protected open fun onInit() {}
    protected open fun onShown() {
        Logger.debug("%s onShown", javaClass.simpleName)
        if (status < STATUS_VIEW_CREATED) {
            Logger.warn(javaClass.simpleName + " onShown, but status error")
        }
    }



}
