package unnamed

/** A section title in a settings list, followed by the settings under it ([children]). */
abstract class HeaderSetting : SettingGroup {

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)
}
