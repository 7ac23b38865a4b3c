package unnamed

/**
 * The name of a contact as the screens show it: the address book name of its address, or the
 * number (user name) when it is not in the address book. The second and third arguments are the
 * name of the parameter and the parameter again, as the callers pass them.
 */
object ContactNames {

    /** The name of the contact of [params]; [name] is the name of the argument, for the null check. */
    @JvmStatic
    fun resolve(params: ContactNameResolver.Params?, name: String, value: ContactNameResolver.Params?): String {
        val actual = requireNotNull(value ?: params) { "$name must not be null" }
        (actual as? PeerName.LocationParams)?.displayName?.let { if (it.isNotEmpty()) return it }
        val uri = actual.uri ?: return ""
        return ChatPeerUtils.getDisplayName(uri) ?: uri.username ?: uri.toString()
    }

    /** Same as [resolve]. */
    @JvmStatic
    fun format(params: ContactNameResolver.Params?, name: String, value: ContactNameResolver.Params?): CharSequence =
        resolve(params, name, value)
}
