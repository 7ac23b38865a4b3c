package unnamed

/** Told when the data of a shared (sketch or map) module is stored and the module is ready. */
interface ModuleReadyCallback : ReadyListener
