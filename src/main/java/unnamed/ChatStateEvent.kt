package unnamed

/** A change of the state of a chat: the new [session] state code. */
class ChatStateEvent(@JvmField val session: Int)
