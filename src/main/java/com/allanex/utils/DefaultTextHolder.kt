/*
 * Supplies a default title and message, each read once from string resources when the companion
 * object is first used and then returned from the cached fields.
 */
package com.allanex.utils

import com.allanex.R

class DefaultTextHolder {
    companion object {
        private val titleText = ResourceUtils.getStringById(R.string.B9)
        private val messageText = ResourceUtils.getStringById(R.string.K8)

        fun getDefaultTitle(): String {
            return titleText
        }

        fun getDefaultMessage(): String {
            return messageText
        }
    }
}
