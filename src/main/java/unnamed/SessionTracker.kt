package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI

/**
 * Follows the registration of the account for a chat screen while it is shown ([start] to
 * [stop]): each time the account becomes registered the screen is told ([BaseChatFragment.onConnected]),
 * on the UI thread.
 */
class SessionTracker(@JvmField val fragment: BaseChatFragment) : SessionAPI.EventRegistrationCallback {

    /** The registration state seen last. */
    @JvmField
    var state: Session.SessionState? = null

    private var started = false

    /** Starts following the registration. */
    fun start() {
        if (started) {
            return
        }
        started = true
        val session = COMLibApp.comLibInstance().apis().session()
        state = session.getSessionState()
        session.subscribeRegistrationEvent(this)
    }

    /** Stops following the registration. */
    fun stop() {
        if (!started) {
            return
        }
        started = false
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
    }

    /** Same as [start]. */
    fun subscribe() = start()

    /** Same as [stop]. */
    fun unsubscribe() = stop()

    override fun onEventRegistration(
        state: Session.SessionState?,
        error: Session.SessionRegistrationError?,
        code: Int,
        expires: Int
    ) {
        val previous = this.state
        this.state = state
        if (state == Session.SessionState.REG_STATE_REGISTERED && previous != state) {
            fragment.runOnUiThread(Runnable { fragment.onConnected() })
        }
    }
}
