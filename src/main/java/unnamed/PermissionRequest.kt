package unnamed

/**
 * A [PermissionRequestCallback] for a [BaseFragment], given the permissions as an array; the
 * answer comes with the fragment as a [BaseFragment].
 */
abstract class PermissionRequest(fragment: BaseFragment, permissions: Array<String>) :
    PermissionRequestCallback(fragment, *permissions) {

    /** The answer (permission to granted), with the fragment as it is now. */
    abstract fun onPermissionRequestResult(requestedPermissions: Map<String, Boolean>, fragment: BaseFragment)

    final override fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment) {
        if (fragment is BaseFragment) {
            onPermissionRequestResult(permissions, fragment)
        }
    }
}
