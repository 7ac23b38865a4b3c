package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

/**
 * Collects a [ChannelFlow] in a scope: launches the flow's producer coroutine, which sends into a
 * channel sized by the flow's capacity and overflow policy, and emits what arrives to [collector].
 * [completion] is the continuation of the caller, when there is one.
 */
class ChannelFlowProducer<T>(
    private val collector: FlowCollector<T>,
    private val flow: ChannelFlow<T>,
    private val completion: Continuation<Unit>?
) : suspend (JobScope) -> Unit {

    override suspend fun invoke(scope: JobScope) {
        val capacity = when (flow.capacity) {
            OPTIONAL_CHANNEL -> Channel.BUFFERED
            else -> flow.capacity
        }
        val channel = Channel<T>(capacity, flow.onBufferOverflow)
        val producer = ProducerChannelImpl(channel)
        scope.launch(flow.context + producer) {
            producer.scopeContext = coroutineContext
            try {
                flow.collectTo(producer)
                channel.close()
            } catch (e: Throwable) {
                channel.close(e)
                throw e
            }
        }
        collector.emitAll(channel)
    }

    /** The producer's scope: it sends into [channel] and marks its coroutine's context. */
    private class ProducerChannelImpl<E>(
        override val channel: Channel<E>
    ) : ProducerChannel<E>, SendChannel<E> by channel {

        @Volatile
        var scopeContext: CoroutineContext? = null

        override val coroutineContext: CoroutineContext
            get() = scopeContext ?: throw IllegalStateException("Producer coroutine not started")
    }

    private companion object {
        /** Capacity that leaves the buffer size to the default. */
        const val OPTIONAL_CHANNEL = -3
    }
}
