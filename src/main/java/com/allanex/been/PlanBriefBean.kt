/*
 * Serializable pair of a type tag and its text, both empty by default.
 */
package com.allanex.been

import java.io.Serializable

data class PlanBriefBean(
    var type: String = "",
    var text: String = "",
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
