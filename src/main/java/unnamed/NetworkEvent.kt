package unnamed

/** A change of the device's network: whether it is [connected] now. */
class NetworkEvent(@JvmField val connected: Boolean)
