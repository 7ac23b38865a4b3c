package unnamed

import kotlinx.coroutines.channels.Channel

/**
 * A channel that values are both sent to and received from; the same as [Channel], under the name
 * that channel coroutines hold it by.
 */
interface SendReceiveChannel<E> : Channel<E>

/**
 * The scope of a coroutine that sends to [channel].
 */
interface ChannelProducerScope<E> : kotlinx.coroutines.CoroutineScope {
    val channel: SendReceiveChannel<E>
}
