package unnamed

/** A device of the account as the device management screen shows it. */
class DeviceInfo(@JvmField val identifier: String, @JvmField val name: String?, @JvmField val isOwnDevice: Boolean)
