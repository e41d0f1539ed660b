/*
 * Serializable titled group of text lines; a default instance starts with an empty list.
 */
package com.allanex.been

import java.io.Serializable

data class PlanDesc(
    var items: List<String> = arrayListOf(),
    var title: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
