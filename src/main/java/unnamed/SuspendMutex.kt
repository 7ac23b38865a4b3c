package unnamed

import kotlinx.coroutines.sync.Mutex

/** A lock that a coroutine waits for without blocking its thread; waiters get it in turn. */
class SuspendMutex : SemaphoreBase<StateOwner>() {
    private val mutex = Mutex()

    override fun tryLock(owner: StateOwner): Boolean = mutex.tryLock()

    suspend fun lock() = mutex.lock()

    fun unlock(owner: StateOwner) {
        // Unlocking ignores which owner is passed; the next waiter, if any, gets the lock. A free
        // lock stays free.
        if (mutex.isLocked) mutex.unlock()
    }
}
