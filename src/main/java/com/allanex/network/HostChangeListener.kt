/*
 * On a host switch, flags the shared API service for rebuild and points currentBaseUrl at the
 * first base URL containing the new host.
 */
package com.allanex.network

class HostChangeListener : HostFailoverInterceptor.HostSwitchListener {
    override fun onHostChanged(newHost: String) {
        RetrofitClient.markNeedsRefresh()
        // If no URL contains newHost, currentBaseUrl keeps its old value.
        for (index in RetrofitClient.baseUrls.indices) {
            if (RetrofitClient.baseUrls[index].contains(newHost)) {
                RetrofitClient.currentBaseUrl = RetrofitClient.baseUrls[index]
                break
            }
        }
    }
}
