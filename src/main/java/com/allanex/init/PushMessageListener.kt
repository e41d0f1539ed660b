package com.allanex.init

/** Registered with the push SDK for the messages it delivers. */
class PushMessageListener
