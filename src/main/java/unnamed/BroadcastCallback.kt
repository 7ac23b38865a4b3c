package unnamed

import com.dortatra.wcl.Location
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Told how the start of a broadcast list ended ([onStarted] with the list, or [onCanceled]), and
 * of the locations sent to one.
 */
open class BroadcastCallback : BroadcastAPI.LocationCallback {

    /** The broadcast list was started; [info] is null when it could not be read. */
    open fun onStarted(info: GroupChatData?) {}

    /** The start of the broadcast list was cancelled. */
    open fun onCanceled() {}

    override fun onLocation(location: Location?) {
        Logger3.debug("BroadcastCallback", "onLocation", "location=$location")
    }
}
