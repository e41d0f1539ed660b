package com.allanex.network

/** The value the response filters put in place of a response with a non-zero retcode. */
typealias ResultCodeException = ApiException
