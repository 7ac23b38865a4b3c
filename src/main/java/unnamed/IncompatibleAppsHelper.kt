package unnamed

/** The incompatible applications under the name some callers use: the same as [IncompatibleAppsManager]. */
typealias IncompatibleAppsHelper = IncompatibleAppsManager
