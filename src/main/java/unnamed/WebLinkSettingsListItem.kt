package unnamed

/**
 * A settings list item that opens a web page: [url], the page [title], and where it opens
 * ([openType]).
 */
class WebLinkSettingsListItem(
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
    @JvmField val url: String?,
    @JvmField val title: String?,
    @JvmField val openType: WebLinkOpenType
) : SettingsListItem(type, settingId, networkId, resTitle, resSubTitle, resIcon, resRightIcon, defaultOption, selected, enabled)
