package unnamed

/**
 * A screen that shows overlays (e.g. the photo source sheet) and takes their permission results
 * (those come through [PermissionHelper.PermissionCallback.dispatchOverlayResults]). The screens
 * name some methods two ways; an implementer overrides either and the other leads to it.
 */
interface OverlayHost {

    /** Whether an overlay is to be shown now. */
    fun shouldShowOverlay(): Boolean = keepsOverlayOpen()

    /** Same as [shouldShowOverlay]; false by default. */
    fun keepsOverlayOpen(): Boolean = false

    /** Whether [id] is the overlay that picks a photo. */
    fun isPhotoSheetOverlay(id: String): Boolean = isSelectPhotoOverlay(id)

    /** Same as [isPhotoSheetOverlay]; false by default. */
    fun isSelectPhotoOverlay(overlayId: String): Boolean = false

    /** A counted text now holds [currentCount] of [maxCount] characters. */
    fun onCounterChanged(currentCount: Int, maxCount: Int) {}

    /** An overlay's work went on: [progress] of [total]. */
    fun onOverlayProgress(progress: Int, total: Int) {}

    /** An overlay was closed. */
    fun onOverlayClosed() {}

    /** An overlay was cancelled. */
    fun onOverlayCancelled() {}

    /** The screen's list was refreshed. */
    fun onListRefreshed() {}

    /** The soft keyboard came up over the screen. */
    fun onKeyboardShown() {}

    /** The screen's header is to fold away (e.g. to give room to the content). */
    fun collapseHeader() {}

    /** Whether the back key may leave the screen. */
    fun allowsBackNavigation(): Boolean = true
}
