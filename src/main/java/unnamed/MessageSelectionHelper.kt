package unnamed

/**
 * The messages selected in a chat's message list (by message id) for the message actions
 * (copy, forward, delete...). While any is selected, a tap on a message selects or unselects it
 * instead of acting on it.
 */
class MessageSelectionHelper {

    private val selectedIds = LinkedHashSet<Int>()

    /** Whether messages are being selected: at least one is. */
    fun isSelectionActive(): Boolean = selectedIds.isNotEmpty()

    /** Whether the message [messageId] is selected. */
    fun isSelected(messageId: Int): Boolean = messageId in selectedIds

    /** Selects the message [messageId], or unselects it when it is selected. */
    fun toggle(messageId: Int) {
        if (!selectedIds.remove(messageId)) {
            selectedIds.add(messageId)
        }
    }

    /** The selected message ids, in the order they were selected. */
    fun getSelectedIds(): List<Int> = ArrayList(selectedIds)

    /** Unselects every message. */
    fun clear() {
        selectedIds.clear()
    }
}
