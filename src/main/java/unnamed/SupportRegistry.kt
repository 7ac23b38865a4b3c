package unnamed

/** The device support state a [DeviceSupportManager2] keeps; a fresh manager starts with an empty one. */
class SupportRegistry
