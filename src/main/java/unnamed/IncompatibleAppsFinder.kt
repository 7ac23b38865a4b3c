package unnamed

/** The incompatible applications under the name the incompatible apps screen uses: the same as [IncompatibleAppsManager]. */
typealias IncompatibleAppsFinder = IncompatibleAppsManager
