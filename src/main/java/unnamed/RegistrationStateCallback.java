/*
 * Records on its owner whether the session is registered, then tracks leave_gc on the settings
 * fragment.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

public final class RegistrationStateCallback implements SessionAPI.EventRegistrationCallback {
    public final RegistrationStatusItem owner;
    public final WmcBaseFragment gcTarget;

    public RegistrationStateCallback(RegistrationStatusItem owner, WmcBaseFragment settingsFragment) {
        this.owner = owner;
        gcTarget = settingsFragment;
    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError error, int errorCode, int expirySeconds) {
        // Any state other than REG_STATE_REGISTERED, null included, sets the flag false; the error
        // and counts are ignored.
        owner.registrationEnabled = Session.SessionState.REG_STATE_REGISTERED == sessionState;
        FragmentTracker.track(gcTarget, "leave_gc");
    }
}
