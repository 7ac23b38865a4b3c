package unnamed

/**
 * The row of the settings list that shows one setting (see [BaseSetting.getView]); the settings
 * manager asks it whether it is on screen and tells it when the setting becomes offered or not.
 */
interface SettingItemView {
    /** Whether the row is currently shown. */
    fun isShown(): Boolean

    /** The setting became offered or not, so it can be changed ([enabled] true) or not; the row updates its state. */
    fun onEnabledChanged(enabled: Boolean)
}
