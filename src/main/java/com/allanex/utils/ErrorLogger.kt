package com.allanex.utils

import logging.Logger

/** Writes errors, and notes taken while handling them, through the app's Logger. */
object ErrorLogger {
    @JvmStatic fun log(message: Any?) = Logger.log(message)
    @JvmStatic fun e(error: Any?) = Logger.e(error)
    @JvmStatic fun error(error: Any?) = Logger.error(error)
}
