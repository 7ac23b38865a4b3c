package unnamed

/** The account's configuration ([ConfigManager]), under the name some screens use. */
typealias ConfigRegistry = ConfigManager
