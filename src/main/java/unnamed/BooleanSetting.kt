package unnamed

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
