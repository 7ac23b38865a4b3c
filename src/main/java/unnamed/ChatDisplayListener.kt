package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * What a chat screen is told while it is displayed: refresh requests, the ticks of its timers,
 * changes of the settings that decide whether input is allowed, intents given to it through a
 * dialog bundle, and the presence of its participants. The invitation row of a group chat holds
 * its screen as this listener. Every callback does nothing unless overridden.
 */
interface ChatDisplayListener {

    /** The screen is asked to refresh what it shows. */
    fun onRefresh() {}

    /** A tick of the screen's timer, [tick] milliseconds left. */
    fun onTick(tick: Long) {}

    /** The setting [key] (shown as [label]) changed; [isConnected] tells whether the account is connected. */
    fun onSettingChanged(label: String, key: String, isConnected: Boolean) {}

    /** An intent was given to the screen in [bundle]. */
    fun onHandleIntent(bundle: DialogBundle) {}

    /** The presence of some participants changed: old and new presence by participant. */
    fun onPresenceUpdated(presences: Map<URI, Pair<PresenceData, PresenceData>>) {}
}
