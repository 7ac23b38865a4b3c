package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SuspendMutex : SemaphoreBase<StateOwner>() {
    @Volatile
    private var _state: Any? = null

    override fun tryLock(owner: StateOwner): Boolean {
        // The check and the set are two separate steps, not one atomic operation.
        if (STATE_UPDATER.get(this) !== null) return false
        STATE_UPDATER.set(this, NONE_MARKER)
        return true
    }

    suspend fun lock() {
        suspendCancellableCoroutine<Unit> { continuation ->
            do {
                // The continuation is stored only while the state is still NONE_MARKER; if another
                // value is already there, the caller resumes right away.
                if (STATE_UPDATER.compareAndSet(this, NONE_MARKER, continuation)) {
                    return@suspendCancellableCoroutine
                }

                // The state changed before the continuation could be stored, so resume right away
                if (STATE_UPDATER.get(this) !== NONE_MARKER) {
                    continuation.resume(Unit)
                    return@suspendCancellableCoroutine
                }
            } while (true)
        }
    }

    fun unlock(owner: StateOwner) {
        // Unlocking clears the state no matter which owner is passed.
        STATE_UPDATER.set(this, null)
    }

    companion object {
        private val STATE_UPDATER: AtomicReferenceFieldUpdater<SuspendMutex, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SuspendMutex::class.java, Any::class.java, "_state")
    }
}
