/*
 * Creates a ChannelSegment for id linked to prev; prev.e must be non-null.
 */
package unnamed

object ChannelSegmentCreator : Function2<Long, ChannelSegment<Any>, ChannelSegment<Any>> {
    override fun invoke(id: Long, prev: ChannelSegment<Any>): ChannelSegment<Any> =
            ChannelSegment(id, prev, prev.e!!, 0)
}
