/*
 * A second number-management screen built on MelteRexPresenter2 and a MelteRexManagerView
 * strategy, with a selection adapter in place of the plain list adapter. Entry taps go to the
 * strategy's showMelteRex, while calls and the forwarding toggle go to the presenter. Add-phone,
 * voicemail and several view callbacks are empty or defer to the interface defaults. Each resume
 * asks for the app list, and the strategy draws it along with the phone list from
 * onPhoneListLoaded. As in ManagerNumberActivity, onPreInit must set mStrategy before
 * createBinding uses it.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.viewbinding.ViewBinding

import com.allanex.base.BaseMvpActivity
import com.allanex.been.AppListVO
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.PlanListVO
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.multiple.pingme.activity.MelteRexManagerView
import com.allanex.mvpframework.presenter.MelteRexPresenter2
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.ui.adapter.MelteRexSelectAdapter

import mvp.view.MelteRexView

import mvpview.VirtualNumberView
import logging.Logger

class ManagerVirtualNumberActivity<B : ViewBinding> :
    BaseMvpActivity<MelteRexPresenter2?, B>(), VirtualNumberView {

    /**
     * Both mStrategy and presenter are read only when a listener event fires, so they may still be
     * unset while this adapter is constructed.
     */
    private val adapter: MelteRexSelectAdapter =
        MelteRexSelectAdapter(this, object : MelteRexListAdapter.MelteRexListener {

            override fun onPhoneClick(vo: MelteRex) {
                mStrategy.showMelteRex(vo)
            }

            override fun onPhoneCallRequested(telCode: String, phone: String) {
                presenter?.requestCall(telCode, phone)
            }

            override fun onAddPhone() {
                // Falls through to the listener interface's default implementation.
                super.onAddPhone()
            }

            override fun onVoiceMailChanged(voiceMail: Boolean) {

            }

            override fun onForwardChanged(forward: Boolean) {
                presenter?.switchNotify(forward)
            }

        })
    private lateinit var mStrategy: MelteRexView<B>

    override fun onVerificationSuccess(result: VerificationVO) {
        // A successful verification reloads the phone list, passing true to the presenter.
        presenter?.loadVirtualPhones(true)
    }


    override fun onAreaCodesLoaded(vo: AreaCodeTreeVO) {
        super.onAreaCodesLoaded(vo)
    }

    override fun setupClickListeners() {
        mStrategy.hideLoading()
    }

    override fun onPreInit() {
        super.onPreInit()
        // The cast checks only for MelteRexView because B is erased at runtime.
        mStrategy = MelteRexManagerView(
            this,
            presenter, adapter
        ) as MelteRexView<B>
    }


    override fun initViews() {
        super.initViews()
        mStrategy.bindViewBinding(mBinding)

    }

    override fun onPlanClick(vo: PlanListVO, view: View) {
        super.onPlanClick(vo, view)
    }


    override fun onSettingsRefreshed(result: Boolean) {

    }

    override fun onAppListLoaded(result: AppListVO) {
        mStrategy.showAppList(result)
    }

    override fun showLoading2() {
        // The paired loading callbacks, showLoading2 and hideLoading2, only toggle the strategy's
        // dialog; setupClickListeners instead calls hideLoading.
        mStrategy.setDialogVisible(true)
    }

    override fun onPhoneListLoaded(result: MelteRexListVO) {
        // The list is drawn only from this callback; onPhoneListReceived below discards its
        // result.
        mStrategy.showMelteRexList(result)
    }

    override fun onSettingChanged(result: Boolean) {

    }


    override fun createBinding(layoutInflater: LayoutInflater): B {
        return mStrategy.createBinding(layoutInflater)
    }


    override fun onResume() {
        super.onResume()
        // The app list is requested again on every resume, not only at creation.
        presenter?.loadAppList()
    }

    override fun onPhoneListReceived(result: MelteRexListVO) {

    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        // Errors are only logged: unlike ManagerNumberActivity, no dialog is shown and no reload
        // follows.
        Logger.e(throwable)
    }

    override fun onVoiceMailStateChanged(result: Boolean) {
        // Voicemail state changes are the only settings callback here that refreshes the adapter;
        // onSettingsRefreshed and onSettingChanged do nothing.
        adapter.refreshList()
    }

    override fun hideLoading2() {
        mStrategy.setDialogVisible(false)
    }


    override fun createPresenter(): MelteRexPresenter2 {
        return MelteRexPresenter2(this).apply {
            attachView(this@ManagerVirtualNumberActivity)
        }
    }

    companion object LAUNCHER {

        fun launch(activity: Activity) {
            // No extras are attached, and the request code 254 matches the one
            // ManagerNumberActivity.onActivityResult checks.
            activity.startActivityForResult(
                Intent(
                    activity,
                    ManagerVirtualNumberActivity::class.java
                ), 254
            )
        }

    }


}
