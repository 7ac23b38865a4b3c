package unnamed

import kotlinx.coroutines.channels.Channel

/**
 * One segment of a channel's linked list of buffer cells: segments are numbered by [id], each
 * links to the one before it, and all belong to the channel [e].
 */
class ChannelSegment<E>(
    @JvmField val id: Long,
    prev: ChannelSegment<E>?,
    @JvmField val e: Channel<E>?,
    pointers: Int
) {
    /** The segment before this one, or null for the first. */
    @JvmField
    @Volatile
    var prev: ChannelSegment<E>? = prev

    /** Number of pointers that still reference this segment. */
    @JvmField
    @Volatile
    var pointers: Int = pointers
}
