package unnamed

/**
 * A screen that shows overlays (e.g. the photo source sheet) and takes their permission results.
 */
interface OverlayListener2 {

    /** Whether an overlay is to be shown now. */
    fun shouldShowOverlay(): Boolean

    /** The permissions an overlay asked for were answered (permission to granted). */
    fun dispatchOverlayResults(results: java.util.HashMap<String, Boolean>)

    /** Whether [id] is the overlay that picks a photo. */
    fun isPhotoSheetOverlay(id: String): Boolean

    /** A counted text now holds [currentCount] of [maxCount] characters. */
    fun onCounterChanged(currentCount: Int, maxCount: Int) {}

    /** The screen's list was refreshed. */
    fun onListRefreshed() {}

    /** The soft keyboard came up over the screen. */
    fun onKeyboardShown() {}

    /** Whether the back key may leave the screen. */
    fun allowsBackNavigation(): Boolean = true
}
