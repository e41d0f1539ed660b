/*
 * Wraps a Runnable in a FutureTask whose completed result is null.
 */
package com.allanex.mvpframework.presenter

import java.util.concurrent.FutureTask

class DelayedTimerTask(runnable: Runnable) : FutureTask<Unit?>(runnable, null)
