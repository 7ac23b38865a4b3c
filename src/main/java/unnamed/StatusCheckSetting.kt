package unnamed

/**
 * A settings row that checks a status with the network (a supplementary service): the name the
 * settings builders use for a [ScanSettingItem] row.
 */
class StatusCheckSetting : ScanSettingItem {

    constructor(settingId: String) : super(settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = StatusCheckSetting(this)
}
