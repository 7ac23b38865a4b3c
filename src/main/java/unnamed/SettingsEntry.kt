package unnamed

/**
 * Parts of the settings screen's entries.
 */
class SettingsEntry private constructor() {

    /**
     * The action behind the "log out" settings row: offered while [canLogout], it asks the user
     * to confirm ([showLogoutConfirmation]) when the row is tapped.
     */
    abstract class OverlayTileProvider : DialogManager.OverlayTileProvider() {

        /** Whether logging out is possible now; true by default. */
        open fun canLogout(): Boolean = true

        /** Asks the user, over [fragment], to confirm the log out; nothing by default. */
        open fun showLogoutConfirmation(fragment: WmcBaseFragment?) {}

        /** The row was tapped: asks for the confirmation when logging out is possible. */
        override fun show(context: WmcBaseFragment) {
            if (canLogout()) {
                showLogoutConfirmation(context)
            }
        }
    }
}
