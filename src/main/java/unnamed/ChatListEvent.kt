package unnamed

/** A change of [type] (a history entry type) that a chat list is told of, with its [data]. */
class ChatListEvent(@JvmField val type: Int, @JvmField val data: Any?)
