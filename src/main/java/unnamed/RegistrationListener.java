package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

/**
 * Told of the registration changes while the group chat composer action of a single chat's details
 * is shown: the details screen refreshes the action, whose availability depends on them.
 */
public final class RegistrationListener implements SessionAPI.EventRegistrationCallback {
    public final ExistingChatComposerCallback action;

    public RegistrationListener(ExistingChatComposerCallback action) {
        this.action = action;
    }

    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int code,
            int expires) {
        BaseSetting.SettingBehavior.notifyStateChanged(action.owner);
    }
}
