/*
 * Hosts SMS verification and hands every screen-level action to a strategy object, while a
 * presenter built from the launch bundle does the work. onPreInit creates the strategy from this
 * activity and the current presenter. Binding creation, view setup and all presenter callbacks are
 * then forwarded to it. Once the activity returns to the foreground, it listens on EventBus: a
 * refresh event asks the presenter for the lock state again, and a pushed message is handed to the
 * presenter. It unregisters in onDestroy. Both start and createPresenter depend on the same bundle
 * keys.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.CountryInfo
import com.allanex.been.LockVerificationVO
import com.allanex.been.VerifySmsListVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.multiple.pingme.activity.LockVerifyView
import com.allanex.mvpframework.presenter.SmsVerificationPresenter

import events.RefreshEvent
import mvp.view.VerifySmsView
import mvpview.VerifyAppHelperView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyAppHelperActivity<B : ViewBinding> : BaseMvpActivity<SmsVerificationPresenter, B>(), VerifyAppHelperView {
    /**
     * Set in onPreInit; every forwarding method below dereferences it with !!, so it must be
     * assigned before createBinding or any callback runs.
     */
    private var strategy: VerifySmsView<B>? = null


    protected override fun onPreInit() {
        // The cast to VerifySmsView<B> is unchecked, because B is erased at runtime.
        strategy = LockVerifyView(this, presenter) as VerifySmsView<B>
    }

    override fun setLoading(value: Boolean) {
        strategy!!.setCodeEnabled(value)
    }

    override fun showSmsList(`object`: VerifySmsListVO) {
        strategy!!.showVerifySms(`object`)
    }

    protected override fun setupClickListeners() {
        super.setupClickListeners()
        // Clears the strategy's loading indicator once listeners are set up.
        strategy!!.hideLoading()
    }

    override fun showLockStatus(`object`: LockVerificationVO) {
        strategy!!.showLockVerification(`object`)
    }

    override fun setBusy(value: Boolean) {
        strategy!!.setLocked(value)
    }

    protected override fun initViews() {
        super.initViews()

        // Hands the binding the strategy created back to it, so the strategy can reach its own
        // views.
        strategy!!.bindViewBinding(binding)

        getBackButton()?.setText("")
    }

    protected override fun onReturnToForeground() {
        super.onReturnToForeground()
        LogUtils.i("onRevive")
        // Registration happens here, and removal happens in onDestroy.
        EventBus.getDefault().register(this)
        if (presenter != null) {
            // The first argument is false both here and in the RefreshEvent handler.
            presenter!!.lockVerificationCode(false)
        }
    }

    override fun onRefresh() {
        strategy!!.dismissDialog()
    }

    /**
     * Declares that a bundle is required, which createPresenter then reads through requireBundle.
     */
    override fun requiresBundle(): Boolean =
        true

    override fun createBinding(inflater: LayoutInflater): B {
        // The strategy inflates the layout, so the binding type is whatever it returns, cast to B.
        return strategy!!.createBinding(inflater) as B
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(e: RefreshEvent) {
        if (presenter != null) {
            presenter!!.lockVerificationCode(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNewMessageEvent(e: MessageVO) {
        if (presenter != null) {
            presenter!!.handleSmsPush(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with code 0x108 for request 0xFE is handled; its intent must carry a
        // CountryInfo under "CountryInfo", or the !! and the cast throw.
        if (requestCode == 0xFE && resultCode == 0x108) {
            val countryInfo = data!!.getSerializableExtra("CountryInfo") as CountryInfo
            strategy!!.showCountry(countryInfo)
        }
    }

    override fun onBackPressed() {
        // super is not called, so a back press starts the strategy's countdown instead of closing
        // the activity here.
        strategy!!.startCountdown()
    }

    override fun onDestroy() {
        if (presenter != null) {
            // The presenter is told its data is loaded before the subscriber is removed and the
            // activity is torn down.
            presenter!!.markDataLoaded()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun createPresenter(): SmsVerificationPresenter {
        val bundle = requireBundle()
        // Missing string extras default to empty strings and a missing number type defaults to 0;
        // the keys must match the ones written in start.
        val code = bundle.getString("-CODE_TAG-", "")
        val app = bundle.getString("-APP_TAG-", "")
        val number = bundle.getString("-NUMBER_TAG-", "")
        val numberType = bundle.getInt("-NUMBER_TYPE_TAG-", 0)
        val appName = bundle.getString("-APP_NAME-", "")
        val presenter = SmsVerificationPresenter(this, code, app, number, numberType, appName)
        presenter.attachView(this)
        return presenter
    }

    companion object {
        fun start(
            activity: BaseActivity,
            code: String,
            app: String,
            number: String,
            numberType: Int,
            name: String
        ) {
            LogUtils.i(code, app, number, numberType, name)
            val intent = Intent(activity, VerifyAppHelperActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-CODE_TAG-", code)
            bundle.putString("-APP_TAG-", app)
            bundle.putString("-NUMBER_TAG-", number)
            bundle.putString("-APP_NAME-", name)
            bundle.putInt("-NUMBER_TYPE_TAG-", numberType)
            intent.putExtras(bundle)
            // Launches with request code 0xFE and all five values packed into one bundle.
            activity.startActivityForResult(intent, 0xFE)
        }
    }
}
