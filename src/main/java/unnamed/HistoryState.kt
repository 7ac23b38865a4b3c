package unnamed

/** What a chat list keeps of a conversation's history: how many of its entries are still pending. */
class HistoryState {

    /** The entries of the history not yet sent or read; reset to 0 once the list shows them. */
    @JvmField
    var pendingCount: Int = 0
}
