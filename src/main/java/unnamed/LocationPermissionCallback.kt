package unnamed

import android.os.Bundle

/**
 * The answer to the location permission asked when the user accepts a shared map: once granted,
 * the accept is handled again by the call actions screen (which now has the location).
 */
class LocationPermissionCallback(fragment: CallsOngoingActionsFragment) :
    PermissionRequestCallback(fragment, "android.permission.ACCESS_FINE_LOCATION") {

    override fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment) {
        if (permissions["android.permission.ACCESS_FINE_LOCATION"] != true) {
            AppLog.info(fragment.logTag, "onPermissionRequestResult", "location denied, shared map not accepted")
            return
        }
        fragment.processOnOverlayResult(
            "com.ixvano.android.msg.OVERLAY_ID_SHARE_MAP_ACCEPT",
            "com.ixvano.android.msg.ACCEPT_SHARE_MAP",
            DialogBundle(Bundle())
        )
    }
}
