package unnamed

/**
 * The items of the initial app guide: each is shown once, and a flag in [PreferenceStore] under
 * [preferenceKey] remembers that it was shown. Restarting the app guide clears every flag.
 */
enum class NabSetting {
    /** The guide to the user's own QR code. */
    MY_QR_CODE;

    /** The key of the preference that is true once this item of the guide was shown. */
    fun preferenceKey(): String = "app_guide_item_shown_" + name.lowercase()
}
