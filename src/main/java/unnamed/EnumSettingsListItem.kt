package unnamed

/**
 * A settings list item whose value is named by [valueName] (the name of an enum constant), with
 * [extra] data that goes along with it.
 */
class EnumSettingsListItem(
    type: SettingType,
    settingId: String,
    networkId: String,
    resTitle: String,
    resSubTitle: String,
    resIcon: String,
    resRightIcon: String,
    defaultOption: String,
    selected: Boolean,
    enabled: Boolean,
    @JvmField val valueName: String?,
    @JvmField val extra: Any?
) : SettingsListItem(type, settingId, networkId, resTitle, resSubTitle, resIcon, resRightIcon, defaultOption, selected, enabled)
