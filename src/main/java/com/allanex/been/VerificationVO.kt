/*
 * Wraps a result typed Void?, so the only value it can hold is null.
 */
package com.allanex.been

data class VerificationVO(var result: Void? = null)
