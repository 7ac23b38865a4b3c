/*
 * This is a channel-backed flow that runs the producer block into the channel. After the block
 * returns, it requires the channel to be closed for sending, and otherwise throws
 * IllegalStateException. The usual way to meet that rule is to end the block with awaitClose.
 * create passes the same block along, so copies made with other context, capacity or overflow
 * settings keep the same behavior.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

class ProducerFlow<T>(
    val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {

    override  suspend fun collectTo(scope: ProducerScope<T>) {
        block(scope)
        check(scope.isClosedForSend) { "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n"  +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details."
                                                                               }
    }

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) : ChannelFlow<T> {
        return ProducerFlow(block, context, capacity, onBufferOverflow)
    }
}
