package unnamed

import com.dortatra.wcl.URI

/**
 * A screen that opens pickers over itself and gets the picked address back.
 */
interface OverlayCallback {

    /** [uri] was picked for the request [requestCode]; null when nothing was picked. */
    fun onUriSelected(uri: URI?, requestCode: Int)

    /** Whether [overlayId] is the overlay of a group chat's delivery information. */
    fun isGroupChatDeliveryInfoOverlay(overlayId: String): Boolean
}
