/*
 * Shows the user's devices in a scrolling list and lets rows be removed through DevicePresenter.
 * The adapter's item callback passes a position and item to deleteDevice. When the presenter
 * answers through onDeviceRemoved, the row is dropped locally and the full list is fetched again.
 * Fetched results reach the adapter through addDevice, and loading also runs in
 * onReturnToForeground, so the list is re-fetched each time the screen returns to the foreground.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.DevicesBeenVO
import com.allanex.been.DevicesVO
import com.allanex.mvpframework.presenter.DevicePresenter
import com.allanex.ui.adapter.DeviceListAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.widget.PositionCallback
import com.allanex.widget.WrapContentLinearLayoutManager

import app.binding.ToolbarHeaderBinding
import app.binding.RecyclerBinding

import mvpview.DevicesView

class ManageDevicesActivity : BaseMvpActivity<DevicePresenter?, RecyclerBinding>(), DevicesView {


    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding

    /**
     * The callback reads presenter only when an item event fires, so the adapter can be built
     * before the presenter exists; while presenter is null the safe call turns the deletion into a
     * no-op.
     */
    private val devicesAdapter: DeviceListAdapter =

        DeviceListAdapter(this, object : PositionCallback<DevicesBeenVO> {
            override fun onItemUpdated(position: Int, m: DevicesBeenVO) {
                presenter?.deleteDevice(position, m)
            }

        })

    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.sa)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.apply {
            menuButton.visibility = View.VISIBLE
            menuButton.text = ResourceUtils.getStringById(R.string.d3)
        }
        mBinding.recyclerView.layoutManager =
            WrapContentLinearLayoutManager(this@ManageDevicesActivity)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = devicesAdapter
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.loadDevices()
    }

    override fun onDeviceRemoved(position: Int) {
        // The row is removed at once and the reload that follows fetches the whole list again.
        devicesAdapter.removeDevice(position)
        presenter?.loadDevices()
    }

    override fun addDevice(result: DevicesVO) {
        devicesAdapter.updateDevices(result)
    }

    override fun createPresenter(): DevicePresenter {
        return DevicePresenter(this).apply {
            attachView(this@ManageDevicesActivity)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerBinding {
        return RecyclerBinding.inflate(layoutInflater);
    }

    companion object LAUNCHER {

        fun launch(activity: Activity) {
            val intent = Intent(activity, ManageDevicesActivity::class.java)
            intent.putExtras(Bundle())
            // Started for a result with request code 254, the code
            // ManagerNumberActivity.onActivityResult checks before resetting its refreshing state.
            activity.startActivityForResult(intent, 254)
        }
    }

}
