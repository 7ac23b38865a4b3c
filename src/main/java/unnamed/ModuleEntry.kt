package unnamed

/** An entry point of a feature module of the app, reached through its INSTANCE. */
interface ModuleEntry
