package unnamed

/** How a settings screen is opened: [clearTop] closes the screens above an open one of its kind. */
class SettingsLaunchOptions {
    @JvmField
    var clearTop: Boolean = false
}
