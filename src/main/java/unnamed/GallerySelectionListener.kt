package unnamed

/** Keeps the gallery items picked for sending (the chat composer's attachments). */
interface GallerySelectionListener {

    /** Drops every picked item. */
    fun clearSelection()

    /** Picks [item] ([selected]) or drops it; false when it cannot be picked (the limit is reached). */
    fun setItemSelected(item: GalleryItem, selected: Boolean): Boolean

    /** The picked items are to be sent. */
    fun sendSelection()
}
