package unnamed

/** What a device support manager ([DeviceSupportManager2]) is: the events it answers. */
interface DeviceSupportCallbacks
