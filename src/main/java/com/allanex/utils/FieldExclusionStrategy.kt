/*
 * Gson exclusion strategy that keeps every class but skips any field, in any class, whose name
 * equals the given name, and logs each field name it checks.
 */
package com.allanex.utils

import com.blankj.utilcode.util.LogUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

internal class FieldExclusionStrategy(private val field: String) : ExclusionStrategy {

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            LogUtils.i("name "+f.name)
            return f.name == field
        }
    }
