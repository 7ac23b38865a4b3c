package unnamed;

import android.app.Activity;

import com.ixvano.android.msg.R;

/**
 * Sets the app passcode: the new passcode is typed twice; when both match it becomes the app
 * passcode and the screen closes, otherwise it is asked for again.
 */
public class ChangePasscodeFragment extends BasePasscodeFragment {

    /** The passcode typed first, waiting for its confirmation; null while none is typed. */
    private String firstPasscode;

    public ChangePasscodeFragment() {
        logTag = "ChangePasscodeFragment";
    }

    @Override
    public int getWrongPasscodeMessage() {
        return R.string.change_passcode_mismatch;
    }

    @Override
    public int getEnterPasscodeMessage() {
        return R.string.change_passcode_enter_new;
    }

    @Override
    public void onPasscodeViewReady() {
    }

    @Override
    public boolean isCreationMode() {
        return true;
    }

    @Override
    public void onPasscodeEntered(String passcode) {
        if (firstPasscode == null) {
            firstPasscode = passcode;
            getBinding().getPasscode().setText(null);
            getBinding().getMessage().setText(R.string.change_passcode_confirm);
            return;
        }
        if (!firstPasscode.equals(passcode)) {
            firstPasscode = null;
            onWrongPasscode();
            return;
        }
        PasscodeManager.setAppPasscode(passcode);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
