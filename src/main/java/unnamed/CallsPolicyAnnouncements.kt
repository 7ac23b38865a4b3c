package unnamed

import android.content.Context
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper

/**
 * Whether the chat list must show the announcement bar about the calls policy requirements: the
 * policy is on and the app does not meet it yet (it lacks its permissions, or it is not the
 * default call app where the device supports one).
 */
fun shouldShowCallsPolicyRequirementsAnnouncementBar(context: Context): Boolean {
    val helper = CallsPolicyHelper.getInstance()
    if (!helper.isEnabled(context)) {
        return false
    }
    if (!helper.hasPermissions(context)) {
        return true
    }
    return helper.isDefaultCallAppSupported() && !helper.isDefaultCallApp(context)
}
