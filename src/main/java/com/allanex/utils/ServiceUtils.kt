/*
 * Reports whether a service of the given class appears in ActivityManager's running-services list,
 * comparing full class names.
 */
package com.allanex.utils

import android.app.ActivityManager
import android.content.Context

class ServiceUtils {

    companion object {
        /**
         * 判断后台服务是是否启动
         * @param context 上下文
         * @param serviceClass 服务类
         * @return true：服务已启动；false：服务已停止
         */
        fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val activityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Integer.MAX_VALUE asks for every entry. On newer Android versions this call returns
            // only the caller's own services.
            val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)
            for (service in runningServices) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

}
