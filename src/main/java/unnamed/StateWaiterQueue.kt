/*
 * Holds one lock-free state field that moves from an open marker to an immutable list of enqueued
 * values, or to a cancelled, closed or done marker. tryEnqueue appends by compare-and-set,
 * building a new list on each attempt, and tryResume reports success only when that append
 * succeeds. cancel, also reached through invoke, swaps in the cancelled marker from any state
 * except done.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@PublishedApi
internal class StateWaiterQueue<R> : Cancellable(), Resumable, ItemActionListener {


    companion object{
        @PublishedApi
        internal val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            StateWaiterQueue::class.java,
            Any::class.java,
            "state"
        )
    }

    inner class ClosedMarker

    @Volatile
    private var state: Any? = null

    /**
     * Every item action is ignored.
     */
    override fun onItemAction(action: ItemHolder<*>, code: Int) {

    }



    /**
     * Appends [value] to the pending list held in the state.
     * Returns 1 once appended, 2 when cancelled and 3 when already done.
     */
    fun tryEnqueue(value: Any?): Int {
        while (true) {
            val currentState: Any? = STATE_UPDATER.get(this)
            // Spins without pausing until another thread replaces a WaiterNode state.
            if(currentState is WaiterNode){
                continue
            }
            when {
                currentState == ChatLauncher.STATE_DONE ->{
                    return 0x0003
                }

                // A closed queue reports the same code as a done one.
                currentState is StateWaiterQueue<*>.ClosedMarker -> {
                    return 0x0003
                }
                currentState == ChatLauncher.STATE_CANCELLED ->{
                    return 0x0002
                }
                currentState == ChatLauncher.STATE_OPEN ->{
                    val new = listOf(value)
                    do {
                        // Retries while the state is unchanged; once another thread changes it,
                        // the outer loop rereads and reclassifies. For example, if [a] became [a,
                        // c] concurrently, enqueueing b yields [a, c, b].
                        if (STATE_UPDATER.compareAndSet(this, currentState, new)) return 0x0001
                    } while (STATE_UPDATER.get(this) === currentState)
                }
                currentState is List<*> ->{
                    val new = (currentState as List<Any?>) + value
                    do {
                        if (STATE_UPDATER.compareAndSet(this, currentState, new)) return 0x0001
                    } while (STATE_UPDATER.get(this) === currentState)
                }
                else -> {
                    throw IllegalStateException("Unexpected state: $currentState")
                }
            }
        }
    }

    override fun invoke(cause: Throwable?) = cancel(cause)

    override fun tryResume(value: Any, onCancellation: Any?): Boolean {
        // Only code 1 counts as resumed, and onCancellation is not used.
        return tryEnqueue(value = value) == 0x0001
    }


    /**
     * Replaces an open, list or closed state, dropping any pending values, and leaves a done state
     * as it is.
     */
    override fun cancel(cause: Throwable?) {
        while (true) {
            val current = STATE_UPDATER.get(this)
            if (current === ChatLauncher.STATE_DONE) {
                return
            }
            val new = ChatLauncher.STATE_CANCELLED
            if (STATE_UPDATER.compareAndSet(this, current, new)) return
            // After a failed swap the loop rereads the state and tries again.
            if (STATE_UPDATER.get(this) !== current) continue
        }
    }


}
