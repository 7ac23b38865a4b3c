package unnamed

/**
 * The sets of history entry types (bitmasks) that the chat screens and the chat list load, named
 * after the screen. The masks are those built and cached by [HistoryFilterTypes].
 */
object HistoryTypes {

    /** The entry types of a one-to-one chat. */
    @JvmStatic
    fun singleChatTypes(): Int = HistoryFilterTypes.getChatTypes(true)

    /** The entry types of a group chat (with drafts and group info entries). */
    @JvmStatic
    fun groupChatTypes(): Int = HistoryFilterTypes.getChatTypes(false)

    /** The entry types of a chatbot conversation: messages, chatbot messages and files. */
    @JvmStatic
    fun getChatbotTypes(): Int = HistoryFilterTypes.getSimpleTypes(true)

    /** Every entry type the app shows. */
    @JvmStatic
    fun allTypes(): Int = HistoryFilterTypes.getAllTypes()

    /**
     * The entry types that make a conversation appear in the chat list; with [showAll] also the
     * enriched calling entries (shared maps and sketches, call composer and post-call notes).
     */
    @JvmStatic
    fun chatListTypes(showAll: Boolean): Int =
        if (showAll) HistoryFilterTypes.getFullTypes() else HistoryFilterTypes.getConversationTypes()

    /**
     * The entry types searched from the chat list: messages, files and locations; with [showAll]
     * every entry type of [chatListTypes].
     */
    @JvmStatic
    fun searchTypes(showAll: Boolean): Int =
        if (showAll) HistoryFilterTypes.getFullTypes() else HistoryFilterTypes.getBaseTypes()
}
