package unnamed

/**
 * The app's preferences (user's store with `true`, application's with `false`): the same thing as
 * [PreferenceStore].
 */
typealias Preferences = PreferenceStore
