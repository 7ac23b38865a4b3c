package unnamed

/** What a device support manager ([DeviceSupportManagerImpl]) is: the events it answers. */
interface DeviceSupportCallbacks
