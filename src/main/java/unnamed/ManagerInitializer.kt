package unnamed

/** A task that makes the managers that need COMLib ([ManagerLocator]). */
interface ManagerInitializer
