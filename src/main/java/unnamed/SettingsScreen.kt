package unnamed

/**
 * A screen that lists settings and rebuilds its list when a setting's state changed (see
 * [SettingStateChangeTask]); the settings screens' listener, under the name the settings builders use.
 */
typealias SettingsScreen = SettingsUpdateListener
