/*
 * Fragment counterpart of the MVP base. It builds a presenter for each created view, detaches it
 * in onDestroyView, sends loading calls through the host activity, and maps errors to handleError
 * or a network dialog.
 */
package com.allanex.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.allanex.R
import com.allanex.widget.BottomDialog
import com.allanex.widget.LoadingProgressDialog
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import exceptions.ApiException
import exceptions.NoConnectedNetworkException
import logging.Logger

abstract class BaseMvpFragment<T : Presenter<*>?, V : ViewBinding> :
    BaseViewBindingFragment<V>(), BaseView {

    protected var presenter: T? = null
        @JvmName("presenterOrNull") get
        private set

    protected fun getPresenter(): T? = presenter
    private var loadingDialog: BottomDialog? = null

    override fun onInit() {
        super.onInit()
        // Normally onViewCreated has already set the presenter, so this creates one only if it is
        // still null when onInit fires.
        if (presenter == null) {
            presenter = createPresenter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after BaseFragment.onViewCreated, so the presenter is replaced for every new view
        // but is not yet the new one while initView and bindEvents run.
        presenter = createPresenter()
    }

    override fun ensureLoadingHidden() {
        if (isLoadingShowing)
            // Checks and hides through the host activity, the same argument that showLoading and
            // hideLoading pass.
            LoadingProgressDialog.hide(mActivity)
    }

    open val isLoadingShowing: Boolean
        get() = LoadingProgressDialog.isShowing(mActivity)

    open fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    abstract fun createPresenter(): T

    override fun showLoading() {
        LoadingProgressDialog.show(mActivity)
    }

    override fun hideLoading() {
        LoadingProgressDialog.hide(mActivity)
    }

    override fun onDestroyView() {
        // Detaches when the view is destroyed; the next view gets a fresh presenter in
        // onViewCreated.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        when (throwable) {
            is ApiException -> {
                // ApiException reaches handleError with its returnCode and an empty message, while
                // unmatched errors below use code 0.
                handleError(throwable, throwable.returnCode, "")
            }

            is NoConnectedNetworkException -> {
                loadingDialog?.let {
                    if (it.isShowing) {
                        loadingDialog?.show()
                        return
                    }
                }
                loadingDialog =
                    CustomDialogBuilder(mActivity)
                        .setIcon(R.mipmap.D1)
                        .setMessage(R.string.va)
                        .setPositiveButton(null)
                        .create().apply { show() }

            }

            else -> {
                // Errors with a null message are passed with an empty message.
                handleError(throwable, 0, throwable.message ?: "")
            }
        }
    }
}
