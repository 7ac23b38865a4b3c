package unnamed

/** The theme resolver, under the name some callers use. */
typealias ThemeUtils = ThemeResolver
