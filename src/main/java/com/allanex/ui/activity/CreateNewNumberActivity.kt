/*
 * Lists area codes and new numbers through AreaCodeAdapter2, with AreaCodePresenter supplying the
 * data. Each return to the foreground reloads area codes into onAreaCodesLoaded. Picking an area
 * code in the adapter calls loadMelteRex, whose numbers arrive in onNumbersLoaded. The confirm
 * button triggers adapter.confirmSelection(). A RefreshEvent from EventBus, or an error with
 * return code 400000, triggers adapter.dispatchSelection(). EventBus registration in initViews()
 * is paired with unregistration in onDestroy().
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.NewNumberVO
import com.allanex.mvpframework.presenter.AreaCodePresenter
import com.allanex.ui.adapter.AreaCodeAdapter2
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import app.binding.ListItemBinding
import app.binding.ToolbarHeaderBinding
import events.RefreshEvent
import mvpview.NewNumberView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateNewNumberActivity : BaseMvpActivity<AreaCodePresenter, ListItemBinding>(), NewNumberView {

    companion object CreateNewNumberActivityCompanion {

        private fun CreateNewNumberActivity.onSecondaryClick(view: View) {
        }

        /**
         * The confirm button hands the current choice to the adapter.
         */
        private fun CreateNewNumberActivity.onRetryClick(view: View) {
            adapter.confirmSelection()
        }

        /**
         * Exposes the presenter as nullable, so every caller uses a safe call and does nothing
         * when it is null.
         */
        private fun CreateNewNumberActivity.getPresenter(): AreaCodePresenter? {
            return presenter
        }

        /**
         * Launched for result with request code 254; the "-from-" text becomes the back button
         * label.
         */
        fun start(activity: Activity, from: String) {
            val intent = Intent(activity, CreateNewNumberActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-from-", from)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    override fun createPresenter(): AreaCodePresenter {
        var presenter: AreaCodePresenter = AreaCodePresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): ListItemBinding {
        return ListItemBinding.inflate(inflater)
    }

    override fun onViewReady() {
        super.onViewReady()
        // A missing "-from-" extra leaves the back button label empty.
        backButton?.setText(requireBundle().getString("-from-", ""))
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * Built at construction time; each area-code pick forwards its four strings unchanged to the
     * presenter.
     */
    private val adapter: AreaCodeAdapter2 = AreaCodeAdapter2(this, object : AreaCodeAdapter2.SelectionListener {
        override fun onAreaCodeSelected(telCode: String, code: String, type: String, areaCode: String) {
            getPresenter()?.loadMelteRex(telCode, code, type, areaCode)
        }
    })

    private lateinit var toolbar: ToolbarHeaderBinding

    override fun setupClickListeners() {
        super.setupClickListeners()

        binding.textView.setOnClickListener {
            onSecondaryClick(it)
        }
        binding.confirmButton.setOnClickListener {
            onRetryClick(it)
        }
    }

    override fun initViews() {
        super.initViews()
        // Must stay paired with the unregister in onDestroy(); EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)

        toolbar = binding.toolbarMainTitleBar
        toolbar.menuButton.visibility = View.VISIBLE
        toolbar.menuButton.text = ResourceUtils.getStringById(R.string.I0)
        binding.confirmButton.text = ResourceUtils.getStringById(R.string.v0)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.container.visibility = View.GONE

    }

    /**
     * MAIN delivery runs the adapter update on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        adapter.dispatchSelection()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onAreaCodesLoaded(result: AreaCodeTreeVO) {
        LogUtils.w(result)
        adapter.setAreaCodeData(result)
    }

    override fun onNumbersLoaded(result: NewNumberVO) {
        LogUtils.w(result)
        // An empty number list switches the button to its empty state. The adapter receives the
        // result either way.
        if (result.numbers.size == 0) {
            binding.confirmButton.showEmptyState()
        } else {
            binding.confirmButton.showNormalState()
        }
        adapter.setNewNumbers(result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 254, result code 265 and non-null data is acted on.
        if (requestCode == 254 && resultCode == 265 && data != null) {
            // A missing "success" key defaults to false and keeps this screen open.
            if (data.getExtras()!!.getBoolean("success", false)) {
                onBackPressed()
            }
        }
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // Area codes are reloaded on every return to the foreground, for example after a child
        // activity closes.
        getPresenter()?.loadAreaCodes()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        // Errors with any other return code are ignored. Return code 400000 shows loading and
        // re-dispatches the current selection.
        if (400000 == returnCode) {
            showLoading()
            adapter.dispatchSelection()
        }
    }
}
