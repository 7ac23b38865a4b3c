package unnamed

/**
 * Marks an object that reads and writes the app's preferences through [PreferenceStore].
 */
interface PreferenceAccessor
