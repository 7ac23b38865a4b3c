package unnamed

/**
 * A settings row that dials a supplementary-service code (such as a call forwarding or barring
 * code) when tapped; what it dials comes from its behavior.
 */
class SscodeSettingItem : NumberInputSetting {

    constructor(settingId: String) : super(SettingType.DIAL, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = SscodeSettingItem(this)
}
