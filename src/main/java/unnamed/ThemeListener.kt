package unnamed

/** Told that the app's theme changed. */
interface ThemeListener {
    fun onThemeChanged()
}
