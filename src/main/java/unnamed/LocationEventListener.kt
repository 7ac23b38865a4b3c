/*
 * Collects several unrelated callbacks in one class: removing a stored preference, reloading
 * configuration behind a feature flag, handling incoming and state-changed location events, and
 * logging a failed SMS consent start. Incoming locations are logged and handed to
 * UncheckedMessagesManager; state changes are logged and posted to LocationManager.
 */
package unnamed

import com.ixvano.android.msg.location.LocationManager
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.ConversationAPI

class LocationEventListener :
    ConversationAPI.EventLocationStateChangedCallback,
    PreviewEventListener,
    ChatReadListener,
    TaskFailureListener,
    ConversationAPI.EventIncomingLocationCallback {
    override fun perform() {
        PreferenceStore.getInstance(false).remove("chatbots_use_msisdn_on_search")
    }

    override fun handle(): Boolean {
        if (FeatureFlags.isEnabled()) {
            ConfigManager.instance.reload()
        }
        // Returns false whether or not the reload ran.
        return false
    }

    override fun onEventIncomingLocation(eventId: Int, location: Location, flags: Int) {
        if (location.isIncoming) {
            LogHelper.logWithPrefix(
                "New location: ",
                IntentDescriber.describe(location),
                "UncheckedMessagesManager",
                "subscribeEvents.subscribeIncomingLocationEvent"
            )
            UncheckedMessagesManager.onIncomingItem(location, 16384)
        }
    }

    override fun onEventLocationStateChanged(eventId: Int, location: Location) {
        AppLog.info("LocationManager", "subscribeNotifications.subscribeLocationStateChangedEvent", IntentDescriber.describe(location))
        // The key joins tag, method name and id with no separator after the tag, so a location
        // with id 7 gives "LocationManageronEventLocationStateChanged.7".
        LocationManager.post(SwitchRunnable3(location, 2), "LocationManager".plus("onEventLocationStateChanged.${location.id}"))
    }

    override fun onFailure(exception: Exception) {
        AppLog.warn("SmsOtpManager", "subscribeSmsOtpEvent.addOnFailureListener", "Failed to start SMS user consent!")
    }
}
