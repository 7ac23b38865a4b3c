package unnamed

import com.dortatra.wcl.Location
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Told how the start of a broadcast list ended ([onStarted] with the list, or [onCanceled]), and
 * of the locations sent to one.
 */
open class BroadcastCallback() : BroadcastAPI.LocationCallback {

    /** Shows the locations sent in a chat screen, when one asked ([LocationHolder]); null for none. */
    @JvmField
    var holder: LocationHolder? = null

    /** A callback whose sent locations are shown through [holder]. */
    constructor(holder: LocationHolder) : this() {
        this.holder = holder
    }

    /** The broadcast list was started; [info] is null when it could not be read. */
    open fun onStarted(info: GroupChatData?) {}

    /** The start of the broadcast list was cancelled. */
    open fun onCanceled() {}

    override fun onLocation(location: Location?) {
        AppLog.debug("BroadcastCallback", "onLocation", "location=$location")
        if (location != null) {
            holder?.onEventLocationUpdated(location)
        }
    }
}
