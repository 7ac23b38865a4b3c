package unnamed

/**
 * Resolves theme attributes of the current theme to resource ids: the same thing as
 * [ThemeResolver].
 */
typealias ThemeAttrs = ThemeResolver
