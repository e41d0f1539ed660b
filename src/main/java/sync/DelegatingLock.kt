/*
 * Locker that forwards to a wrapped Lock, a new ReentrantLock by default; getLock exposes that
 * lock to subclasses.
 */
package sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock @JvmOverloads constructor(
    private val lock: Lock = ReentrantLock()
) : Locker {
    override fun lock() = getLock().lock()

    override fun unlock() = getLock().unlock()

    protected fun getLock(): Lock = lock
}
