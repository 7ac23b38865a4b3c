package unnamed

/** A screen that follows the utils (SIM) configuration and is refreshed when it changes. */
interface ConfigurationHost
