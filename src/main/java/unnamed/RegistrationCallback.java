/*
 * On a registration event, recomputes whether participants may be added to the group chat,
 * ignoring the event arguments: the chat must not be read-only and the control manager must be
 * ready. The result is stored on the owner, enables or disables the add_participant setting, and a
 * follow-up runnable is posted to the fragment.
 */
package unnamed;

import com.ixvano.android.msg.control.ControlManager;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

public final class RegistrationCallback implements SessionAPI.EventRegistrationCallback {
    public final GroupChatRegistrationItem owner;

    public RegistrationCallback(GroupChatRegistrationItem owner) {
        this.owner = owner;
    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError error, int retryCount, int registrationExpirySeconds) {
        GroupChatDetailsFragment fragment = owner.fragment;
        boolean allowed = !fragment.isReadOnly() && ((ControlManagerImpl) ControlManager.getInstance()).isReady();
        owner.participantAllowed = allowed;
        fragment.settingsAdapter.findItem("add_participant").setEnabled(allowed);
        fragment.post(new DispatchRunnable9(fragment, 1));
    }
}
