package unnamed

/**
 * Where the values of the app settings are kept: the application's [PreferenceStore], each value
 * under the preference of its [SettingKey] (or under the setting id for settings without a key),
 * like [SettingsManagerImpl.getValue] reads them.
 */
object SettingsBackend {

    @JvmStatic
    fun getInstance(): SettingsBackend = this

    private val store: PreferenceStore
        get() = PreferenceStore.getInstance(false)

    /** The preference that holds the value of [settingId]. */
    @JvmStatic
    fun preferenceOf(settingId: String): String = SettingKey.forId(settingId)?.preferenceKey ?: settingId

    /** The declared value of the on/off setting [settingId], or [fallback] when none is declared. */
    @JvmStatic
    fun defaultOf(settingId: String, fallback: Boolean): Boolean =
        SettingKey.forId(settingId)?.defaultValue as? Boolean ?: fallback

    @JvmStatic
    fun getBoolean(preference: String, defaultValue: Boolean): Boolean = store.getBoolean(preference, defaultValue)

    @JvmStatic
    fun putBoolean(preference: String, value: Boolean) = store.putBoolean(preference, value)

    @JvmStatic
    fun getInt(preference: String, defaultValue: Int): Int = store.getInt(preference, defaultValue)

    @JvmStatic
    fun putInt(preference: String, value: Int) = store.putInt(preference, value)

    @JvmStatic
    fun getString(preference: String, defaultValue: String?): String? = store.getString(preference, defaultValue)

    @JvmStatic
    fun putString(preference: String, value: String?) = store.putString(preference, value)

    @JvmStatic
    fun remove(preference: String) = store.remove(preference)
}
