package unnamed

/** A contact manager that follows the messaging engine's state to load and sync its contacts. */
interface ContactEventSource : ControlStateListener
