package unnamed

import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI

/** Follows the registration of the account to the network, and tells its [listener] each change. */
class RegistrationEventSubscriber(private val listener: ((Session.SessionState) -> Unit)?) :
    SessionAPI.EventRegistrationCallback {

    override fun onEventRegistration(
        state: Session.SessionState,
        error: Session.SessionRegistrationError,
        code: Int,
        expires: Int
    ) {
        AppLog.debug("RegistrationEventSubscriber", "onEventRegistration", "state=$state error=$error code=$code")
        listener?.invoke(state)
    }
}
