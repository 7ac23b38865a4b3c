package unnamed

/**
 * What a fragment does with the answer to its permission request (see
 * [PermissionHelper.requestPermissions]). It keeps the kind of fragment that asked, not the
 * fragment itself: the answer is given to the fragment of that kind that hands it back
 * ([PermissionHelper.dispatchResults]), which may be a new instance if the screen was recreated
 * meanwhile.
 *
 * @param fragment the fragment asking
 * @param permissions the permissions whose answer this callback waits for
 */
abstract class PermissionRequestCallback(fragment: WmcBaseFragment, vararg permissions: String) {

    /** The kind of fragment that asked. */
    @JvmField
    val fragmentClass: Class<out WmcBaseFragment> = fragment.javaClass

    /** The permissions whose answer this callback waits for. */
    @JvmField
    val requestedPermissions: Array<out String> = permissions

    /**
     * Whether the answer is for this callback: the target is a fragment of the kind that asked and
     * the answer covers every permission waited for.
     */
    open fun isFor(target: Any, results: Map<String, Boolean>): Boolean =
        target is WmcBaseFragment && target.javaClass == fragmentClass &&
            requestedPermissions.all { results.containsKey(it) }

    /** The answer (permission to granted), with the fragment as it is now. */
    abstract fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment)
}
