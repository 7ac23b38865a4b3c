package unnamed

/** The kind of a settings row; the same thing as [SettingType] (Kotlin callers only). */
typealias DialSettingType = SettingType
