/*
 * Lets the user narrow a country, province and area code through wheel-picker dialogs, then shows
 * the phone numbers available for that choice. The presenter loads an area-code tree, and
 * onAreaCodesLoaded hands it to the adapter. The adapter then calls the three view listeners set
 * in initViews to open pickers, and each picker stores its chosen index and reports it back to the
 * adapter. A completed choice goes to presenter.loadMelteRex, and onNumbersLoaded passes the
 * result to the adapter and toggles the empty state. A RefreshEvent, or error code 400000, makes
 * the adapter dispatch its current selection again.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.ListItemBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.Country
import com.allanex.been.NewNumberVO
import com.allanex.been.Province
import com.allanex.mvpframework.presenter.AreaCodePresenter
import com.allanex.ui.adapter.AreaCodeAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.WheelPickerDialogBuilder
import events.RefreshEvent
import mvpview.NewNumberView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateNewNumberActivityWePhone : BaseMvpActivity<AreaCodePresenter, ListItemBinding>(), NewNumberView {

    /**
     * Index last picked in the country wheel; createDialog receives it so the wheel reopens on
     * that entry, starting at 0.
     */
    var selectedCountryIndex = 0

    var selectedProvinceIndex = 0

    /**
     * Set by the area-code picker, not a type picker; it holds the wheel position for area codes.
     */
    var selectedTypeIndex = 0

    private lateinit var toolbarMainTitleBar: ToolbarHeaderBinding

    /**
     * Built when the activity is constructed; the ?. call skips the number request while presenter
     * is still null.
     */
    private val adapter = AreaCodeAdapter(this, object : AreaCodeAdapter.PhoneSelectListener {
        override fun onAreaCodeChosen(telCode: String, code: String, type: String, areaCode: String) {
            presenter?.loadMelteRex(telCode, code, type, areaCode)
        }
    })

    override fun createBinding(inflater: LayoutInflater): ListItemBinding {
        return ListItemBinding.inflate(inflater)
    }


    override fun onAreaCodesLoaded(result: AreaCodeTreeVO) {
        LogUtils.w(result)
        adapter.setAreaCodeData(result)
    }

    override fun onNumbersLoaded(result: NewNumberVO) {
        LogUtils.w(result)
        // An empty numbers list shows the empty state on the confirm button, any other size hides
        // it, and the adapter receives the result either way.
        if (result.numbers.size == 0) {
            binding.confirmButton.showEmpty()
        } else {
            binding.confirmButton.hideEmpty()
        }
        adapter.setNewNumber(result)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.textView.setOnClickListener(::onCancelClick)
        binding.confirmButton.setOnClickListener(::onRetryClick)
    }

    override fun initViews() {
        super.initViews()
        // Pairs with the unregister in onDestroy; without it notifyEvent never receives
        // RefreshEvent.
        EventBus.getDefault().register(this)
        binding.container.visibility = View.GONE
        toolbarMainTitleBar = binding.content
        toolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        toolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.create_new_number_title)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setCountryViewListener(object : AreaCodeAdapter.CountryViewListener {
            override fun showCountries(
                    it: List<Country>, onItemClickListener: ValueCallback2<Int>) {
                LogUtils.w(it)
                // Names are copied in list order, so the index the wheel returns points at the
                // same Country in it; the index is saved, then forwarded to the adapter's
                // callback.
                val countries = ArrayList<String>()
                for (country in it) {
                    countries.add(country.name)
                }
                WheelPickerDialogBuilder(this@CreateNewNumberActivityWePhone, countries,
                        object : ValueCallback2<Int> {
                            override fun onValue(value: Int) {
                                LogUtils.i("onClick $value")
                                selectedCountryIndex = value
                                onItemClickListener.onValue(value)
                            }
                        }).createDialog(selectedCountryIndex).show()
            }
        })

        adapter.setProvinceViewListener(object : AreaCodeAdapter.ProvinceViewListener {
            override fun showProvinces(
                    it: List<Province>, onItemClickListener: ValueCallback2<Int>) {
                LogUtils.w(it)
                val provinces = ArrayList<String>()
                for (province in it) {
                    provinces.add(province.name)
                }
                WheelPickerDialogBuilder(this@CreateNewNumberActivityWePhone, provinces,
                        object : ValueCallback2<Int> {
                            override fun onValue(value: Int) {
                                LogUtils.i("onClick $value")
                                selectedProvinceIndex = value
                                onItemClickListener.onValue(value)
                            }
                        }).createDialog(selectedProvinceIndex).show()
            }
        })

        adapter.setAreaCodeViewListener(object : AreaCodeAdapter.AreaCodeViewListener {
            override fun showAreaCodes(
                    it: List<String>, onItemClickListener: ValueCallback2<Int>) {
                LogUtils.w(it)
                // The strings are copied into a new ArrayList, so the dialog gets its own list and
                // not the adapter's.
                val areaCodes = ArrayList<String>()
                for (areaCode in it) {
                    areaCodes.add(areaCode)
                }
                WheelPickerDialogBuilder(this@CreateNewNumberActivityWePhone, areaCodes,
                        object : ValueCallback2<Int> {
                            override fun onValue(value: Int) {
                                LogUtils.i("onClick $value")
                                selectedTypeIndex = value
                                onItemClickListener.onValue(value)
                            }
                        }).createDialog(selectedTypeIndex).show()
            }
        })
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // The area-code tree is requested again on every return to the foreground, not only on
        // first creation.
        presenter?.loadAreaCodes()
    }

    /**
     * True marks this screen as needing extras; start() supplies "-from-", which onViewReady
     * reads.
     */
    override fun requiresBundle(): Boolean {
        return true
    }

    private fun onRetryClick(view: View) {
        adapter.openChoosePlan()
    }

    private fun onCancelClick(view: View) {
        // Clicks on this view are intentionally ignored
    }

    /**
     * MAIN delivery keeps the adapter call on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        adapter.dispatchSelection()
    }

    companion object {

        fun start(activity: Activity, from: String) {
            val intent = Intent(activity, CreateNewNumberActivityWePhone::class.java)
            val bundle = Bundle()
            bundle.putString("-from-", from)
            intent.putExtras(bundle)
            // Request code 254 is the value onActivityResult checks for.
            activity.startActivityForResult(intent, 254)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 265 for request 254 with a data intent counts; extras!! throws if that
        // intent has no extras, and a true "success" flag closes this screen.
        if (requestCode == 254 && resultCode == 265 && data != null) {
            val bundle = data.extras!!
            if (bundle.getBoolean("success", false)) {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        // Only 400000 is handled: loading is shown and the selection is dispatched again to repeat
        // the request. Every other code is ignored here.
        when (returnCode) {
            400000 -> {
                showLoading()
                adapter.dispatchSelection()
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        val view = getBackButton()
        // The back button shows the caller's label from "-from-", or an empty string if it is
        // missing.
        view?.text = requireBundle().getString("-from-", "")
    }

    override fun createPresenter(): AreaCodePresenter {
        // attachView runs before the presenter is returned, so its callbacks can reach this
        // activity from the first load on.
        val presenter = AreaCodePresenter(this)
        presenter.attachView(this)
        return presenter
    }
}
