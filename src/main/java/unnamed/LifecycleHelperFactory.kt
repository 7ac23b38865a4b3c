package unnamed

import android.view.View
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.ixvano.android.msg.presence.PresenceManager

/**
 * Makes the helper that follows the user's own presence for a profile screen: while attached the
 * screen is told ([ProfileCallbacks.onPresenceChanged]) when the presence changed.
 */
object LifecycleHelperFactory {

    @JvmStatic
    fun create(): LifecycleHelper = OwnPresenceFollower()

    private class OwnPresenceFollower : LifecycleHelper(), ContactDataListener {
        private var callbacks: ProfileCallbacks? = null

        override fun attach(view: View?, callbacks: ProfileCallbacks) {
            this.callbacks = callbacks
            (PresenceManager.getInstance() as? PresenceListenerRegistry)?.addListener(this)
        }

        override fun detach() {
            (PresenceManager.getInstance() as? PresenceListenerRegistry)?.removeListener(this)
            callbacks = null
        }

        /** A save of the user's own presence is running. */
        override val isPresenceScheduled: Boolean
            get() = (PresenceManager.getInstance() as? PresenceListenerRegistry)?.pending == true

        override fun onPresenceUpdated(contactMap: Map<URI, android.util.Pair<PresenceData, PresenceData>>) {
            callbacks?.onPresenceChanged()
        }
    }
}

/** Another name of [LifecycleHelperFactory]. */
typealias LifecycleHelpers = LifecycleHelperFactory
