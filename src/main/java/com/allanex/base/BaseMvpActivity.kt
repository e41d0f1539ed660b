/*
 * Base for activities that pair a ViewBinding with a presenter and turn errors into dialogs or
 * handleError calls. The presenter is created before the superclass onCreate and detached in
 * onDestroy. onCreate then calls initData, and onPostCreate calls onViewReady. onError takes the
 * first branch whose type matches: API errors and unmatched errors go to handleError, network
 * errors show a dialog, and the message exception shows a dialog and posts a balance event.
 */
package com.allanex.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.allanex.R
import com.allanex.utils.ProfileDialogHelper
import com.allanex.widget.BottomDialog
import com.allanex.widget.LoadingProgressDialog
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import events.BalanceRecheckEvent
import exceptions.ApiException
import exceptions.NewMessageException as ApiException2
import exceptions.NoConnectedNetworkException
import exceptions.NoNetworkException
import logging.Logger
import org.greenrobot.eventbus.EventBus

abstract class BaseMvpActivity<T : Presenter<*>?, V : ViewBinding> : BaseViewBindingActivity<V>(),
    BaseView {
    protected var presenter: T? = null
        @JvmName("presenterOrNull") get

    protected fun getPresenter(): T? = presenter
    private var loadingDialog: BottomDialog? = null
    override fun showLoading() {
        LoadingProgressDialog.show(this)
    }

    override fun hideLoading() {
        LoadingProgressDialog.hide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the presenter already exists for everything
        // super.onCreate runs and for initData.
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
        initData()
    }

    /** Runs once at the end of onCreate, after the views are set up. */
    protected open fun initData() {}

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }

    override fun onError(throwable: Throwable) {
        when (throwable) {
            is ApiException -> {
                handleError(throwable, throwable.returnCode, "")
            }

            is NoConnectedNetworkException -> {
                // Reuse the existing dialog instead of stacking another one
                loadingDialog?.let {
                    // A dialog built earlier is shown again only if it is hidden. The return then
                    // leaves onError so that no second dialog is built.
                    if (!it.isShowing) {
                        loadingDialog?.show()
                    }
                    return
                }
                // Built only when no dialog is stored yet, and kept so that later calls of this
                // branch take the reuse path above.
                loadingDialog =
                    CustomDialogBuilder(this)
                        .setIcon(R.mipmap.D1)
                        .setMessage(R.string.va)
                        .setPositiveButton(null)
                        .create().apply { show() }

            }

            is NoNetworkException -> {
                // Unlike the branch above, this builds and shows a new dialog on every call and
                // keeps no reference to it.
                CustomDialogBuilder(this)
                    .setIcon(R.mipmap.D1)
                    .setMessage(R.string.C)
                    .setPositiveButton(null)
                    .setNegativeButton(null)
                    .create()
                    .apply {
                        show()
                    }
            }

            is ApiException2 -> {
                ProfileDialogHelper.showNewMessageDialog(this, throwable)
                // Posts BalanceRecheckEvent(true) on the default EventBus, reaching every
                // subscriber registered for that event.
                EventBus.getDefault().post(BalanceRecheckEvent(true))
            }

            else -> {
                // Errors with a null message are passed on with an empty message.
                handleError(throwable, 0, throwable.message ?: "")
            }
        }
    }

    /**
     * The default only logs. For ApiException, returnCode carries the exception's code and the
     * message is empty; for unmatched errors, returnCode is 0.
     */
    open fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    abstract fun createPresenter(): T?

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onViewReady()
    }

    protected open fun onViewReady() {}

    override fun onRestart() {
        super.onRestart()
        // Creates a presenter only if the field is null at restart, for example when
        // createPresenter returned null in onCreate.
        if (presenter == null) {
            presenter = createPresenter()
        }
    }

    override fun ensureLoadingHidden() {
        // Hides only when isLoadingShowing is true. That property is open, so subclasses can
        // change the test.
        if (isLoadingShowing)
            LoadingProgressDialog.hide(this)
    }

    open val isLoadingShowing: Boolean
        get() = LoadingProgressDialog.isShowing(this)
}
