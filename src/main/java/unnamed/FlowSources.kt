package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

/**
 * A cold or hot stream of values that can be collected.
 */
interface FlowSource<out T> : Flow<T>

/**
 * A stream that always holds a current value and emits it to each new collector.
 */
interface StateSource<out T> : FlowSource<T>

/**
 * What a buffer does when it is full: suspend the sender, or drop the oldest or the newest value.
 */
enum class OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    internal fun toBufferOverflow(): BufferOverflow = when (this) {
        SUSPEND -> BufferOverflow.SUSPEND
        DROP_OLDEST -> BufferOverflow.DROP_OLDEST
        DROP_LATEST -> BufferOverflow.DROP_LATEST
    }
}

/**
 * Collects [source] in [context] through a buffer of [capacity] values (-1 keeps only the latest,
 * -2 and -3 take the default size), applying [overflow] when the buffer is full.
 */
class BufferedFlow<T>(
    private val source: Flow<T>,
    private val context: CoroutineContext,
    private val capacity: Int,
    private val overflow: OverflowPolicy
) : FlowSource<T> {

    private val buffered: Flow<T> by lazy {
        val withBuffer = when {
            capacity == Channel.CONFLATED -> source.conflate()
            capacity < 0 -> source.buffer(Channel.BUFFERED, overflow.toBufferOverflow())
            else -> source.buffer(capacity, overflow.toBufferOverflow())
        }
        withBuffer.flowOn(context)
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        buffered.collect(collector)
    }
}
