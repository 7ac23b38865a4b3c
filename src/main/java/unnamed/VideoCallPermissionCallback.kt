package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Starts the video call [params] of the contact profile (action 1) once the call and camera
 * permissions were granted.
 */
class VideoCallPermissionCallback(private val action: Int, private val fragment: ContactProfileFragment, private val params: CallStartParams) :
    PermissionHelper.PermissionCallback {

    override fun onPermissionsResult(results: java.util.HashMap<String, Boolean>) {
        PermissionHelper.removeListener(this)
        if (results.values.any { it == false }) return
        when (action) {
            1 -> fragment.runOnUiThread(Runnable { fragment.startCall(params) })
            else -> AppLog.warning("VideoCallPermissionCallback", "onPermissionsResult", "Unknown action $action")
        }
    }
}
