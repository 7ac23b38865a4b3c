package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity;

/**
 * {@link TextView.OnEditorActionListener} implementation for the keyboard "done" action
 * on the login screen.
 */
public final class LoginEditorActionListener implements TextView.OnEditorActionListener {

    public final ProvisioningLoginACSActivity activity;

    public LoginEditorActionListener(ProvisioningLoginACSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {

            case EditorInfo.IME_ACTION_DONE:
                // A failed check consumes the action so the keyboard stays open; success falls
                // through to default handling.
                if (!activity.validateAndConfirmMsisdn()) {
                    return true;
                }
                break;

            default:
            	activity.getClass();
                break;
        }

        //Returning false leaves the action to the default handling.
        return false;
    }
}
