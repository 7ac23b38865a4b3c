package unnamed

import android.util.Pair
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.settings.AsyncSettingKey
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions

/**
 * An on/off setting. Its [DataSource] (the setting's behavior) supplies the current value;
 * [value] holds the value last shown and [defaultValue] the declared default.
 */
open class BooleanSetting : ToggleSetting {

    /**
     * Supplies the value of a [BooleanSetting].
     */
    abstract class DataSource : ToggleSetting.Behavior() {
        /** The current value of the setting; null when none is known. */
        open fun getValue(): Any? = null
    }

    /**
     * The data source of the on/off state of one kind of call forwarding ([forwardingKey] for
     * [mediaType]); the state is kept under [statusKey] and the number calls go to under
     * [targetKey] (see [TextItem.ForwardingTargetDataSource]).
     */
    class ForwardingStatusDataSource(
        @JvmField val statusKey: SettingKey<Boolean>,
        @JvmField val targetKey: SettingKey<String>,
        @JvmField val forwardingKey: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>,
        @JvmField val mediaType: SuppServicesSettingsDefinitions.ForwardingMediaType,
    ) : DataSource() {

        override fun getValue(): Any? =
            SettingsBackend.getBoolean(statusKey.preferenceKey, statusKey.defaultValue ?: false)

        override fun onCheckedChanged(active: Boolean) {
            SettingsBackend.putBoolean(statusKey.preferenceKey, active)
        }
    }

    /** The value shown; null until known. */
    @JvmField
    var value: Boolean? = null

    /** The declared default; null when none is declared. */
    @JvmField
    var defaultValue: Boolean? = null

    constructor(settingId: String) : super(SettingType.BOOLEAN, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is BooleanSetting) {
            value = proxy.value
            defaultValue = proxy.defaultValue
        }
    }

    override fun duplicate(): BaseSetting = BooleanSetting(this)

    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (setting is BooleanSetting) {
            if (value == null) {
                value = setting.value
            }
            if (defaultValue == null) {
                defaultValue = setting.defaultValue
            }
        }
    }
}
