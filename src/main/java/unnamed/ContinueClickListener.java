/*
 * Handles clicks for three screens in one class: kind picks the action and the type that target is
 * cast to. Kind 0 opens the contact editor for the number typed in a dialer fragment, kind 1 shows
 * the conference participants overlay, and any other kind asks the provisioning login activity to
 * validate and confirm the MSISDN. A target whose type does not match its kind fails with a
 * ClassCastException on click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity;

public final class ContinueClickListener implements View.OnClickListener {
    /**
     * Read on every click; values other than 0 and 1 all fall to the login action.
     */
    public final int kind;
    public final Object target;

    public ContinueClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ProvisioningLoginACSActivity loginActivity;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                CallsDialerFragment dialerFragment = (CallsDialerFragment) target;
                // The typed number is passed both to the log line and to the editor intent, with
                // null for the third argument of createContactEditorIntent.
                String numberText = dialerFragment.getNumberText();
                AppLog.debug(dialerFragment.tag, "setDialerBottomButtonsUiComponents.setOnClickListener", "Create new contact with number: " + numberText);
                Intent contactIntent = AppBackupProvider.getIntentCreator().createContactEditorIntent(dialerFragment.getActivity(), numberText, null);
                // When an installed app can take the contact editor intent it is started; otherwise
                // the failure is logged and a short toast is shown.
                if (ActivityUtils.canHandleIntent(dialerFragment, contactIntent)) {
                    dialerFragment.startActivity(contactIntent);
                } else {
                    AppLog.error(dialerFragment.tag, "setDialerBottomButtonsUiComponents.setOnClickListener", "No application to handle intent. " + contactIntent);
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, dialerFragment.getActivity());
                }
                return;
            case 1:
                ((CallsOngoingActionsFragment) target).showConferenceParticipantsOverlay();
                return;
            // Covers every kind except 0 and 1, so a mistyped kind silently routes to MSISDN
            // validation.
            default:
                loginActivity = (ProvisioningLoginACSActivity) target;
                int code = ProvisioningLoginACSActivity.defaultCode;
                loginActivity.validateAndConfirmMsisdn();
                return;
        }
    }
}
