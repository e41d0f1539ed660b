/*
 * Screen for managing phone entries that hands display work to a strategy object, a
 * MelteRexListPage created in onPreInit. The adapter's listener sends entry taps to the strategy,
 * and sends call requests, area-code loading and the voicemail and forwarding toggles to
 * MelteRexPresenter. The presenter answers through the ManagerNumberView callbacks, which pass
 * results on to the strategy or refresh the adapter. Resume, pause and destroy are forwarded to
 * the strategy as well, and mStrategy must be assigned before createBinding and initViews run,
 * since both go straight through it.
 */
package com.allanex.ui.activity

import exceptions.NewMessageException as ApiException2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.allanex.base.BaseMvpActivity
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.PlanListVO
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.mvpframework.presenter.MelteRexPresenter
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.utils.ProfileDialogHelper

import mvp.view.AreaCodeView
import melterex.list.MelteRexListPage

import mvpview.ManagerNumberView
import logging.Logger

class ManagerNumberActivity<B : ViewBinding> : BaseMvpActivity<MelteRexPresenter<ManagerNumberView>?, B>(), ManagerNumberView{

    /**
     * The listener reads mStrategy and presenter only when an event fires, so neither has to exist
     * while the adapter is being constructed.
     */
    private val adapter: MelteRexListAdapter =
        MelteRexListAdapter(this, object : MelteRexListAdapter.MelteRexListener {

            override fun onPhoneClick(vo: MelteRex) {
               mStrategy.onPhoneClick(vo)
            }

            override fun onPhoneCallRequested(telCode: String, phone : String) {
                presenter?.requestCall(telCode,phone)
            }

            override fun onAddPhone() {
                presenter?.loadAreaCodes()
            }

            override fun onVoiceMailChanged(voiceMail: Boolean) {
                presenter?.switchVoiceMail(voiceMail)
            }

            override fun onForwardChanged(forward: Boolean) {
                presenter?.switchNotify(forward)
            }

        },2)
    /**
     * Reading this before onPreInit has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var mStrategy:AreaCodeView<B>

    override fun onVerificationSuccess(result: VerificationVO) {
        // Reloads the phone list, passing true, which is the same reload that handleError starts.
        presenter?.loadVirtualPhones(true)
    }

    override fun onAreaCodesLoaded(result: AreaCodeTreeVO) {
        mStrategy.showAreaCodes(result)
    }

    override fun setupClickListeners() {
        mStrategy.hideLoading()
    }

    override fun onPreInit() {
        super.onPreInit()
        // Built here rather than as a field initialiser because it needs presenter and adapter; at
        // runtime the cast checks only the AreaCodeView type, not B.
        mStrategy = MelteRexListPage(this,presenter,adapter) as AreaCodeView<B>
    }

    override fun initViews() {
        super.initViews()
        mStrategy.bindViewBinding(mBinding)
        // The register check starts only after the strategy has been given the binding.
        presenter?.checkRegister();

    }

    override fun onPlanClick(it: PlanListVO, view: View) {
        mStrategy.onPlanItemClick(it, view)
    }

    override fun onSettingsRefreshed(result: Boolean) {
        adapter.refreshList()
    }

    override fun onSettingChanged(result: Boolean) {
        mStrategy.setRefreshing(result)
    }


    override fun createBinding(layoutInflater: LayoutInflater): B {
        // Inflation is left to the strategy, so the binding type B is whatever the strategy
        // creates.
        return mStrategy.createBinding(layoutInflater)

    }


    override fun onResume() {
        super.onResume()
        mStrategy.onResume()
    }


    override fun onPhoneListReceived(result: MelteRexListVO) {
        mStrategy.showVirtualPhones(result)
        // After a list arrives, the loading indicator is switched on only when UserSettingsPrefs
        // reports enabled; onPause switches it off again.
        if(UserSettingsPrefs.isEnabled()){
            mStrategy.showLoading(true)
        }

    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {

        Logger.e(throwable)

        // Every error is logged, but only an ApiException2 shows the dialog and reloads the phone
        // list; other errors get no further handling here.
        if (throwable is ApiException2) {
            ProfileDialogHelper.showNewMessageDialog( this,throwable)
            presenter?.loadVirtualPhones(true)
        }

    }

    override fun onVoiceMailStateChanged(result: Boolean) {
        adapter.refreshList()
    }


    override fun onPause() {
        super.onPause()
        mStrategy.showLoading(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mStrategy.onDestroy()
    }

    override fun createPresenter(): MelteRexPresenter<ManagerNumberView> {
        return MelteRexPresenter<ManagerNumberView>(this).apply {
            attachView(this@ManagerNumberActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 254){
            // The refreshing state is set from isLoggedIn whatever resultCode was, and only for
            // request code 254, the code the launch methods in these files use.
            mStrategy.setRefreshing(isLoggedIn)
        }
    }


    companion object LAUNCHER {


        fun launch(fragment: Fragment, bundle: Bundle) {
            val intent = Intent(fragment.activity, ManagerNumberActivity::class.java)
           intent.putExtras(bundle)
            // Because the fragment starts the activity, the result for code 254 is delivered to
            // that fragment's onActivityResult.
            fragment.startActivityForResult(intent, 254)
        }

    }


}
