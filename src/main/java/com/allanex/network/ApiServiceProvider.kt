package com.allanex.network

/** The app's Retrofit service holder under the name AccountRepository and the start-up code use. */
typealias ApiServiceProvider = RetrofitClient
