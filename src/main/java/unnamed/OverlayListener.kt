package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * The screen of the device gallery ([GalleryFragment]), told by its [GalleryPresenter] what was
 * loaded and by its [GalleryAdapter] what was tapped.
 */
interface OverlayListener {

    /** Whether [item] is selected. */
    fun isItemSelected(item: GalleryItem): Boolean

    /** [item], at [position] of the grid, was tapped. */
    fun onGalleryItemClick(item: GalleryItem, position: Int)

    /** [item], at [position] of the grid, was long tapped. */
    fun onItemLongClick(item: GalleryItem, position: Int)

    /** A further page of the items shown was loaded: [items] is the whole list now. */
    fun onGalleryItemsFetched(items: MutableList<GalleryItem>)

    /** The items shown changed to [items]; [diffResult] tells how. */
    fun onGalleryItemsChanged(items: ArrayList<*>, diffResult: DiffUtil.DiffResult)

    /** Same as [onGalleryItemsChanged]. */
    fun onDiffResult(items: ArrayList<*>, diffResult: DiffUtil.DiffResult) = onGalleryItemsChanged(items, diffResult)

    /** Another folder was selected: [items] are its items. */
    fun onSelectedFolderChanged(items: MutableList<GalleryItem>)

    /** The media the chat holds for sending now ([chatMessages]), so the selection can follow it. */
    fun onMediaStoreResults(chatMessages: List<PendingChatMessage>)

    /** A load of the gallery started. */
    fun onLoadStarted()

    /** The panel showing the gallery changed state: 0 collapsed, 2 half expanded, 3 expanded. */
    fun onLoadStateChanged(oldState: Int, newState: Int)

    /** A load of the gallery finished. */
    fun onLoadFinished()
}
