/*
 * Gives implementers an apiService that reads the application singleton's domain.
 */
package com.allanex.base

import com.allanex.init.PingMeApplication
import com.allanex.network.AccountRepository

interface ApiProvider {
    val apiService: AccountRepository
        get() = PingMeApplication.getInstance().domain
}
