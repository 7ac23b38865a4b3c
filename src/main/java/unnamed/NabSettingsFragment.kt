package unnamed

/** The settings screen that turns the network address book on, under the name some callers use: [SettingsListFragment]. */
typealias NabSettingsFragment = SettingsListFragment
