package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.mvpframework.presenter.SplashPresenter
import com.allanex.service.ContactSyncService

import app.binding.ImagePairBinding

import mvpview.LaunchView

import permission.PermissionHelper

/**
 * Entry screen: requests permissions, then starts the splash flow.
 */
class LaunchActivity : BaseMvpActivity<SplashPresenter, ImagePairBinding>(), LaunchView {

    override fun initViews() {
        super.initViews()
        binding.imageSecond.setImageResource(R.mipmap.M2)
        binding.imageFirst.setImageResource(R.mipmap.K2)
    }

    override fun saveAndRequestPermissions(permissions: List<String>) {
        LogUtils.w(permissions)
        for (permission in permissions) {
            // Every requested permission is recorded before the prompt, whatever the user answers.
            UserSettingsPrefs.savePermission(permission)
        }
        PermissionHelper.with(this)
            .permissions(permissions)
            .request { allGranted, grantedList, deniedList ->
                onPermissionsResult(this, allGranted, grantedList, deniedList)
            }
    }

    override fun onPermissionsGranted() {
        val service = Intent(this, ContactSyncService::class.java)
        // ContactSyncService is started before the splash flow.
        startService(service)
        presenter?.startSplash()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A second launch onto an existing task closes at once. Finishing inside onCreate skips
        // onStart, so no permission check runs for it.
        if (!isTaskRoot()) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so permissions are rechecked whenever the screen becomes visible
        // again.
        presenter?.checkPermissions()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        LogUtils.e(throwable)
    }

    override fun createPresenter(): SplashPresenter {
        val splashPresenter = SplashPresenter(this)
        splashPresenter.attachView(this)
        return splashPresenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): ImagePairBinding {
        return ImagePairBinding.inflate(layoutInflater)
    }

    private fun onPermissionsResult(
        context: LaunchActivity,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        context.presenter?.startSplash()
    }
}
