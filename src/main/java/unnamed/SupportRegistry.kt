package unnamed

/** The device support state a [DeviceSupportManagerImpl] keeps; a fresh manager starts with an empty one. */
class SupportRegistry
