package unnamed

import java.io.Serializable

/**
 * A device of the account as the device management screen shows it: its [identifier] (also
 * [id]), [name], whether it is this device ([isOwnDevice], also [isCurrent]), its [status] on the
 * server (0: logged out), the session it is logged in with ([sessionId], null when unknown) and
 * whether a deactivation of it is under way ([isPending]).
 */
class DeviceInfo @JvmOverloads constructor(
    @JvmField val identifier: String,
    @JvmField val name: String?,
    @JvmField val isOwnDevice: Boolean,
    @JvmField val status: Int = 0,
    @JvmField val sessionId: String? = null,
    @JvmField val isPending: Boolean = false
) : Serializable {

    /** Same as [identifier]. */
    val id: String
        get() = identifier

    /** Same as [isOwnDevice]. */
    val isCurrent: Boolean
        get() = isOwnDevice
}
