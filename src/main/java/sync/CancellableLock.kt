/*
 * Lock that keeps checking for cancellation while it waits. lock() retries tryLock every 50 ms and
 * runs the check between tries, so a check that throws ends the wait. For a lock held 120 ms, the
 * check runs twice before the lock is acquired. unlock comes from DelegatingLock.
 */
package sync

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    checkCancelled: Runnable,
    interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock), Locker {
    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    private val checkCancelled: Runnable = checkCancelled
    private val interruptedExceptionHandler: (InterruptedException) -> Unit = interruptedExceptionHandler

    override fun lock() {
        try {
            // Poll the lock so the cancellation check runs while waiting
            while (!getLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // An interrupted wait goes to the handler, and lock() then returns without the lock
            // held.
            interruptedExceptionHandler.invoke(e)
        }
    }
}
