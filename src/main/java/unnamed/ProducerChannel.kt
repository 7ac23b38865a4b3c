package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ProducerScope

/**
 * A coroutine context element that identifies the producer coroutine it was installed in.
 */
interface CoroutineJob : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = Key

    /** Key of [CoroutineJob] in a coroutine context. */
    companion object Key : CoroutineContext.Key<CoroutineJob>
}

/**
 * The scope of a producer coroutine: it sends to its channel, and it is itself installed in its
 * coroutine's context under [CoroutineJob.Key].
 */
interface ProducerChannel<E> : ProducerScope<E>, CoroutineJob
