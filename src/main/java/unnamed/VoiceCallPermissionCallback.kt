package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Starts the voice call [params] of the contact profile (action 2) once the call permissions
 * were granted.
 */
class VoiceCallPermissionCallback(private val action: Int, private val fragment: ContactProfileFragment, private val params: CallStartParams) :
    PermissionHelper.PermissionCallback {

    override fun onPermissionsResult(results: java.util.HashMap<String, Boolean>) {
        PermissionHelper.removeListener(this)
        if (results.values.any { it == false }) return
        when (action) {
            2 -> fragment.runOnUiThread(Runnable { fragment.startCall(params) })
            else -> AppLog.warning("VoiceCallPermissionCallback", "onPermissionsResult", "Unknown action $action")
        }
    }
}
