package unnamed

/** Gives the resolver of the current theme's attributes ([ThemeResolver]). */
object ThemeProvider {
    @JvmStatic
    val resolver: Any
        get() = ThemeResolver
}
