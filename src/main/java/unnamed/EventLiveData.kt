package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * A [LiveData] that delivers [ConsumableEvent]s one at a time. Events posted while another one
 * is being dispatched are queued and posted once an observer marks the current one as handled.
 */
class EventLiveData<T : ConsumableEvent<*>> : LiveData<T>() {
    /**
     * When set, the next handled event does not release dispatch, and the flag is reset. Pending
     * events then wait until a later event is handled.
     */
    var skipNext: Boolean = false
    val pendingEvents = LinkedBlockingQueue<T>()
    val dispatching = AtomicInteger(0)

    fun postEvent(event: T) {
        // The flag is claimed in one atomic step, so of several threads posting at once only one
        // posts and the others queue.
        if (dispatching.compareAndSet(0, 1)) {
            super.postValue(event)
        } else {
            pendingEvents.offer(event)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, TypedObserver { t ->
            val eventProcessed = t.handled
            observer.onChanged(t)
            // Only a change from unhandled to handled during this observer call releases dispatch.
            // Re-deliveries of an already handled event do not advance the queue.
            if (!eventProcessed && t.handled) {
                if (skipNext) {
                    skipNext = false
                } else {
                    dispatching.set(0)
                    val next = pendingEvents.poll()
                    if (next != null) {
                        postEvent(next)
                    }
                }
            }
        })
    }
}
