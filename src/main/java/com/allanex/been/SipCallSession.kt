package com.allanex.been

/**
 * The state of a SIP call as it travels in intents; only its class loader is used so far.
 */
class SipCallSession
