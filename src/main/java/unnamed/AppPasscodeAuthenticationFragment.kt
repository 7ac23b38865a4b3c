package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.privacy.AppPrivacyManager

/**
 * Asks for the app passcode while the app is locked: the right passcode unlocks the app and lets
 * the screen go on with what the unlock was asked for ([NotifiableMessage.processPostAction]).
 */
class AppPasscodeAuthenticationFragment : BasePasscodeFragment() {

    init {
        logTag = "AppPasscodeAuthenticationFragment"
    }

    override fun getWrongPasscodeMessage(): Int = R.string.app_passcode_authentication_wrong_pass

    override fun getEnterPasscodeMessage(): Int = R.string.app_passcode_authentication_enter_passcode

    override fun onPasscodeViewReady() {
    }

    override fun isCreationMode(): Boolean = false

    override fun onPasscodeEntered(passcode: String) {
        if (!PasscodeManager.isAppPasscode(passcode)) {
            onWrongPasscode()
            return
        }
        (AppPrivacyManager.getInstance() as PrivacyListenerRegistry).unlock()
        (activity as? NotifiableMessage)?.processPostAction()
    }
}
