package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import java.util.Collections

/**
 * Follows the capabilities of the peers of a screen ([view]): while subscribed, the peers whose
 * capabilities were found are [capableUris], and the [listener] (and the view, when it is a
 * [Listener]) hears when they change.
 */
class CallsOngoingPresenter(@JvmField var view: Any?) : CapabilityCallback {

    /** How a subscription is resumed: the full state, only the subscription, or only the generic one. */
    enum class ResumeAction {
        RESUME_ACTION_DEFAULT,
        RESUME_ACTION_SUBSCRIBE_ONLY,
        RESUME_ACTION_SUBSCRIBE_GENERIC_ONLY,
    }

    /** Told when the capable peers change. */
    fun interface Listener {
        fun onOngoingStateChanged(presenter: CallsOngoingPresenter)
    }

    @JvmField
    var listener: Listener? = null

    /** The peers whose capabilities were found. */
    @JvmField
    val capableUris: MutableSet<URI> = Collections.synchronizedSet(LinkedHashSet())

    private val subscribed: MutableList<URI> = ArrayList()
    private var paused = false

    /**
     * The followed addresses that can be used for [actionType]: every followed address for the
     * network services (CS calls, SMS, e-mail), only the capable ones for the app's own services.
     */
    fun getUrisFor(actionType: ActionType): List<URI> {
        val followed = synchronized(subscribed) { ArrayList(subscribed) }
        return when (actionType) {
            ActionType.CS_CALL, ActionType.NATIVE_CALL, ActionType.SMS, ActionType.MMS, ActionType.EMAIL -> followed
            else -> followed.filter { capableUris.contains(it) }
        }
    }

    /** Follows [uri] ([action] tells whether its capabilities are fetched now). */
    fun start(uri: URI?, action: ResumeAction) {
        subscribe(if (uri == null) emptyList() else listOf(uri), action)
    }

    fun subscribe(uri: URI?, action: ResumeAction) {
        start(uri, action)
    }

    /** Follows [uris] instead of the peers followed. */
    fun subscribe(uris: List<URI>, action: ResumeAction) {
        unsubscribe()
        paused = false
        val manager = CapabilitiesManager.getInstance()
        synchronized(subscribed) {
            subscribed.addAll(uris)
        }
        for (uri in uris) {
            manager.subscribe(uri, this)
            if (action != ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY) {
                manager.fetchCapabilities(uri, this, false)
            }
        }
    }

    /** Follows [uri] again after a [pause]. */
    fun resume(uri: URI?, action: ResumeAction) {
        start(uri, action)
    }

    /** Stops hearing the changes while the screen is paused. */
    fun pause() {
        paused = true
    }

    fun stop() {
        unsubscribe()
    }

    /** Stops following the peers. */
    fun unsubscribe() {
        val manager = CapabilitiesManager.getInstance()
        val uris = synchronized(subscribed) { ArrayList(subscribed).also { subscribed.clear() } }
        for (uri in uris) {
            manager.unsubscribe(uri, this)
        }
        capableUris.clear()
    }

    override fun onCapabilitiesFetched(uri: URI?, isNetworkFetch: Boolean?) {
        if (uri == null || paused) {
            return
        }
        val followed = synchronized(subscribed) { subscribed.contains(uri) }
        if (followed && capableUris.add(uri)) {
            listener?.onOngoingStateChanged(this)
            (view as? Listener)?.onOngoingStateChanged(this)
        }
    }
}
