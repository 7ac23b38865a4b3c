package unnamed

/** Whether the settings have items the user did not open yet, shown as a badge on their icon. */
object SettingsBadgeState {

    private const val KEY_NEW_ITEMS = "settings_has_new_items"

    /** Whether there are settings the user did not open yet. */
    @JvmStatic
    fun hasNewItems(): Boolean = PreferenceStore.getInstance(false).getBoolean(KEY_NEW_ITEMS, false)
}
