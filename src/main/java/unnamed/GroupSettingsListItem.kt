package unnamed

/**
 * A settings list item that holds other items ([children]): a screen or a titled group of them.
 */
class GroupSettingsListItem(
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
    @JvmField val children: ArrayList<SettingsListItem>
) : SettingsListItem(type, settingId, networkId, resTitle, resSubTitle, resIcon, resRightIcon, defaultOption, selected, enabled)
