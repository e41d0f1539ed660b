/*
 * Lock and unlock contract. createLock returns a CancellableLock only when both the check and the
 * handler are given; otherwise it returns a DelegatingLock over a new ReentrantLock.
 */
package sync

interface Locker {
    fun lock()

    fun unlock()

    companion object LockFactory {
        fun createLock(
            checkCancelled: Runnable?,
            interruptedExceptionHandler: ((InterruptedException) -> Unit)?
        ): DelegatingLock =
            if (checkCancelled != null && interruptedExceptionHandler != null) {
                CancellableLock(checkCancelled, interruptedExceptionHandler)
            } else {
                DelegatingLock()
            }
    }
}
