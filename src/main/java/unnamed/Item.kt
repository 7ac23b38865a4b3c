package unnamed

/** The app guide items a chat list screen can point at. */
enum class Item {
    /** The promotion of content shown over the chat list. */
    CHAT_LIST_CONTENT_PROMOTION
}
