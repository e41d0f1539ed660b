/*
 * Keeps one shared BillingManager and a companion-level list of SkuDetails indexed by list
 * position. A purchase either passes the entry at that position to launchBillingFlow or, while the
 * list is empty, shows a loading dialog on the calling activity.
 */
package com.allanex.service

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.SkuDetails
import com.blankj.utilcode.util.LogUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.LoadingProgressDialog

class BillingManager {

    companion object {
        /**
         * lazy builds the instance on first access and, by default, synchronizes that first build
         * across threads.
         */
        private val instanceLazy = lazy { BillingManager() }
        val instance: BillingManager
            get() = instanceLazy.value
        /**
         * Java callers see this as instanceOf(), so it does not clash with getInstance(), the
         * getter Kotlin generates for the instance property.
         */
        @JvmName("instanceOf") fun getInstance(): BillingManager = instance
        private var skuDetailsCache: MutableList<SkuDetails> = mutableListOf()
    }

    private val pendingViews = mutableMapOf<String, BottomDialog>()
    private val positionCache = LinkedHashMap<Any, Int>()
    private val mainHandler = Handler(Looper.getMainLooper())

    val isAvailable: Boolean get() = false

    fun loadSkuList(skuList: List<String>) {}

    /**
     * Returns null only when the list is empty; a position outside a non-empty list throws
     * IndexOutOfBoundsException, and purchaseProduct indexes the same way.
     */
    fun getSkuDetails(position: Int): SkuDetails? {
        return if (skuDetailsCache.isNotEmpty()) skuDetailsCache[position] else null
    }

    @SuppressLint("CheckResult")
    fun reset() {}

    fun purchaseProduct(activity: Activity, position: Int) {
        LogUtils.w(skuDetailsCache)
        if (skuDetailsCache.isNotEmpty()) {
            val details = skuDetailsCache[position]
            LogUtils.w(details)
            launchBillingFlow(activity, details)
        } else {
            LoadingProgressDialog.show(activity)
        }
    }

    fun launchBillingFlow(activity: Activity, sku: SkuDetails) {}
}
