package com.allanex.been

/**
 * Carries no data: it only signals that the account was logged out.
 */
class LogoutVO
