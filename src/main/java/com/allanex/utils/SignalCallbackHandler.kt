package com.allanex.utils

/** Receives the native crash signals that SignalController catches in every process. */
class SignalCallbackHandler
