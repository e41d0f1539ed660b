/*
 * Reads the push app key and message secret from the application's manifest meta-data and hands
 * them to UMConfigure in two separate entry points. preInit passes only the key. initPush sets
 * UMessageService as the PushAgent's intent service, runs full initialization with the secret,
 * then registers the device. Both read meta-data through PingMeApplication.getInstance() rather
 * than the passed context, so that instance must already exist. PushRegisterCallback only logs the
 * registration outcome.
 */
package com.allanex.init

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.LogUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.allanex.R
import com.allanex.service.UMessageService
import com.allanex.utils.ResourceUtils

/**
 * Description: 友盟消息推送sdk初始化
 */
object UMengInitializer {

    /**
     * 友盟初始化
     * **/
    fun initPush(context: Context) {
        // GET_META_DATA is needed for metaData to be filled in. Without that flag the bundle is
        // not loaded.
        val applicationInfo: ApplicationInfo = PingMeApplication.getInstance()
            .packageManager
            .getApplicationInfo(
                PingMeApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA
            )
        // A missing key gives "" instead of null, so init receives a non-null argument.
        val appkey = applicationInfo.metaData.getString("UM_APP_KEY") ?: ""
        val messageSecret = applicationInfo.metaData.getString("UM_MESSAGE_SECRET") ?: ""
        LogUtils.i(appkey)
        val mPushAgent = PushAgent.getInstance(context)
        // This is set before init and register, so the PushAgent is already configured to route
        // messages to UMessageService when registration runs.
        mPushAgent.setPushIntentServiceClass(UMessageService::class.java)
        UMConfigure.init(
            context, appkey, ResourceUtils.getStringById(R.string.K8),
            UMConfigure.DEVICE_TYPE_PHONE, messageSecret
        )
        //注册推送服务, 每次调用register方法都会回调该接口
        mPushAgent.register(PushRegisterCallback())
    }

    /** 友盟预初始化 **/
    fun preInit(context: Context) {
        val applicationInfo: ApplicationInfo = PingMeApplication.getInstance()
            .packageManager
            .getApplicationInfo(
                PingMeApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA
            )
        val appkey = applicationInfo.metaData.getString("UM_APP_KEY") ?: ""
        LogUtils.i(appkey)
        UMConfigure.preInit(context, appkey, ResourceUtils.getStringById(R.string.K8));
    }

    /**
     * Called once per register call. Success yields the device token, and failure gives an error
     * code and description. Both are only written to the log.
     */
    class PushRegisterCallback : UPushRegisterCallback {
        override fun onSuccess(deviceToken: String) {
            //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
            LogUtils.i("注册成功 deviceToken:$deviceToken")
        }

        override fun onFailure(errCode: String, errDesc: String) {
            LogUtils.i("注册失败 code:$errCode, desc:$errDesc")
        }
    }
}
