package unnamed

/** Whether the app is asking the user for permissions now (overlays wait until it is done). */
object PermissionRequestState {
    @JvmField
    @Volatile
    var isRequestingPermissions: Boolean = false
}
