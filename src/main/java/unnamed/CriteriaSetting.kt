package unnamed

/**
 * Common part of the concrete settings: the conditions that make a setting available and
 * changeable, the behavior that reads and applies its value (reachable under the names the
 * settings builders use: [handler], [updateHandler], [dataSource]), and a changeable enabled flag.
 */
abstract class CriteriaSetting : BaseSetting {

    // availabilityCriteria (also [canHandler]), enabledCriteria, the reset action extras (also
    // [valueHandler]) and the behavior (also [updateHandler]) are declared on BaseSetting.

    // enabled (whether the setting can be changed) and handler are declared on BaseSetting.

    constructor(rm: SettingsListItem) : super(rm)

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    /** Copies [proxy], its criteria too when it has any. */
    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is CriteriaSetting) {
            enabled = proxy.enabled
        }
    }

    var dataSource: SettingBehavior
        get() = behavior
        set(value) {
            behavior = value
        }

    override fun getBehavior(): SettingBehavior = behavior

    /** Also takes the other setting's criteria where this one has none. */
    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (setting is CriteriaSetting) {
            if (availabilityCriteria == null) {
                availabilityCriteria = setting.availabilityCriteria
            }
            if (enabledCriteria == null) {
                enabledCriteria = setting.enabledCriteria
            }
        }
    }
}
