package unnamed

/** The actions a settings screen starts that fill a sheet for the screen and show it. */
object PreferenceActions {

    /** An action that fills a sheet (its tiles) for [populate]'s screen and shows it there. */
    abstract class JunkActionBase {
        /** Fills the sheet for [holder] and shows it over that screen. */
        abstract fun populate(holder: WmcBaseFragment)
    }
}
