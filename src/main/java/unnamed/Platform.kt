package unnamed

/** Same as [AlpnBasePlatform]: the HTTP code's hooks into the runtime (Kotlin callers only). */
typealias Platform = AlpnBasePlatform
