package unnamed

/**
 * A screen that handles the results of the dialogs and overlay sheets it shows (see
 * [WmcBaseFragment], which handles them by default).
 */
interface DialogListener : DialogResultListener {

    /** Whether this screen handles the results of the overlay [overlayId]. */
    fun handlesOverlay(overlayId: String): Boolean

    /** The overlay [overlayId] closed with [actionId]; true when handled. */
    fun onOverlayResult(overlayId: String, actionId: String, data: DialogBundle): Boolean
}
