package unnamed

/**
 * A [PermissionRequestCallback] under the name some screens use; the same callback.
 */
abstract class PermissionRequestResultHandler(fragment: WmcBaseFragment, vararg permissions: String) :
    PermissionRequestCallback(fragment, *permissions)
