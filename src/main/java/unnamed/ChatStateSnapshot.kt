package unnamed

/** The state of a chat (its [session] state code) at one moment, as a chat screen is told of it. */
class ChatStateSnapshot(@JvmField val session: Int)
