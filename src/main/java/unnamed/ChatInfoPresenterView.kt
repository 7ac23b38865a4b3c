package unnamed

/**
 * A chat details screen as the presenters of its data see it: told when the address it shows
 * needs refreshing, and asked which overlay sheet is its background picker.
 */
interface ChatInfoPresenterView {
    /** The address [uri] of the chat was refreshed (called on a worker thread). */
    fun onUriRefresh(uri: String)

    /** Whether [sheetId] is the id of the sheet that picks the chat's background. */
    fun isBackgroundSheetId(sheetId: String): Boolean
}
