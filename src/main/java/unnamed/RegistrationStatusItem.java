/*
 * Row for a supplementary-service dialog whose enabled state needs both the constructor flag and
 * registration being enabled. registrationEnabled is read once at construction from the control
 * manager and config. Subscribing registers at most one RegistrationStateCallback with the session
 * API, and unsubscribing removes it, so the two calls must pair up. Showing the row starts the
 * leave-group flow, and dismissing it reports completion to the host.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.control.ControlManager;
import com.ixvano.android.msg.utils.ConfigUtils;
import com.dortatra.wcl.COMLibApp;

public final class RegistrationStatusItem extends DialogManager.OverlayTileProvider {
    public final CompletionCallback host;
    public RegistrationStateCallback registrationListener;
    public final boolean allowed;
    /**
     * Computed once when the object is created; later changes to registration availability are not
     * seen unless this field is updated.
     */
    public boolean registrationEnabled = ((ControlManagerImpl) ControlManager.getInstance()).registrationAvailable && ConfigUtils.isEnabled();

    public RegistrationStatusItem(ToggleHost host, boolean skipRegistrationEnabled) {
        this.host = host;
        this.allowed = skipRegistrationEnabled;
    }

    @Override
    public final int getTextColor() {
        // Picks the normal or the disabled negative colour attribute from isEnabled, then resolves
        // it to a colour through the theme.
        int resolvedAttr = ThemeResolver.INSTANCE.resolve(this.isEnabled() ? R.attr.chatDetailsNegativeTextColor : R.attr.chatDetailsNegativeDisabledTextColor);
        boolean initialized = WmcApplication.initialized;
        return ContextCompat.getColor(COMLibApp.getContext(), resolvedAttr);
    }

    @Override
    public final boolean isEnabled() {
        // Both flags must be true; for example, allowed true with registration disabled gives
        // false.
        return this.allowed && this.registrationEnabled;
    }

    @Override
    public final boolean isActive() {
        return this.allowed && this.registrationEnabled;
    }

    @Override
    public final void unsubscribeRegistration() {
        // Does nothing if no listener is registered; clearing the field afterwards lets a later
        // subscribe register again.
        if (this.registrationListener == null) {
            return;
        }
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this.registrationListener);
        this.registrationListener = null;
    }

    @Override
    public final void subscribeRegistration(@NonNull SupplementaryServiceParser parser) {
        // Ignored while a listener is already registered, so repeated calls never register twice.
        if (this.registrationListener != null) {
            return;
        }
        this.registrationListener = new RegistrationStateCallback(this, parser);
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this.registrationListener);
    }

    /**
     * The leave row was tapped on the group's details: the user is asked to confirm leaving; the
     * details screen handles the answer.
     */
    @Override
    public final void show(WmcBaseFragment context) {
        GroupChatDetailsFragment details = (GroupChatDetailsFragment) context;
        // The context must be a GroupChatDetailsFragment, or the cast throws ClassCastException.
        new LeaveGroupChatInfoCallback(details, details.getGroupChatUri()).accept(details.getGroupChat());
    }

    @Override
    public final void onDismiss(SupplementaryServiceParser parser) {
        // Dismissing the dialog always reports completion to the host, whatever the outcome.
        this.host.onCompleted();
    }
}
