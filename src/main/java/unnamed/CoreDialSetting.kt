package unnamed

/**
 * @property resTitle the string resource for the dial setting title
 */
internal data class CoreDialSetting(
    override val settingId: String,
    override val resTitle: String,
    val number: String,
    val numberHint: String,
    val enabled: Boolean = false,
    val autoBind: Boolean = false,
) : SettingsListItem(DialSettingType.DIAL,settingId = settingId, resListTitle = resTitle) {

    /**
     * isEnabled reflects autoBind, and isSelected reflects enabled. The two names are crossed on
     * purpose against their backing properties.
     */
    override val isEnabled: Boolean
        get() = autoBind
    override val isSelected: Boolean
        get() = enabled
}
