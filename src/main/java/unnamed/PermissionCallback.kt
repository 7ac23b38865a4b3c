package unnamed

/**
 * The answer to the location permission asked when the user starts a shared map: once granted,
 * the shared map starts.
 */
class PermissionCallback(fragment: CallsOngoingActionsFragment) :
    PermissionRequestCallback(fragment, "android.permission.ACCESS_FINE_LOCATION") {

    override fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment) {
        if (permissions["android.permission.ACCESS_FINE_LOCATION"] == true) {
            (fragment as? CallsOngoingActionsFragment)?.startSharedMap()
        } else {
            AppLog.info(fragment.logTag, "onPermissionRequestResult", "location denied, no shared map")
        }
    }
}
