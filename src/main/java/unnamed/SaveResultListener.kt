package unnamed

/** Told whether a save (such as of the user's own presence data) succeeded. */
interface SaveResultListener : ResultListener
