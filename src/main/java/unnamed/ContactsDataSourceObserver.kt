package unnamed

import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.Configuration

/**
 * An observer, with a lifecycle the same as the application.
 *
 * It is responsible for updating and notifying interested parties about changes in specific contact source related events.
 */
object ContactsDataSourceObserver : PreferenceStore.PreferenceChangeListener, ConfigManager.RegistryListener {

    /**
     * Both states are seeded once at object creation. Later changes come only through
     * checkContactsDataSource.
     */
    val nabModeState = StateHolder<NabMode>(nabMode)
    val nabModeRawContactsState = StateHolder<RawContactsMode>(
            if (ContactUtils.shouldDisableRawContacts()) RawContactsMode.DISABLED else RawContactsMode.ENABLED)

    /**
     * Registers for the two preferences and for config updates. The object is never unregistered,
     * so it lives as long as the process.
     */
    init {
        PreferenceStore.getDefault().registerListener("primary_device_mode", this)
        PreferenceStore.get(false).registerListener("contacts_data_source", this)
        ConfigManager.instance.registerListener(this)
    }

    /**
     * Check if the contacts data source needs to be updated and notify any observers.
     */
    fun checkContactsDataSource() {
        val newNabMode = nabMode
        val oldNabMode = nabModeState.value
        // Observers are updated only when the mode actually differs, so repeated callbacks do not
        // cause redundant notifications.
        if (oldNabMode != newNabMode) {
            Logger.log("ContactsDataSourceObserver", "checkContactsDataSource", "Contacts Data Source changed: old=$oldNabMode, new=$newNabMode")
            nabModeState.set(newNabMode)
        }
        val newRawContactsMode = if (ContactUtils.shouldDisableRawContacts()) RawContactsMode.DISABLED else RawContactsMode.ENABLED
        val oldRawContactsMode = nabModeRawContactsState.value
        if (oldRawContactsMode != newRawContactsMode) {
            Logger.log("ContactsDataSourceObserver", "checkContactsDataSource", "Raw contacts integration mode changed: old=$oldRawContactsMode, new=$newRawContactsMode")
            // Hook to notify of raw contacts mode changes
            nabModeRawContactsState.set(newRawContactsMode)
        }
    }

    /**
     * Retrieves the contacts data source.
     *
     * Falls back to a default derived from the primary device mode when no value is stored
     * for the contacts data source preference.
     */
    val nabMode: NabMode
        get() {
            var defaultValue = NabMode.ANDROID
            // The device-mode default applies only when primary device mode is on. Otherwise the
            // default is ANDROID.
            if ((SettingsManager.getInstance() as SettingsStore).getSetting(SettingKey.primaryDeviceMode)) {
                when (val configuredMode = ContactUtils.getConfiguredNabMode()) {
                    // NAB_MODE_1 is never used as a default. It falls back to ANDROID.
                    NabMode.NAB_MODE_1 -> {
                        @Suppress("UNUSED_VARIABLE")
                        val billedToAndroid = ConfigUtils.useBilledToAndroidNabSources
                        defaultValue = NabMode.ANDROID
                    }
                    else -> defaultValue = configuredMode
                }
            }
            // The stored value is an enum ordinal, so reordering NabMode changes what stored
            // values mean. An out-of-range value throws.
            val value = PreferenceStore.get(false).getInt("contacts_data_source",
                    defaultValue.ordinal)
            val nabMode = NabMode.values()[value]
            return when (nabMode) {
                NabMode.ANDROID -> nabMode
                else -> if (FeatureFlags.isNabSupported()) {
                    nabMode
                } else {
                    NabMode.ANDROID
                }
            }
        }

    /**
     * Any change in a watched preference or in the configuration re-checks both states. The key
     * and value are ignored.
     */
    override fun onPreferenceChanged(value: Any?, key: String) {
        checkContactsDataSource()
    }

    override fun onConfigurationUpdated(updated: Configuration, changed: Boolean) {
        checkContactsDataSource()
    }
}
