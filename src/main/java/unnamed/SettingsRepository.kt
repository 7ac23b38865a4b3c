package unnamed

/** The app's settings store, under the name some callers use. */
typealias SettingsRepository = PreferenceStore
