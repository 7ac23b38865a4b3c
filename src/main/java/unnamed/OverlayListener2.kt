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
}
