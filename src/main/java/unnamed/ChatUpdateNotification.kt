package unnamed

/**
 * A move of a conversation between the two parts of a chat list split by sender: [item] the row
 * it left in the unknown senders part (or null), [people] the row it took in the known part (or
 * null).
 */
class ChatUpdateNotification(@JvmField val item: ChatUpdateItem?, @JvmField val people: ChatUpdateItem?) {
    override fun toString(): String = "ChatUpdateNotification{item=$item, people=$people}"
}
