package com.allanex.utils

import android.os.Looper

object ThreadUtils {
    val isMainThread get() = Looper.myLooper() == Looper.getMainLooper()

    fun currentThreadName(): String = Thread.currentThread().name
}
